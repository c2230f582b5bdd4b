/*
 * JPA entity for one row of the error table, keyed by error code and holding a description, a type
 * code and a reason code, all mapped to non-null columns. Instances are built through the Lombok
 * builder or the all-fields constructor. The no-argument constructor and the setters are
 * package-private, so code outside the package sets fields only at construction and reads them
 * through the getters.
 */
package com.sylatix.send.common.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * <p>
 * Entity for the MSEND_ERR error message table.
 * </p>
 */
@Entity
@Table(name = "MSEND_ERR")
public class ErrorMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These lengths only feed the column definitions; neither the constructor nor the setters
     * check them in Java.
     */
    private static final int MSEND_ERR_CD_LEN = 8;
    private static final int MSEND_ERR_DESC_LEN = 250;
    private static final int MOSEND_ERR_TYPE_CD_LEN = 3;
    private static final int RSN_CD_LEN = 50;

    @Id
    @Column(name = "MSEND_ERR_CD", nullable = false, length = MSEND_ERR_CD_LEN)
    private String errorCode;

    @Column(name = "MSEND_ERR_DESC", nullable = false, length = MSEND_ERR_DESC_LEN)
    private String errorDescription;

    @Column(name = "MOSEND_ERR_TYPE_CD", nullable = false, length = MOSEND_ERR_TYPE_CD_LEN)
    private String errorTypeCode;

    @Column(name = "RSN_CD", nullable = false, length = RSN_CD_LEN)
    private String reasonCode;
    

    /**
     * With toBuilder = true, existing.toBuilder().reasonCode("X").build() makes a copy with one
     * field changed and leaves the source unchanged.
     */
    @lombok.Builder(toBuilder = true)
    public ErrorMessage(final String errorCode,
                        final String errorDescription,
                        final String errorTypeCode,
                        final String reasonCode) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorTypeCode = errorTypeCode;
        this.reasonCode = reasonCode;
    }

    ErrorMessage() {
        // Do nothing
    }

    void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    void setErrorDescription(final String errorDescription) {
        this.errorDescription = errorDescription;
    }

    void setErrorTypeCode(final String errorTypeCode) {
        this.errorTypeCode = errorTypeCode;
    }

    void setReasonCode(final String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorTypeCode() {
        return errorTypeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

}
