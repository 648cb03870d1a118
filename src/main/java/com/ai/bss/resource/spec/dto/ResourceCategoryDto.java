/*
 * Carries a category's id, name and parent id for the category jobs.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品分类查询与新增
 */
@Getter
@Setter
public class ResourceCategoryDto {

    private Long id;

    private String categoryName;

    private Long upCategoryId;
}
