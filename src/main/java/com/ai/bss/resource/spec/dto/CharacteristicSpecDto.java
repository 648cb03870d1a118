/*
 * Carries one product property through Lombok accessors. It holds the property's code, value type
 * and unit, each with a display name, plus range bounds kept as strings, cardinality limits and
 * the allowed values. characteristicSpecValues starts as an empty list rather than null.
 */
package com.ai.bss.resource.spec.dto;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品属性
 */
@Getter
@Setter
public class CharacteristicSpecDto {

    private Long specId;

    private Long charSpecId;

    private String charSpecName;

    private String charSpecCode;

    private String valueType;

    private String valueTypeDisplay;

    private String valueFrom;

    private String valueTo;

    private String unit;

    private String unitName;

    private Long isCustomized;

    private String rangeInterval;

    private Long maxCardinality;

    private Long minCardinality;

    private String description;

    // 属性的定义描述
    private String definition;

    private List<CharacteristicSpecValue> characteristicSpecValues = new ArrayList<>();
}
