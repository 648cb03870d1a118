/*
 * Holds one entry of a product's function list, with name, code, data type and function type.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 功能定义：属性、事件或指令
 */
@Getter
@Setter
public class FunctionDefinitionDto {

    private String functionName;

    private String functionCode;

    private String dataType;

    private String functionType;
}
