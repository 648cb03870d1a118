/*
 * Persists the parsing setting of one message with a database-generated id. The tests expect a
 * single row per message, and they expect messageParsingType to be stored as "1" even when another
 * value is sent.
 */
package com.ai.bss.resource.spec.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 事件或指令消息的解析
 */
@Getter
@Setter
@Entity
@Table(name = "res_message_parsing")
public class MessageParsing {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long messageSpecId;

    private String messageParsingType;

    private String messageParsingCode;
}
