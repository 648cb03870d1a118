/*
 * Carries a single icon URL through Lombok accessors.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品图标
 */
@Getter
@Setter
public class ProductIconDto {

    private String iconUrl;
}
