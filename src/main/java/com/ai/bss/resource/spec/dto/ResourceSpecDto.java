/*
 * Carries a product to and from the product jobs through Lombok accessors. Most coded fields come
 * paired with a Display string, and the create date is held both as a Date and as a string.
 * characteristicSpecs starts empty, while terminalMessageSpecs has no initial value and is null
 * until set.
 */
package com.ai.bss.resource.spec.dto;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品
 */
@Getter
@Setter
public class ResourceSpecDto {

    private Long specId;

    private String specName;

    private String specIdOrName;

    /**
     * The tests create a product by sending this templateId, and the new product then starts with
     * the template's event and command.
     */
    private Long templateId;

    private Long categoryId;

    private String deviceModel;

    private String productKey;

    private String description;

    private Date createDate;

    private String createDateStr;

    private Long resourceSpecType;

    private String resourceSpecTypeDisplay;

    private Long physicalProtocol;

    private String physicalProtocolCode;

    private String physicalProtocolDisplay;

    private Long dataExchangeProtocol;

    private String dataExchangeProtocolDisplay;

    private Long encryption;

    private String encryptionDisplay;

    private String authType;

    private String authTypeDisplay;

    private String dynamicRegistration;

    private Long vendorPartyId;

    private String vendorName;

    private Long industryId;

    private String industryName;

    private Long productStatus;

    private String productStatusDisplay;

    private String iconUrl;

    private Integer terminalCount;

    private Long charSpecId;

    private List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();

    private List<TerminalMessageSpec> terminalMessageSpecs;
}
