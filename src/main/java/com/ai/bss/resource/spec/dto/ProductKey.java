/*
 * Wraps a single product key string through Lombok accessors.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品密钥
 */
@Getter
@Setter
public class ProductKey {

    private String productKey;
}
