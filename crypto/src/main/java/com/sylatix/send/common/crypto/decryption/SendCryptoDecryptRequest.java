/*
 * Decryption request carrying partner info and an encrypted payload, with unknown JSON properties
 * ignored.
 */
package com.sylatix.send.common.crypto.decryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylatix.send.common.crypto.domain.EncryptedPayload;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Data
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendCryptoDecryptRequest extends PartnerInfo implements Serializable {
    /**
     * Dotted name of the data field nested inside encrypted_payload.
     */
    public static final String ENCRYPTED_PAYLOAD_DATA = "encrypted_payload.data";
    private EncryptedPayload encrypted_payload;

    private String cipher;

    /**
     * Copies the payload's data into cipher only when the payload is non-null and its data is not
     * blank; otherwise cipher keeps its earlier value.
     */
    public void setEncrypted_payload(EncryptedPayload encrypted_payload) {
        if (encrypted_payload != null && StringUtils.isNotBlank(encrypted_payload.getData())) {
            cipher = encrypted_payload.getData();
        }
    }
}
