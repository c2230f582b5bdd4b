// Stand-in for the remote send-crypto service, which no registry serves. It really encrypts,
// decrypts and verifies, with one 256-bit key given in the setting sendcrypto.key (Base64), and
// listens on server.port (8091 unless set).
package com.sylatix.send.crypto.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.MACVerifier;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.domain.error.Error;
import com.sylatix.send.common.domain.error.ErrorCodes;
import com.sylatix.send.common.domain.error.ErrorResponse;
import com.sylatix.send.common.domain.error.ServiceException;

import java.io.IOException;
import java.text.ParseException;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each endpoint reads its body as raw JSON text and takes one text field through field. Encrypt
 * nests the compact JWE under encrypted_payload.data, the shape EncryptedPayload reads. A missing
 * or non-text field, an unparseable token or a failed decryption becomes a 400 ServiceException,
 * which refuse turns into an ErrorResponse. A signature that parses but uses an algorithm other
 * than HS256, or a different key, gives verified false rather than an error.
 */
@SpringBootApplication
@RestController
public class SendCryptoStandIn {

    private final byte[] key;
    private final ObjectMapper mapper = new ObjectMapper();

    public SendCryptoStandIn(@Value("${sendcrypto.key}") String key) {
        this.key = Base64.getDecoder().decode(key);
        if (this.key.length != 32) {
            throw new IllegalArgumentException("sendcrypto.key must be 32 bytes in Base64");
        }
    }

    public static void main(String[] args) {
        new SpringApplicationBuilder(SendCryptoStandIn.class).properties("server.port=8091").run(args);
    }

    @PostMapping(SendConstants.SEND_CRYPTO_ENCRYPT_URI)
    public Map<String, Map<String, String>> encrypt(@RequestBody String request) throws JOSEException {
        JWEObject jwe = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A256GCM),
                new Payload(field(request, "message")));
        jwe.encrypt(new DirectEncrypter(key));
        return Collections.singletonMap("encrypted_payload", Collections.singletonMap("data", jwe.serialize()));
    }

    @PostMapping(SendConstants.SEND_CRYPTO_DECRYPT_URI)
    public Map<String, String> decrypt(@RequestBody String request) {
        try {
            JWEObject jwe = JWEObject.parse(field(request, "cipher"));
            jwe.decrypt(new DirectDecrypter(key));
            return Collections.singletonMap("message", jwe.getPayload().toString());
        } catch (ParseException | JOSEException e) {
            throw invalid("cipher");
        }
    }

    @PostMapping(SendConstants.SEND_CRYPTO_VERIFY_URI)
    public Map<String, Boolean> verify(@RequestBody String request) {
        try {
            JWSObject jws = JWSObject.parse(field(request, "signature"));
            return Collections.singletonMap("verified",
                    JWSAlgorithm.HS256.equals(jws.getHeader().getAlgorithm()) && jws.verify(new MACVerifier(key)));
        } catch (ParseException | JOSEException e) {
            throw invalid("signature");
        }
    }

    @ExceptionHandler(ServiceException.class)
    public ResponseEntity<ErrorResponse> refuse(ServiceException exception) {
        return ResponseEntity.status(exception.getStatus()).body(new ErrorResponse(exception.getErrorList()));
    }

    /**
     * The text of the named field of a JSON request, refused when the request or the field is missing.
     */
    private String field(String request, String name) {
        try {
            JsonNode value = mapper.readTree(request).get(name);
            if (value != null && value.isTextual()) {
                return value.asText();
            }
        } catch (IOException e) {
            // refused below
        }
        throw invalid(name);
    }

    private static ServiceException invalid(String source) {
        Error error = new Error();
        error.setSource(source);
        error.setReasonCode(ErrorCodes.INVALID_INPUT_VALUE.name());
        error.setDescription(SendConstants.INVALID_VALUE);
        error.setErrorDetailCode(ErrorCodes.INVALID_INPUT_VALUE.value());
        error.setRecoverable(false);
        return new ServiceException(HttpStatus.BAD_REQUEST, Collections.singletonList(error));
    }
}
