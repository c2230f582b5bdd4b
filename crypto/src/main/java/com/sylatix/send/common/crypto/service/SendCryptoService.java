package com.sylatix.send.common.crypto.service;

import com.sylatix.send.common.crypto.decryption.SendCryptoDecryptResponse;
import com.sylatix.send.common.crypto.encryption.SendCryptoEncryptResponse;
import com.sylatix.send.common.crypto.verification.SendCryptoVerifyRequest;
import com.sylatix.send.common.crypto.verification.SendCryptoVerifyResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.mutable.MutableBoolean;

/**
 * Provides cryptographic operations, including decryption, encryption and
 * verification.
 */
public interface SendCryptoService {


   /**
    * Decrypts the raw HTTP request.
    * 
    * @param request        The HTTP request.
    * @param httpBody       The HTTP body.
    * @param doesMeetDecryptionRequirements Set to true when the request is to be decrypted
    */
    SendCryptoDecryptResponse decrypt(HttpServletRequest request, String httpBody, MutableBoolean doesMeetDecryptionRequirements);


   /**
    * Encrypts the response.
    *
    * @param httpResponse HTTP response
    * @param request The HTTP request
    * @param httpBody The HTTP body
    * @param doesMeetEncryptionRequirements Flag if the response meets the encryption requirements
    *
    * @return Result of the encryption
    */
    SendCryptoEncryptResponse encrypt(HttpServletResponse httpResponse, HttpServletRequest request, String httpBody, MutableBoolean doesMeetEncryptionRequirements);


    /**
    * Verifies the signature of the Partner-specific fields.
    *
    * @param verifyRequest request for verification
    *
    * @return Result of the operation
    */
    SendCryptoVerifyResponse verify(SendCryptoVerifyRequest verifyRequest);

}
