/*
 * Carries user credentials together with a product id and key for a key lookup.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 按用户鉴权查询产品密钥
 */
@Getter
@Setter
public class ProductKeyDto {

    private String userName;

    private String passWord;

    private Long productId;

    private String productKey;
}
