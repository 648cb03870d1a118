/*
 * Holds an LwM2M object definition through Lombok accessors; each resource definition is kept as
 * an untyped key-value map, not a typed class.
 */
package com.ai.bss.resource.spec.dto;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * LwM2M 对象定义
 */
@Getter
@Setter
public class Lwm2mInstanceDto {

    private Integer id;

    private String name;

    private String description;

    private String instancetype;

    private Boolean mandatory;

    private List<Map<String, Object>> resourcedefs;
}
