/*
 * Builds error lists and ServiceException instances by looking up message details in
 * EncryptCache's error message cache, keyed by six-digit codes from ErrorCodes. Validation
 * failures and reason names are first mapped to an ErrorCodes constant or its code. Then getCode
 * supplies the reason code, description and detail code that are copied into each Error. Any
 * lookup that misses or throws yields one shared default message, so callers always receive a
 * non-null message.
 */
package com.sylatix.send.common.domain.error;

import com.sylatix.send.common.cache.EncryptCache;
import com.sylatix.send.common.domain.ErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.validation.FieldError;

/**
 * Generate error response
 */
@Component
public class ServiceError {

    private static final Logger log = LoggerFactory.getLogger(ServiceError.class);

    /**
     * Default error detail code for system uncaught exceptions
     */
    public static final String DEFAULT_MSEND_ERR_CD = "00500";
    public static final String DEFAULT_MSEND_ERR_DESC = "Internal Service Error";
    public static final String DEFAULT_MOSEND_ERR_TYPE_CD = "A";
    public static final String DEFAULT_MSEND_RSN_CD = "INTERNAL_ERROR";

    /**
     * Constants used when mapping Spring validation errors to SEND error codes.
     */
    private static final String PATTERN_CONSTRAINT_CODE = "pattern";
    private static final String PATTERN_MESSAGE_CODE = "format";
    private static final String SIZE_CONSTRAINT_CODE = "size";
    private static final String REQUIRED_MESSAGE_CODE = "required";

    private final EncryptCache encryptCache;

    /**
     * Returned by getCode for a missing code or a failed lookup. It is built once here from the
     * DEFAULT constants, so every fallback shares this instance.
     */
    private final ErrorMessage defaultErrorMessage;

    @Autowired
    public ServiceError(EncryptCache encryptCache) {
        this.encryptCache = encryptCache;

        this.defaultErrorMessage = ErrorMessage.builder()
                .errorCode(DEFAULT_MSEND_ERR_CD)
                .errorDescription(DEFAULT_MSEND_ERR_DESC)
                .errorTypeCode(DEFAULT_MOSEND_ERR_TYPE_CD)
                .reasonCode(DEFAULT_MSEND_RSN_CD)
                .build();
    }

    /**
     * Look up error code. Returns default error message if code not found in cache
     * @param errorCodeStr error code value to lookup
     * @return ErrorMessage containing the details
     */
    public ErrorMessage getCode(String errorCodeStr) {
        try {
            // The code string is the cache key, for example "072000" for INVALID_INPUT_LENGTH.
            ErrorMessage errorMessage = encryptCache.getErrorMessageCache().get(errorCodeStr);
            if(errorMessage != null) {
                return errorMessage;
            }
            else {
                log.warn("Error code '{}' not found in cache, using fallback default", errorCodeStr);
                return defaultErrorMessage;
            }
        }
        catch(Exception e) {
            // Any exception from the cache lookup is logged and turned into the default message
            // rather than propagated to the caller.
            log.error("Exception occurred when trying to lookup error code {} from cache: {}", errorCodeStr, e.toString());
            return defaultErrorMessage;
        }

    }

    /**
     * Resolves the code through getCode, so an unknown code still produces a single-error
     * exception carrying the default detail code "00500" and reason "INTERNAL_ERROR".
     */
    public ServiceException createServiceException(HttpStatus status, String source, String errorCodeStr){
        ErrorMessage errorMessage = getCode(errorCodeStr);
        List<Error> errorList =
                generateError(source, errorMessage.getErrorCode(), errorMessage.getReasonCode(),
                        errorMessage.getErrorDescription());
        return new ServiceException(status,errorList);
    }
    
    public ServiceException createServiceException(Throwable throwable, HttpStatus status, List<Error> errorList){
        return new ServiceException(throwable, status,errorList);
    }
    
    public ServiceException createServiceException(HttpStatus status, List<Error> errorList){
        return new ServiceException(status,errorList);
    }

    /**
     * Rebuilds each error from its reason name. The name is turned into its six-digit code, the
     * cached message supplies the reason, description and detail code, and only the source is kept
     * from the input.
     */
    public ServiceException createErrorResponseFromDbErrorDetails (HttpStatus status, List<Error> errors) {
    	ArrayList<Error> errList = new ArrayList<Error>(errors.size());
        ErrorMessage errorMessage;
        for (Error error : errors ) {
        	Error errorDetailsFromDb = new Error ();
        	// An unknown reason name makes ErrorCodes.getValue return null, which is passed on to
        	// getCode as the key. A null reason name throws NullPointerException inside getValue,
        	// outside getCode's catch.
        	errorMessage = this.getCode(ErrorCodes.getValue(error.getReasonCode()));
            if (errorMessage != null) {
                errorDetailsFromDb.setSource (error.getSource());
                errorDetailsFromDb.setReasonCode(errorMessage.getReasonCode());
                errorDetailsFromDb.setDescription(errorMessage.getErrorDescription());
                errorDetailsFromDb.setErrorDetailCode(errorMessage.getErrorCode());
                errorDetailsFromDb.setRecoverable (false);
                errList.add(errorDetailsFromDb);
            }
            else {
            	errList.add(error);
            }
            log.debug("Error occured in {}, error message: {}", error.getSource(), errorDetailsFromDb.getDescription());
        }
        return new ServiceException(status, errList);
    }

    /**
     * Static variant that needs no cache: it wraps the single SYSTEM_ERROR entry from
     * ServiceException.getSystemError.
     */
    public static ServiceException createServiceException(HttpStatus status){
        return new ServiceException(status, ServiceException.getSystemError());
    }

    /**
     * Turns each Spring field error into one Error whose source is the field name, classifying it
     * with getErrorCode and filling the rest from the cached message. The result has as many
     * entries as fieldErrors.
     */
    public ErrorResponse generateErrorList(List<FieldError> fieldErrors){
        ArrayList<Error> errList = new ArrayList<Error>(fieldErrors.size());
        ErrorMessage errorMessage;
        for (FieldError fieldError : fieldErrors) {
            Error error = new Error();
            ErrorCodes errorCode = getErrorCode(fieldError);
    	    errorMessage = getCode(errorCode.value());
            error.setSource(fieldError.getField());
            error.setReasonCode(errorMessage.getReasonCode());
            error.setDescription(errorMessage.getErrorDescription());
            error.setErrorDetailCode(errorMessage.getErrorCode());
            error.setRecoverable(false);
            errList.add(error);
            log.debug("Error occured in {}, error message: {}", fieldError.getField(), error.getDescription());
        }
        return new ErrorResponse(errList);
    }

    /**
     * Creates and returns a list containing a single Error
     * @param source source of the error
     * @param errorCodeValue SEND error code associated with error
     * @param reasonCode SEND reason code for error
     * @param description description of the error
     * @return list of Error
     */
    private static List<Error> generateError (
            String source, String errorCodeValue, String reasonCode, String description)
    {
        Error error = new Error();
        error.setSource(source);
        error.setReasonCode(reasonCode);
        error.setDescription(description);
        error.setRecoverable(false);
        error.setErrorDetailCode(errorCodeValue);
        // The returned list is immutable, so callers cannot add further errors to it.
        return Collections.singletonList(error);
    }

    /**
     * Helper method for mapping Spring validation errors to SEND error codes.
     * @param fieldError field error to check
     * @return applicable SEND error code
     */
    private ErrorCodes getErrorCode(FieldError fieldError) {
        // The 'size' check runs before the 'pattern' check
        ErrorCodes errorCode;
        // Size is matched anywhere in the code or message, pattern only as the whole code or
        // through "format" in the message, and "required" only in the message. For code "Size"
        // with message "size must be between 1 and 10" the result is INVALID_INPUT_LENGTH, code
        // "072000". A null code and message fall through to INVALID_INPUT_VALUE, because the
        // StringUtils checks and equalsIgnoreCase return false on null.
        String code = fieldError.getCode();
        if (StringUtils.containsIgnoreCase(code, SIZE_CONSTRAINT_CODE) ||
                StringUtils.containsIgnoreCase(fieldError.getDefaultMessage(), SIZE_CONSTRAINT_CODE)) {
            errorCode = ErrorCodes.INVALID_INPUT_LENGTH;
        } else if (PATTERN_CONSTRAINT_CODE.equalsIgnoreCase(code) ||
                StringUtils.containsIgnoreCase(fieldError.getDefaultMessage(), PATTERN_MESSAGE_CODE)) {
            errorCode = ErrorCodes.INVALID_INPUT_FORMAT;
        } else if (StringUtils.containsIgnoreCase(fieldError.getDefaultMessage(), REQUIRED_MESSAGE_CODE)) {
            errorCode = ErrorCodes.MISSING_REQUIRED_INPUT;
        } else {
            errorCode = ErrorCodes.INVALID_INPUT_VALUE;
        }
        return errorCode;
    }
    
    
}
