/*
 * Declares saving a message parsing and finding one from a probe object; the job tests look one up
 * either by id or by message id.
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.resource.spec.model.MessageParsing;

/**
 * 消息解析服务
 */
public interface MessageParsingService {

	MessageParsing saveMessageParsing(MessageParsing messageParsing);

	MessageParsing findMessageParsing(MessageParsing messageParsing);
}
