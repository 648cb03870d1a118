/*
 * Persists one command-to-reply-event link in res_comm_reply_event with a database-generated id.
 * Its repository finds a link from either side and deletes links by command id.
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
 * 指令与其回复事件的关联
 */
@Getter
@Setter
@Entity
@Table(name = "res_comm_reply_event")
public class CommReplyEvent {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long commandId;

    private Long eventId;
}
