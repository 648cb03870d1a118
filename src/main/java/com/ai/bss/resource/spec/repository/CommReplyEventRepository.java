package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.CommReplyEvent;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring Data derives each query from its method name. The two finders return a single entity, so
 * they expect at most one link per command and at most one per event.
 */
public interface CommReplyEventRepository extends JpaRepository<CommReplyEvent, Long> {

    /**
     * Returns null when the command has no link, and Spring Data throws if more than one row
     * matches.
     */
    CommReplyEvent findByCommandId(Long commandId);

    CommReplyEvent findByEventId(Long eventId);

    @Transactional
    void deleteByCommandId(Long commandId);
}
