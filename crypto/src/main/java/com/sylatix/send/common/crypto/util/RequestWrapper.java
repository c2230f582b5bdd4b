/*
 * Wraps a request and reads its whole input stream into a string once, at construction, using the
 * request's declared charset or UTF-8 when none is set. Each later call to getInputStream or
 * getReader starts a fresh read of the current body from its beginning. A filter can therefore
 * read the body with getBody, replace it with setBody, and pass the wrapper on.
 */
package com.sylatix.send.common.crypto.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * Reads the request body once, so it can be looked at and replaced; downstream reads the body as
 * last set, through the stream and the reader alike.
 */
public class RequestWrapper extends HttpServletRequestWrapper {

    private final Charset charset;
    private String body;

    public RequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        // Charset.forName throws for an unknown or illegal name, so such a request fails here.
        this.charset = request.getCharacterEncoding() == null ? StandardCharsets.UTF_8
                : Charset.forName(request.getCharacterEncoding());
        // This drains the original stream, and from then on only the wrapper can serve the body.
        this.body = StreamUtils.copyToString(request.getInputStream(), charset);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public ServletInputStream getInputStream() {
        // Each call encodes the current body again, with the charset that decoded it, into a new
        // stream positioned at the start.
        ByteArrayInputStream bytes = new ByteArrayInputStream(body.getBytes(charset));
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // An empty body counts as finished at once.
                return bytes.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // The data is already in memory, so isReady is always true and asynchronous
                // reading is refused.
                throw new UnsupportedOperationException("The body is already read");
            }

            @Override
            public int read() {
                // Returns -1 once every byte has been read.
                return bytes.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        // The reader works on characters, so no charset is involved.
        return new BufferedReader(new StringReader(body));
    }
}
