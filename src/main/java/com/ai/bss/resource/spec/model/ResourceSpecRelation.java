/*
 * Persists one directed link from product specId to product relSpecId with a generated id. The
 * repository reads and deletes these links only from the specId side.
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
 * 产品关系：产品 specId 关联到产品 relSpecId
 */
@Getter
@Setter
@Entity
@Table(name = "res_resource_spec_relation")
public class ResourceSpecRelation {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long specId;

    private Long relSpecId;
}
