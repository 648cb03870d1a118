/*
 * Declares the operations on command-to-reply-event links; the tests expect findByCommandId to
 * return null once the command has been deleted.
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.resource.spec.model.CommReplyEvent;

/**
 * 指令与回复事件关联服务
 */
public interface CommReplyEventService {

	CommReplyEvent saveCommReplyEvent(CommReplyEvent commReplyEvent);

	CommReplyEvent findById(Long id);

	CommReplyEvent findByCommandId(Long commandId);

	CommReplyEvent findByEventId(Long eventId);

	void deleteByCommandId(Long commandId);
}
