/*
 * Extends the bare Repository marker, so only the three declared methods exist. Each finder
 * returns the entity directly, or null when nothing matches.
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.MessageParsing;

import org.springframework.data.repository.Repository;

public interface MessageParsingRepository extends Repository<MessageParsing, Long> {

    MessageParsing findById(Long id);

    MessageParsing save(MessageParsing messageParsing);

    /**
     * Finds the parsing of one message for one type.
     */
    MessageParsing findByMessageSpecIdAndMessageParsingType(Long messageSpecId, String messageParsingType);
}
