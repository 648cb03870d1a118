/*
 * Persists a product in res_resource_spec as a joined subclass of BusinessSpec. Its row shares the
 * SPEC_ID key with the parent row. It adds device, protocol, security, template, category, vendor
 * and industry columns.
 */
package com.ai.bss.resource.spec.model;

import com.ai.bss.business.spec.model.BusinessSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品（资源规格）
 */
@Getter
@Setter
@Entity
@Table(name = "res_resource_spec")
@PrimaryKeyJoinColumn(name = "SPEC_ID")
public class ResourceSpec extends BusinessSpec {

    private String deviceModel;

    private String productKey;

    private Long physicalProtocol;

    private Long dataExchangeProtocol;

    private Long encryption;

    private String authType;

    private String dynamicRegistration;

    private Long productStatus;

    /**
     * A string flag; the repository finds the templates of a category by this flag together with
     * categoryId.
     */
    private String isTemplate;

    private Long categoryId;

    @Column(name = "RES_SPEC_TYPE")
    private Long resourceSpecType;

    private String iconUrl;

    @Column(name = "TEMPLATE_SPEC_ID")
    private Long templateId;

    private Long vendorPartyId;

    private String vendorCode;

    private String vendorName;

    private Long industryId;

    private String industryName;

    // 更新产品时随请求传入的属性
    @Transient
    private List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();
}
