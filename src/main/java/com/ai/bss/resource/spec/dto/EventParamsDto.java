/*
 * Describes one field of a parameter mapping; the tests read its fielName, dataType, unit and
 * dataLength.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息参数映射中的一个字段
 */
@Getter
@Setter
public class EventParamsDto {

    private String fielName;

    private String unit;

    private String dataType;

    private Integer dataLength;

    private String description;
}
