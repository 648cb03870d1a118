/*
 * Carries one event or command of a product. Command input and event output parameters each come
 * as a list plus a display string of their names. A command can also carry the id of its reply
 * event and the full record of that event.
 */
package com.ai.bss.resource.spec.dto;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品的事件或指令
 */
@Getter
@Setter
public class TerminalMessageSpecDto {

    private Long specId;

    private String specName;

    private String specCode;

    private Long resourceSpecId;

    private Long upSpecId;

    private String messageTopic;

    private String messageCode;

    /**
     * The tests send values such as MESSAGE_TYPE_UP_ALARM and MESSAGE_TYPE_DOWN_COMMAND here, and
     * the list jobs filter on the MESSAGE_TYPE_UP or MESSAGE_TYPE_DOWN prefix.
     */
    private String messageSpecType;

    private Long messageProcessMetaId;

    private String required;

    private String description;

    // 指令的回复事件
    private Long eventId;

    /**
     * Filled when one message is loaded; the tests read the reply event's specName from it.
     */
    private TerminalMessageSpec terminalevent;

    private List<CharacteristicSpecDto> commandInputParams;

    private String commandInputParamsDisplay;

    private List<CharacteristicSpecDto> eventOutputParams;

    private String eventOutputParamsDisplay;

    private String messageParsingId;
}
