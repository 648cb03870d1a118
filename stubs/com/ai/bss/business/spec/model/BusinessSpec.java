// Stand-in for the platform's outside business spec module: the base row of every spec (cb_spec),
// with the property uses stored under it.
package com.ai.bss.business.spec.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "cb_spec")
@Inheritance(strategy = InheritanceType.JOINED)
public class BusinessSpec {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long specId;

    private String specName;

    private String specCode;

    private String description;

    @Column(updatable = false)
    private Date createDate;

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "SPEC_ID")
    private List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();

    @PrePersist
    void setCreateDateOnInsert() {
        createDate = new Date();
    }
}
