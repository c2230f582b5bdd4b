/*
 * Encryption result returned to callers: partner info plus the encrypted payload, with null fields
 * left out of the JSON.
 */
package com.sylatix.send.common.crypto.encryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.crypto.domain.EncryptedPayload;
import com.sylatix.send.common.domain.PartnerInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendCryptoEncryptResponse extends PartnerInfo implements Serializable {
	private String cipher;
	private EncryptedPayload encrypted_payload;
	/**
	 * Wraps the text in a new EncryptedPayload, replacing any earlier one; this setter does not
	 * assign the cipher field.
	 */
	public void setCipher(String cipher) {
		encrypted_payload=new EncryptedPayload();
		encrypted_payload.setData(cipher);
	}
	public String getCipher() {
		return cipher;
	}
}
