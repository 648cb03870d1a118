/*
 * Stores command reply events and looks them up by primary key, command id or event id. Each call
 * is handed straight to CommReplyEventRepository with no validation or transformation in between.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.bss.resource.spec.model.CommReplyEvent;
import com.ai.bss.resource.spec.repository.CommReplyEventRepository;
import com.ai.bss.resource.spec.service.CommReplyEventService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 指令运行结果服务
 */

@Service
public class CommReplyEventServiceImpl implements CommReplyEventService {
	
	@Autowired
	CommReplyEventRepository commReplyEventRepository;

	@Override
	public CommReplyEvent saveCommReplyEvent(CommReplyEvent commReplyEvent) {
		return commReplyEventRepository.save(commReplyEvent);
	}

	@Override
	public CommReplyEvent findById(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, rather than
		// returning null.
		return commReplyEventRepository.findById(id).get();
	}

	@Override
	public CommReplyEvent findByCommandId(Long commandId) {
		return commReplyEventRepository.findByCommandId(commandId);
	}

	@Override
	public CommReplyEvent findByEventId(Long eventId) {
		return commReplyEventRepository.findByEventId(eventId);
	}

	@Override
	public void deleteByCommandId(Long commandId) {
		commReplyEventRepository.deleteByCommandId(commandId);
	}

}
