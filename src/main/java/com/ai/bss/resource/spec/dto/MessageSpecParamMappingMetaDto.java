/*
 * Returns the parameter mapping of a message. The tests read event fields from eventParamsList and
 * command fields from commondParamsList, both lists of field descriptions, next to the product,
 * the event and the parsing references.
 */
package com.ai.bss.resource.spec.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 事件或指令的参数映射
 */
@Getter
@Setter
public class MessageSpecParamMappingMetaDto {

    private Long productId;

    private String productName;

    private Long eventId;

    private String eventName;

    private List<EventParamsDto> eventParamsList;

    private List<EventParamsDto> commondParamsList;

    private String messageParsingId;
}
