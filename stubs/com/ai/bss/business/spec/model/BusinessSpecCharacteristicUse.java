// Stand-in for the platform's outside business spec module: a spec's use of a property
// (cb_spec_cha_use).
package com.ai.bss.business.spec.model;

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
@Table(name = "cb_spec_cha_use")
public class BusinessSpecCharacteristicUse {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long specCharUseId;

    @Column(name = "CHA_SPEC_ID")
    private Long charSpecId;

    @JsonIgnore
    @JSONField(serialize = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SPEC_ID")
    private BusinessSpec businessSpec;
}
