/*
 * Jackson-bound answer of a decryption that takes its partner fields from PartnerInfo, ignores
 * unknown names when read and leaves out null fields when written.
 */
package com.sylatix.send.common.crypto.decryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Answer of the send-crypto decryption; message is the decrypted body.
 */
@Data
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendCryptoDecryptResponse extends PartnerInfo implements Serializable {
    /**
     * Holds the decrypted body as text, which equals the original plain body after an encrypt and
     * decrypt round trip.
     */
    private String message;
}
