/*
 * Saves and fetches message parsing definitions tied to a message spec. A save validates its input
 * and checks through ResourceSpecService that the spec's event output parameters exist. It then
 * reuses the id of any existing row with the same spec id and type, so saves through here update
 * that row rather than add another. A lookup goes by record id when one is given, otherwise by
 * spec id and type.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.constant.ExceptionMsgConsts;
import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.resource.spec.dto.MessageSpecParamMappingMetaDto;
import com.ai.bss.resource.spec.model.MessageParsing;
import com.ai.bss.resource.spec.repository.MessageParsingRepository;
import com.ai.bss.resource.spec.service.MessageParsingService;
import com.ai.bss.resource.spec.service.ResourceSpecService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 消息解析服务
 */

@Service
public class MessageParsingServiceImpl implements MessageParsingService {

	@Autowired
	MessageParsingRepository messageParsingRepository;

	@Autowired
	ResourceSpecService resourceSpecService;

	@Override
	public MessageParsing saveMessageParsing(MessageParsing messageParsing) {
		if(messageParsing == null) {
			throw new BaseException("参数不得为空!");
		}

		// 1代表事件或指令消息
		messageParsing.setMessageParsingType(ResourceConsts.MESSAGE_PARSING_TYPE_META_DATA);
		
		// The type was overwritten above, so the duplicate lookup below always uses the meta data
		// type, whatever type the caller sent.
		if(messageParsing.getMessageSpecId() == null) {
			throw new BaseException(ExceptionMsgConsts.paramNotNull("消息ID"));
		}
		
		if(messageParsing.getMessageParsingCode() == null) {
			throw new BaseException(ExceptionMsgConsts.paramNotNull("元数据标识"));
		}
		
		
		// 校验事件或指令消息类型,消息解析元数标识不能重复
		MessageSpecParamMappingMetaDto messageSpecParamMappingMetaDto = resourceSpecService.findEventOutputParams(messageParsing.getMessageSpecId());

		if(messageSpecParamMappingMetaDto == null) {
			throw new BaseException(ExceptionMsgConsts.paramNotExist("事件或指令消息类型"));
		}
		
		MessageParsing oldMessageParsing = messageParsingRepository.findByMessageSpecIdAndMessageParsingType(messageParsing.getMessageSpecId(), messageParsing.getMessageParsingType());

		if(oldMessageParsing != null) {
			// Copying the existing id turns the save into an update of that row; without it a
			// second record for the same spec and type would be inserted.
			messageParsing.setId(oldMessageParsing.getId());
		}

		return messageParsingRepository.save(messageParsing);
	}

	@Override
	public MessageParsing findMessageParsing(MessageParsing messageParsing) {
		if(messageParsing == null) {
			throw new BaseException("参数不得为空!");
		}

		// StringUtils.isEmpty on a non-String value is true only for null, so any id that is set,
		// including 0, takes this branch.
		if(!StringUtils.isEmpty(messageParsing.getId())) {
			return messageParsingRepository.findById(messageParsing.getId());

		}else {
			if (StringUtils.isEmpty(messageParsing.getMessageSpecId())) {
				throw new BaseException(ExceptionMsgConsts.paramNotNull("消息ID"));
			}

			String messageParsingType = messageParsing.getMessageParsingType();
			// A missing or empty type falls back to the meta data type that save always writes, so
			// records stored by save can be found here.
			if(StringUtils.isEmpty(messageParsing.getMessageParsingType())) {
				messageParsingType = ResourceConsts.MESSAGE_PARSING_TYPE_META_DATA;
			}

			return messageParsingRepository.findByMessageSpecIdAndMessageParsingType(messageParsing.getMessageSpecId(), messageParsingType);

		}
	}
}
