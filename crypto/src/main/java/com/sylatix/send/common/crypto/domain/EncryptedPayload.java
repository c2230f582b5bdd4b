package com.sylatix.send.common.crypto.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;

/**
 * The encrypted_payload block of an encrypted body; data holds the cipher text.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EncryptedPayload implements Serializable {

    private static final long serialVersionUID = 1L;
    private String data;
}
