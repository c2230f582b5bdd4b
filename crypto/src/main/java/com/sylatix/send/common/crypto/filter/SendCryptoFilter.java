/*
 * Servlet filter that decrypts request bodies before the rest of the chain runs and encrypts
 * response bodies on the way out, both through SendCryptoService. Each call tags logging with a
 * correlation id, looks up its Spring beans and wraps the request so its body can be replaced. If
 * decryption fails, error JSON is written and the chain is skipped; otherwise a response wrapper
 * captures downstream output for encryptResponse to send on.
 */
package com.sylatix.send.common.crypto.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.crypto.decryption.SendCryptoDecryptResponse;
import com.sylatix.send.common.crypto.encryption.SendCryptoEncryptResponse;
import com.sylatix.send.common.crypto.service.SendCryptoService;
import com.sylatix.send.common.crypto.util.Base64ResourceIdGenerator;
import com.sylatix.send.common.crypto.util.IdType;
import com.sylatix.send.common.crypto.util.RequestWrapper;
import com.sylatix.send.common.crypto.util.ResponseWrapper;
import com.sylatix.send.common.domain.error.ErrorResponse;
import com.sylatix.send.common.domain.error.ServiceException;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SendCryptoFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(SendCryptoFilter.class);

    private SendCryptoService sendCryptoService;
    private ObjectMapper mapper;
    private boolean testFlagForTesting = false;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        log.info("Initiating SendCryptoFilter");

    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        // The service may set this to true to signal that the body met the decryption
        // requirements; only then is the decrypted message applied.
        MutableBoolean doesMeetDecryptionRequirements = new MutableBoolean(Boolean.FALSE);
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;

        // Setup Correlation Id for logging
        if (StringUtils.isNotBlank(httpServletRequest.getHeader(SendConstants.CORRELATION_ID_XMLGW_HEADER))) {
            // A non-blank gateway correlation header is reused as the logging id; otherwise a new
            // id of type CRL is generated.
            MDC.put(SendConstants.CORRELATION_ID, httpServletRequest.getHeader(SendConstants.CORRELATION_ID_XMLGW_HEADER));
        } else {
            MDC.put(SendConstants.CORRELATION_ID, Base64ResourceIdGenerator.getInstance().generateResourceId(IdType.CRL));
        }

        // Must run before decryption and encryption, which both use the service and mapper it
        // stores in instance fields.
        initializeBeans(httpServletRequest);

        // The wrapper lets the body be read as a string and replaced, so decrypted text can go
        // downstream in place of the original.
        RequestWrapper requestWrapper = new RequestWrapper(httpServletRequest);

        try {
            if (decryptionEncountersErrors(httpServletRequest, httpServletResponse, requestWrapper,
                    doesMeetDecryptionRequirements)) {
                // An error body has already been written, so the chain is not invoked and no
                // response encryption happens.
                return;
            }

            ResponseWrapper responseWrapper = new ResponseWrapper(httpServletResponse);

            filterChain.doFilter(requestWrapper, responseWrapper);

            encryptResponse(httpServletResponse, httpServletRequest, responseWrapper);
        } finally {
            // Cleared in finally so a reused thread does not carry this id into later logs, even
            // after an early return or an exception.
            MDC.remove(SendConstants.CORRELATION_ID);
        }
    }

    /**
     * Nothing is written here when the captured body is blank.
     */
    private void encryptResponse(HttpServletResponse httpServletResponse,
            HttpServletRequest httpServletRequest, ResponseWrapper responseWrapper) throws IOException {
        MutableBoolean doesMeetEncryptionRequirements = new MutableBoolean(Boolean.FALSE);

        if (StringUtils.isNotBlank(responseWrapper.getBody())) {

            SendCryptoEncryptResponse sendCryptoEncryptResponse = null;

            try {
                sendCryptoEncryptResponse = sendCryptoService.encrypt(httpServletResponse, httpServletRequest,
                        responseWrapper.getBody(), doesMeetEncryptionRequirements);
            } catch (ServiceException serviceException) {
                // A thrown service failure ends encryption with error JSON whose status comes from
                // the exception, or 500.
                handleServiceException(httpServletResponse, serviceException);
                return;
            }

            // Errors reported by the service, rather than thrown, give a 500 with the whole
            // encrypt response serialized as the body.
            if (!CollectionUtils.isEmpty(sendCryptoEncryptResponse.getErrorList())) {
                httpServletResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
                httpServletResponse.getWriter().write(mapper.writeValueAsString(sendCryptoEncryptResponse));
                return;
            }

            // Only a payload with non-blank data is sent as JSON; otherwise the captured body is
            // written unchanged.
            if (sendCryptoEncryptResponse.getEncrypted_payload() != null
                    && StringUtils.isNotBlank(sendCryptoEncryptResponse.getEncrypted_payload().getData())) {
                httpServletResponse.getWriter().write(mapper.writeValueAsString(sendCryptoEncryptResponse));
            } else {
                httpServletResponse.getWriter().write(responseWrapper.getBody());
            }
        }

    }

    /**
     * Returns true only when an error response has already been written and the caller must stop;
     * false lets the chain run.
     */
    private boolean decryptionEncountersErrors(HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse, RequestWrapper requestWrapper,
            MutableBoolean doesMeetDecryptionRequirements) throws IOException {
        // A blank request body skips decryption and returns false.
        if (StringUtils.isNotBlank(requestWrapper.getBody())) {

            SendCryptoDecryptResponse sendCryptoDecryptResponse = null;

            try {
                sendCryptoDecryptResponse = sendCryptoService.decrypt(httpServletRequest, requestWrapper.getBody(),
                        doesMeetDecryptionRequirements);
            } catch (ServiceException serviceException) {
                // handleServiceException always returns true, so a thrown service error halts the
                // filter.
                return handleServiceException(httpServletResponse, serviceException);

            }

            if (sendCryptoDecryptResponse != null) {
                if (!CollectionUtils.isEmpty(sendCryptoDecryptResponse.getErrorList())) {
                    // Reported errors first produce a 400 JSON body; the next call raises the
                    // status to 500 when any error is a system error.
                    buildDecryptErrorResponseBody(sendCryptoDecryptResponse, httpServletResponse, String.valueOf(HttpStatus.BAD_REQUEST.value()));
                    setHttpStatusCodeIfSystemError(httpServletResponse, sendCryptoDecryptResponse);
                    return true;
                }

                // TESTING
                if (doesMeetDecryptionRequirements.booleanValue() || testFlagForTesting) {
                    // Replaces the wrapped body with the decrypted message; without this,
                    // downstream code would still see the encrypted body.
                    requestWrapper.setBody(sendCryptoDecryptResponse.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Status defaults to 500 and is replaced by the exception's own status when one is set, e.g.
     * BAD_REQUEST yields "400".
     */
    private boolean handleServiceException(HttpServletResponse httpServletResponse,
            ServiceException serviceException) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setErrorList(serviceException.getErrorList());
        String status = String.valueOf(HttpStatus.INTERNAL_SERVER_ERROR.value());
        if (serviceException.getStatus() != null && StringUtils.isNotBlank(serviceException.getStatus().toString())) {
            status = String.valueOf(serviceException.getStatus().value());
        }
        buildDecryptErrorResponseBody(errorResponse, httpServletResponse, status);

        return true;
    }

    private void setHttpStatusCodeIfSystemError(HttpServletResponse httpServletResponse,
            SendCryptoDecryptResponse sendCryptoDecryptResponse) {
        // Reason codes are compared case-insensitively against SYSTEM_ERROR; null entries are
        // skipped, and one match is enough for a 500.
        for (com.sylatix.send.common.domain.error.Error error : sendCryptoDecryptResponse.getErrorList()) {
            if (error != null && ServiceException.SYSTEM_ERROR.equalsIgnoreCase(error.getReasonCode())) {
                httpServletResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            }

        }
    }

    /*
     * Writes the error response as JSON with the given status
     */
    private void buildDecryptErrorResponseBody(ErrorResponse errorResponse, HttpServletResponse httpServletResponse, String status) {
        // Any failure while serializing or writing is logged and swallowed, so callers still treat
        // the response as handled.
        try {
            byte[] responseToSend = (mapper.writeValueAsString(errorResponse)).getBytes();
            httpServletResponse.setHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE);
            // The status arrives as a decimal string, e.g. "400", and is parsed back to an int
            // here.
            httpServletResponse.setStatus(Integer.valueOf(status));
            httpServletResponse.getOutputStream().write(responseToSend);
        } catch (Exception e) {
            log.error("Error returning response after Decryption validation");
        }
    }

    private void initializeBeans(HttpServletRequest httpServletRequest) {
        ServletContext servletContext = httpServletRequest.getServletContext();
        WebApplicationContext webApplicationContext = WebApplicationContextUtils
                .getWebApplicationContext(servletContext);
        // Looked up on every request and stored in fields of this filter instance, shared by all
        // requests it handles.
        sendCryptoService = webApplicationContext.getBean(SendCryptoService.class);
        mapper = webApplicationContext.getBean(ObjectMapper.class);
    }

    @Override
    public void destroy() {

    }

    /**
     * Method used in testing to apply the decrypted body regardless of the decryption requirements.
     *
     * @param testFlagForTesting boolean value
     */

    public void setTestFlagForTesting(boolean testFlagForTesting) {
        this.testFlagForTesting = testFlagForTesting;
    }
}
