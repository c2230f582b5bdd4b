// Stand-in for the maker's Prism service-mesh client (not served by any registry). It sends the
// request over plain HTTP to the base URL set for its namespace and service name, in the system
// property prism.<namespaceUri>.<serviceName>.url or, failing that, the environment variable of
// the same name in upper case with every other character as '_'
// (PRISM_COM_SYLATIX_SEND_SERVICES_SEND_CRYPTO_URL for send-crypto).
package com.sylatix.apie.synapse.prism;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrismRequest {

    private String namespaceUri;
    private String serviceName;
    private Method requestMethod;
    private int perRequestTimeout;
    private int overallTimeout;
    private String uri;
    private List<Header> headers = new ArrayList<>();
    private String entity;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sends the request and returns what came back. A timeout answers 408 and any other failure to
     * reach the service, such as a refused connection, 502, both with an empty body.
     */
    public PrismResponse execute() {
        String key = "prism." + namespaceUri + "." + serviceName + ".url";
        String baseUrl = System.getProperty(key, System.getenv(key.toUpperCase().replaceAll("[^A-Z0-9]", "_")));
        if (baseUrl == null) {
            throw new IllegalStateException("No base URL set for Prism service " + namespaceUri + "/" + serviceName
                    + ": set the system property " + key);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + uri).openConnection();
            connection.setRequestMethod(requestMethod.name());
            connection.setConnectTimeout(perRequestTimeout);
            connection.setReadTimeout(Math.min(perRequestTimeout, overallTimeout));
            for (Header header : headers) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            if (entity != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(entity.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String body = "";
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new PrismResponse(code, connection.getResponseMessage(), body);
        } catch (SocketTimeoutException timeout) {
            return new PrismResponse(408, "Request Timeout", "");
        } catch (IOException unreachable) {
            return new PrismResponse(502, "Bad Gateway", "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {

        private final PrismRequest request = new PrismRequest();

        public Builder namespaceUri(String namespaceUri) {
            request.namespaceUri = namespaceUri;
            return this;
        }

        public Builder serviceName(String serviceName) {
            request.serviceName = serviceName;
            return this;
        }

        public Builder requestMethod(Method requestMethod) {
            request.requestMethod = requestMethod;
            return this;
        }

        public Builder perRequestTimeout(int perRequestTimeout) {
            request.perRequestTimeout = perRequestTimeout;
            return this;
        }

        public Builder overallTimeout(int overallTimeout) {
            request.overallTimeout = overallTimeout;
            return this;
        }

        public Builder uri(String uri) {
            request.uri = uri;
            return this;
        }

        public Builder headers(List<Header> headers) {
            request.headers = headers;
            return this;
        }

        public Builder entity(String entity) {
            request.entity = entity;
            return this;
        }

        public PrismRequest build() {
            return request;
        }
    }
}
