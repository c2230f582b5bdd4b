package com.sylatix.send.common.crypto.verification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Request body for signature verification; signature is the compact JWS to check.
 */
@Data
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendCryptoVerifyRequest extends PartnerInfo implements Serializable {
    private String signature;
}
