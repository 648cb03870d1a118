/*
 * Holds one statistics row: a count keyed by a month string or by a category name.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 统计：按月份或分类计数
 */
@Getter
@Setter
public class TrendsDto {

    private String months;

    private Long count;

    private String categoryName;
}
