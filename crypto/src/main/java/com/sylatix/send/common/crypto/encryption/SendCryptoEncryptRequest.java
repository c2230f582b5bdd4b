/*
 * Jackson-bound request for an encryption that takes its partner fields from PartnerInfo, ignores
 * unknown names when read and leaves out null fields when written.
 */
package com.sylatix.send.common.crypto.encryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Request body for encryption; message is the body to encrypt.
 */
@Data
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendCryptoEncryptRequest extends PartnerInfo implements Serializable {
    /**
     * Holds the plain body as text, sent as given to be encrypted; when null it is left out of the
     * written JSON.
     */
    private String message;
}
