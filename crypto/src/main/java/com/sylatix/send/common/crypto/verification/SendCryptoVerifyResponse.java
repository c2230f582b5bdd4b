/*
 * Holds a verification result: the inherited PartnerInfo fields plus a verified flag. Null fields
 * are left out of JSON output, and unknown fields are ignored on input.
 */
package com.sylatix.send.common.crypto.verification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class SendCryptoVerifyResponse extends PartnerInfo implements Serializable{


    private boolean verified;

}
