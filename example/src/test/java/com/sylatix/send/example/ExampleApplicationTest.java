/*
 * Runs SendCryptoStandIn with a fresh random key and two copies of the example app, each on a port
 * the OS picks. One copy runs under the local profile and reaches the service through
 * sendcrypto.host; the other reaches it through the Prism system property. Tests send transfer
 * requests with and without x-encrypted for several partner ids, and use the service's own encrypt
 * and decrypt endpoints to build and read ciphers. The three contexts are static state, started
 * once before all tests and closed after them.
 */
package com.sylatix.send.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.crypto.standin.SendCryptoStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The example application on random ports, under the local profile and the Prism default, with the
 * send-crypto stand-in on another.
 */
class ExampleApplicationTest {

    private static final String PRISM_URL = "prism.com.sylatix.send.services.send-crypto.url";
    /**
     * The memo has non-ASCII characters that take two and three bytes in UTF-8, so a wrong charset
     * on any hop alters the text and fails the JSON comparisons.
     */
    private static final String PLAIN = "{\"amount\":\"10.00\",\"memo\":\"caf\u00e9 \u20ac \u6771\u4eac\"}";
    private static final ObjectMapper mapper = new ObjectMapper();
    private static ConfigurableApplicationContext standIn;
    private static ConfigurableApplicationContext local;
    private static ConfigurableApplicationContext prism;

    @BeforeAll
    static void start() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        // The key is 32 random bytes, the length SendCryptoStandIn demands, so each run uses a new
        // key.
        standIn = new SpringApplicationBuilder(SendCryptoStandIn.class)
                .run("--server.port=0", "--sendcrypto.key=" + Base64.getEncoder().encodeToString(key));
        local = example("--spring.profiles.active=local", "--sendcrypto.host=" + url(standIn));
        // Set after the local app has started and before the Prism one, and cleared in stop,
        // because system properties outlive this class within the JVM.
        System.setProperty(PRISM_URL, url(standIn));
        prism = example();
    }

    @AfterAll
    static void stop() {
        prism.close();
        local.close();
        standIn.close();
        System.clearProperty(PRISM_URL);
    }

    private static ConfigurableApplicationContext example(String... settings) {
        return new SpringApplicationBuilder(ExampleApplication.class).properties("server.port=0").run(settings);
    }

    private static String url(ConfigurableApplicationContext context) {
        return "http://127.0.0.1:" + context.getEnvironment().getProperty("local.server.port");
    }

    private static HttpResponse<String> post(String url, String body, String encrypted) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
        // A null value sends no x-encrypted header at all, which differs from sending an empty or
        // false one.
        if (encrypted != null) {
            request.header("x-encrypted", encrypted);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> transfer(ConfigurableApplicationContext app, String partner, String body,
            String encrypted) throws Exception {
        return post(url(app) + SendConstants.BASE_PATH + "/partners/" + partner + "/transfers", body, encrypted);
    }

    private static String encryptedBody(String message) throws Exception {
        // Encrypts through the service itself and keeps only its encrypted_payload in a fresh
        // object, giving the {"encrypted_payload":{"data":...}} body that the transfer tests send.
        String answer = post(url(standIn) + SendConstants.SEND_CRYPTO_ENCRYPT_URI,
                mapper.writeValueAsString(Collections.singletonMap("message", message)), null).body();
        return mapper.createObjectNode().set("encrypted_payload", mapper.readTree(answer).get("encrypted_payload")).toString();
    }

    private static String errors(HttpResponse<String> response) throws IOException {
        // Turns each entry under /Errors/Error into 'status Source:ReasonCode' and joins them with
        // spaces, so one string checks every error and their order. A body without that path gives
        // an empty string.
        return StreamSupport.stream(mapper.readTree(response.body()).at("/Errors/Error").spliterator(), false)
                .map(error -> response.statusCode() + " " + error.get("Source").asText() + ":" + error.get("ReasonCode").asText())
                .collect(Collectors.joining(" "));
    }

    @ParameterizedTest
    @CsvSource({"local, ptnr_enabled", "local, ptnr_flexible", "prism, ptnr_enabled"})
    void anEncryptedBodyReachesTheHandlerPlainAndItsAnswerGoesBackEncrypted(String transport, String partner)
            throws Exception {
        // Each transport must accept the encrypted body with x-encrypted set to true and answer
        // 200 with a cipher under encrypted_payload.data that the service can decrypt.
        HttpResponse<String> answer = transfer("local".equals(transport) ? local : prism, partner,
                encryptedBody(PLAIN), "true");
        assertEquals(200, answer.statusCode());
        String cipher = mapper.readTree(answer.body()).at("/encrypted_payload/data").asText();
        String decrypted = post(url(standIn) + SendConstants.SEND_CRYPTO_DECRYPT_URI,
                mapper.writeValueAsString(Collections.singletonMap("cipher", cipher)), null).body();
        // Comparing parsed trees ignores key order and spacing, so only the decrypted content has
        // to match the original body.
        assertEquals(mapper.readTree(PLAIN), mapper.readTree(mapper.readTree(decrypted).get("message").asText()));
    }

    @ParameterizedTest
    @ValueSource(strings = {"ptnr_flexible", "ptnr_disabled"})
    void aPlainBodyGoesInAndComesOutPlain(String partner) throws Exception {
        HttpResponse<String> answer = transfer(local, partner, PLAIN, null);
        assertEquals(200, answer.statusCode());
        assertEquals(mapper.readTree(PLAIN), mapper.readTree(answer.body()));
    }

    /**
     * Without the header, the same encrypted body gives an enabled partner two 400 errors on
     * x-encrypted, missing and invalid. A flexible partner gets a single error on
     * encrypted_payload.data instead.
     */
    @ParameterizedTest
    @CsvSource({"ptnr_enabled, 400 x-encrypted:MISSING_REQUIRED_INPUT 400 x-encrypted:INVALID_INPUT_VALUE",
            "ptnr_flexible, 400 encrypted_payload.data:INVALID_INPUT_FORMAT"})
    void anEncryptedBodyWithoutTheHeaderIsRejected(String partner, String expected) throws Exception {
        assertEquals(expected, errors(transfer(local, partner, encryptedBody(PLAIN), null)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"local", "prism"})
    void aCipherTheServiceCannotDecryptGives400(String transport) throws Exception {
        // This is not a compact JWE, so the service fails to parse it and both transports must
        // answer 400.
        String bad = "{\"encrypted_payload\":{\"data\":\"not-a-jwe\"}}";
        assertEquals(400, transfer("local".equals(transport) ? local : prism, "ptnr_enabled", bad, "true").statusCode());
    }

    @Test
    void aStoppedServiceGives500WithSystemErrorUnderTheLocalProfile() throws Exception {
        String closed;
        // Binds a loopback port the OS chose and closes it at once, leaving an address that will
        // almost surely refuse connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        try (ConfigurableApplicationContext app = example("--spring.profiles.active=local", "--sendcrypto.host=" + closed)) {
            // Under the local profile, a refused connection must come back as exactly one SYSTEM
            // error with status 500. The app context closes when the try block ends.
            assertEquals("500 SYSTEM:SYSTEM_ERROR", errors(transfer(app, "ptnr_enabled", encryptedBody(PLAIN), "true")));
        }
    }
}
