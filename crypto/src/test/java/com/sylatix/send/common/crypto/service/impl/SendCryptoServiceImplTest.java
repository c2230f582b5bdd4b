/*
 * Starts the SendCryptoStandIn application once on a free loopback port with a random shared key,
 * then tests SendCryptoService as built in a fresh annotation context for each case. Under the
 * local profile the service reaches that url through RestTemplate, and under any other profile
 * through Prism, whose url comes from a system property. The cases cover an encrypt and decrypt
 * round trip, signature checks, an undecryptable cipher, an unreachable service, bad and missing
 * signatures, and a refused Prism connection.
 */
package com.sylatix.send.common.crypto.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.sylatix.send.common.cache.ApiCaches;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.crypto.decryption.SendCryptoDecryptResponse;
import com.sylatix.send.common.crypto.service.SendCryptoService;
import com.sylatix.send.common.crypto.verification.SendCryptoVerifyRequest;
import com.sylatix.send.common.domain.error.Error;
import com.sylatix.send.common.domain.error.ServiceException;
import com.sylatix.send.crypto.standin.SendCryptoStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.client.RestTemplate;

class SendCryptoServiceImplTest {

    /**
     * The service reads this system property for the send-crypto url outside the local profile.
     */
    private static final String PRISM_URL = "prism.com.sylatix.send.services.send-crypto.url";
    /**
     * Thirty-two bytes is 256 bits, the least Nimbus MACSigner takes for HS256. The bytes are
     * filled randomly before the application starts, so each run uses a new key.
     */
    private static final byte[] KEY = new byte[32];
    private static ConfigurableApplicationContext standIn;
    private static String standInUrl;

    @BeforeAll
    static void startStandIn() {
        new SecureRandom().nextBytes(KEY);
        // Port 0 lets the server pick a free port, read back from local.server.port; the key
        // reaches the application Base64-encoded.
        standIn = new SpringApplicationBuilder(SendCryptoStandIn.class).run("--server.port=0",
                "--server.address=127.0.0.1", "--sendcrypto.key=" + Base64.getEncoder().encodeToString(KEY));
        standInUrl = "http://127.0.0.1:" + standIn.getEnvironment().getProperty("local.server.port");
    }

    @AfterAll
    static void stopStandIn() {
        standIn.close();
        // Clears the property set when each service is built, so it does not leak into other test
        // classes in the same JVM.
        System.clearProperty(PRISM_URL);
    }

    /**
     * The service as the Spring bean it is, for an E partner, reaching send-crypto at url through
     * RestTemplate under the local profile and through Prism under any other.
     */
    private static SendCryptoService service(String profile, String url) {
        // Set before the context is refreshed, so that beans built during the refresh can see it.
        System.setProperty(PRISM_URL, url);
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles(profile);
        // Added first, so this sendcrypto.host value takes precedence over any other source of the
        // same name.
        context.getEnvironment().getPropertySources()
                .addFirst(new MapPropertySource("test", Collections.singletonMap("sendcrypto.host", url)));
        // Registered by class, so the context builds them with their no-argument constructors for
        // the scanned beans to use.
        context.registerBean(RestTemplate.class);
        context.registerBean(ObjectMapper.class);
        context.scan("com.sylatix.send.common");
        context.refresh();
        ApiCaches caches = context.getBean(ApiCaches.class);
        // Maps the partner ptnr_e, which the request path carries, to partner id 1 and marks that
        // id as encryption enabled.
        caches.getBusnPrtnrCache().put("ptnr_e", 1L);
        caches.getBusnPrtnrEncryptMap().put(1L, SendConstants.ENCYPTION_ENABLED);
        return context.getBean(SendCryptoService.class);
    }

    private static MockHttpServletRequest request() {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/send/api/v2/partners/ptnr_e/transfers");
        request.addHeader("x-encrypted", "true");
        return request;
    }

    private static SendCryptoDecryptResponse decrypt(SendCryptoService service, String cipher, MutableBoolean decrypted) {
        // Puts the cipher under encrypted_payload.data, the body shape that decrypt reads.
        return service.decrypt(request(), "{\"encrypted_payload\":{\"data\":\"" + cipher + "\"}}", decrypted);
    }

    private static SendCryptoVerifyRequest verifyRequest(byte[] key) throws JOSEException {
        // Signs the payload wallet with HS256 under the given key; the shared key gives a
        // signature the SendCryptoStandIn application accepts, and another key gives one it
        // refuses.
        JWSObject jws = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload("wallet"));
        jws.sign(new MACSigner(key));
        SendCryptoVerifyRequest request = new SendCryptoVerifyRequest();
        request.setOpenApiClientId("client");
        request.setProductName("Payment_API");
        request.setSignature(jws.serialize());
        return request;
    }

    private static String closedUrl() throws IOException {
        // Binds a free loopback port and releases it on return, so the url points at a port where
        // nothing is listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"local", "default"})
    void encryptsThenDecryptsThroughEachTransport(String profile) {
        SendCryptoService service = service(profile, standInUrl);
        String body = "{\"amount\":\"10.00\"}";
        // Encryption returns the cipher text under encrypted_payload.data, which is then fed back
        // to decrypt.
        String cipher = service.encrypt(new MockHttpServletResponse(), request(), body, new MutableBoolean())
                .getEncrypted_payload().getData();
        MutableBoolean decrypted = new MutableBoolean();
        assertEquals(body, decrypt(service, cipher, decrypted).getMessage());
        // Decrypt sets the flag on success, so it must be true after the round trip.
        assertTrue(decrypted.booleanValue());
    }

    @ParameterizedTest
    @ValueSource(strings = {"local", "default"})
    void verifiesAGoodSignatureThroughEachTransport(String profile) throws JOSEException {
        assertTrue(service(profile, standInUrl).verify(verifyRequest(KEY)).isVerified());
    }

    @Test
    void aCipherTheServiceCannotDecryptComesBackAsAnInvalidInputValue() {
        // An undecryptable cipher is reported in the response's error list rather than thrown,
        // with cipher as its source.
        Error error = decrypt(service("local", standInUrl), "not-a-jwe", new MutableBoolean()).getErrorList().get(0);
        assertEquals("INVALID_INPUT_VALUE", error.getReasonCode());
        assertEquals("cipher", error.getSource());
    }

    @Test
    void anUnreachableServiceGivesASystemErrorUnderTheLocalProfile() throws IOException {
        // The cipher has five dot-separated parts, the shape of a compact JWE, and a connection
        // failure under the local profile is reported as a system error in the error list.
        assertEquals(ServiceException.SYSTEM_ERROR,
                decrypt(service("local", closedUrl()), "a.b.c.d.e", new MutableBoolean()).getErrorList().get(0).getReasonCode());
    }

    @Test
    void aBadSignatureGives401AndAMissingOneA500() throws JOSEException {
        SendCryptoService service = service("local", standInUrl);
        // A signature under another key is refused with 401, naming the wallet provider signature
        // as the source, while a null signature gives 500.
        ServiceException refused = assertThrows(ServiceException.class, () -> service.verify(verifyRequest(new byte[32])));
        assertEquals(HttpStatus.UNAUTHORIZED, refused.getStatus());
        assertEquals(SendConstants.WALLET_PROVIDER_SIGNATURE, refused.getErrorList().get(0).getSource());
        SendCryptoVerifyRequest missing = verifyRequest(KEY);
        missing.setSignature(null);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                assertThrows(ServiceException.class, () -> service.verify(missing)).getStatus());
    }

    @Test
    void aRefusedPrismConnectionGivesTheOptimisticApproval() throws Exception {
        // Outside the local profile, a refused connection makes verify return null instead of
        // throwing.
        assertNull(service("default", closedUrl()).verify(verifyRequest(KEY)));
    }
}
