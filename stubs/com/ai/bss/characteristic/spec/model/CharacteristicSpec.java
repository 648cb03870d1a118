// Stand-in for the platform's outside characteristic spec module: a property (rb_cha_spec) with
// its values.
package com.ai.bss.characteristic.spec.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "rb_cha_spec")
public class CharacteristicSpec {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CHA_SPEC_ID")
    private Long charSpecId;

    @Column(name = "CHA_SPEC_NAME")
    private String charSpecName;

    @Column(name = "CHA_SPEC_CODE")
    private String charSpecCode;

    @Column(name = "CHA_SPEC_CATALOG_ID")
    private Long charSpecCatalogId;

    private String valueType;

    private String valueFrom;

    private String valueTo;

    private String unit;

    @Transient
    private String unitName;

    private Long isCustomized;

    private String rangeInterval;

    private Long maxCardinality;

    private Long minCardinality;

    private String description;

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "CHA_SPEC_ID")
    private List<CharacteristicSpecValue> characteristicSpecValues = new ArrayList<>();
}
