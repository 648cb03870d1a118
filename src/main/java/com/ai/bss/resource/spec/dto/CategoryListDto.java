/*
 * Holds one node of the category tree through Lombok accessors, where value and label identify the
 * node. children starts empty, so a node without subcategories or templates serializes as an empty
 * array.
 */
package com.ai.bss.resource.spec.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品分类树的节点：分类，或叶子分类下的产品模板
 */
@Getter
@Setter
public class CategoryListDto {

    private Long value;

    private String label;

    private Long upCategoryId;

    private String iconUrl;

    private Long iconFileId;

    private String description;

    private List<CategoryListDto> children = new ArrayList<>();
}
