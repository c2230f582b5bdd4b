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
    * @param asynchronous A flag to check if the request was async
    */
    SendCryptoDecryptResponse decrypt(HttpServletRequest request, String httpBody, MutableBoolean asynchronous);


   /**
    * Encrypts the response.
    *
    * @param httpResponse HTTP response
    * @param request The HTTP request
    * @param httpBody The HTTP body
    * @param asynchronous Flag if the request is async
    *
    * @return Result of the encryption
    */
    SendCryptoEncryptResponse encrypt(HttpServletResponse httpResponse, HttpServletRequest request, String httpBody, MutableBoolean asynchronous);


    /**
    * Verifies the signature of the Partner-specific fields.
    *
    * @param verifyRequest request for verification
    *
    * @return Result of the operation
    */
    SendCryptoVerifyResponse verify(SendCryptoVerifyRequest verifyRequest);

}
