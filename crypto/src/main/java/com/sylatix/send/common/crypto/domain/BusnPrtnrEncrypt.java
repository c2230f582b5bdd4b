/*
 * JPA entity for table BUSN_PRTNR_ENCRYPT, where each row links a business partner id to a
 * one-character encryption configuration code under its own sequence-generated key. JOINED
 * inheritance means any subclass entity keeps its extra columns in a separate table joined on this
 * key.
 */
package com.sylatix.send.common.crypto.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "BUSN_PRTNR_ENCRYPT")
@NoArgsConstructor
public class BusnPrtnrEncrypt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An allocationSize of 1 makes each insert draw a new value from BUSN_PRTNR_ENCRYPT_ID_SEQ,
     * with no block of ids cached ahead.
     */
    @Id
    @SequenceGenerator(allocationSize = 1, name = "businessPartnerEncryptSeq", sequenceName = "BUSN_PRTNR_ENCRYPT_ID_SEQ")
    @GeneratedValue(generator = "businessPartnerEncryptSeq", strategy = GenerationType.SEQUENCE)
    @Column(name = "BUSN_PRTNR_ENCRYPT_ID", nullable = false)
    private Long businessPartnerEncryptId;

    @Column(name = "BUSN_PRTNR_ID", nullable = false)
    private Long businessPartnerId;

    @Column(name = "ENCRYPT_CONFIG_CD", nullable = false)
    private Character encryptConfigurationCode;
}
