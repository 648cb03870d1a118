// Stand-in for the platform's outside characteristic spec module: one value of a property
// (rb_cha_spec_val); the reference data (protocols, units, value types...) are rows of it too. The
// property's list of values writes CHA_SPEC_ID; the back-reference only reads it.
package com.ai.bss.characteristic.spec.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "rb_cha_spec_val")
public class CharacteristicSpecValue {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CHA_SPEC_VAL_ID")
    private Long charSpecValueId;

    private String code;

    private String displayValue;

    private String value;

    private String dataStatus;

    @JsonIgnore
    @JSONField(serialize = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "CHA_SPEC_ID", insertable = false, updatable = false)
    private CharacteristicSpec characteristicSpec;
}
