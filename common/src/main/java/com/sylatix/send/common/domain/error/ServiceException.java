/*
 * Unchecked exception that carries an HTTP status and the list of errors to report, optionally
 * wrapping a cause. getSystemError supplies a ready-made one-entry list for unexpected failures.
 */
package com.sylatix.send.common.domain.error;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Generic service exception carrying an HTTP status and a list of errors
 */
@Data
@NoArgsConstructor
@ToString
public class ServiceException extends RuntimeException {
    private static final Logger log = LoggerFactory.getLogger (ServiceException.class);
    public static final String SYSTEM_SOURCE = "SYSTEM";
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
    public static final String INTERNAL_EXCEPTION_DESCRIPTION = "Internal exception occurred.";
    private static final String ERROR_DETAIL_CODE = "ErrorDetailCode";
    private static final String INVALID_DISPLAY_MESSAGE = "is not valid.";

    private HttpStatus status;
    private List<Error> errorList;
    
    public ServiceException(HttpStatus status, List<Error> errorList) {
        this.status = status;
        this.errorList = errorList;
    }
    
    public ServiceException(Throwable cause, HttpStatus status, List<Error> errorList) {
        super(cause);
        this.status = status;
        this.errorList = errorList;
    }


    /**
     * Builds a new list on each call, holding one non-recoverable error with source "SYSTEM" and
     * reason "SYSTEM_ERROR". No detail code is set, and Arrays.asList gives a fixed-size list, so
     * entries can be replaced but not added.
     */
    public static List<Error> getSystemError() {
        Error error = new Error();
        error.setSource(SYSTEM_SOURCE);
        error.setReasonCode(SYSTEM_ERROR);
        error.setDescription(INTERNAL_EXCEPTION_DESCRIPTION);
        error.setRecoverable(false);
        return Arrays.asList(error);
    }

    /**
     * Reason names nested here; several share names with ErrorCodes constants but carry no codes.
     */
    public enum ReasonCode {
        REQUEST_TIMEOUT,
        SYSTEM_ERROR,
        REQUEST_UNKNOWN,
        INVALID_INPUT_VALUE,
        INVALID_INPUT_FORMAT,
        MISSING_REQUIRED_INPUT
    }
}
