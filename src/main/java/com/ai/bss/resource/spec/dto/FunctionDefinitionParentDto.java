/*
 * Pairs a product name with its function definitions; the list has no initial value and stays null
 * until set.
 */
package com.ai.bss.resource.spec.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品的物模型
 */
@Getter
@Setter
public class FunctionDefinitionParentDto {

    private String productName;

    private List<FunctionDefinitionDto> functionDefinitionDtos;
}
