/*
 * Persists a product category in res_resource_spec_category. The id maps to the CATEGORY_ID column
 * and is generated by the database. Categories form a tree through upCategoryId, and deletion
 * works by dataStatus rather than by removing rows.
 */
package com.ai.bss.resource.spec.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品分类，dataStatus 为 "1" 时有效，"0" 时已删除
 */
@Getter
@Setter
@Entity
@Table(name = "res_resource_spec_category")
public class ResourceCategory {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CATEGORY_ID")
    private Long id;

    private String categoryName;

    /**
     * Parent category id; the repository's child query filters on it together with dataStatus "1".
     */
    private Long upCategoryId;

    private String dataStatus;

    private String iconUrl;

    private Long iconFileId;

    private String description;
}
