// Stand-in for the platform's outside terminal message spec module: an event or command of a
// product; the base message types are rows without a product.
package com.ai.bss.terminal.message.spec.model;

import com.ai.bss.business.spec.model.BusinessSpec;

import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "cb_terminal_message_spec")
@PrimaryKeyJoinColumn(name = "SPEC_ID")
public class TerminalMessageSpec extends BusinessSpec {

    private Long resourceSpecId;

    private Long upSpecId;

    private String messageTopic;

    private String messageCode;

    private String messageSpecType;

    private Long messageProcessMetaId;

    private String required;
}
