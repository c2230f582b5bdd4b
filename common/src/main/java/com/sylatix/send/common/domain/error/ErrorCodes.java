/*
 * Maps each error name to a fixed six-digit string code, and lets callers turn a name into its
 * code through the static lookup. Two lists single out the length and value errors, one by name
 * and one by code.
 */
package com.sylatix.send.common.domain.error;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Generic error codes
 */
public enum  ErrorCodes {

	INVALID_INPUT_FORMAT("062000"),
    INVALID_INPUT_LENGTH("072000"),
    INVALID_INPUT_VALUE("082000"),
    MISSING_REQUIRED_INPUT("092000"),
    
    DUPLICATE("110501"),
    NO_DEFAULT_ACCOUNT("110502"),
    ACCOUNT_NOT_ELIGIBLE("110503"),
    CARDTYPE_NOT_SUPPORTED_FOR_MERCHANT("110504"),
    INVALID_CURRENCY("110505"),
    NETWORK_ROUTING_PREF_DISABLED("110506"),
    RESOURCE_UNKNOWN("110507"),
    RESOURCE_ERROR("110508"),
    CNTCT_UPDT_NOT_ALLOWED_FOR_URI("110509"),
    INVALID_REQUEST("110510"),
    OPERATION_NOT_ALLOWED("110511"),
    
    CARD_DECLINED("130001"),
    FRAUD_DETECTED("130002"),
    CARD_EXPIRED("130003"),
    MAX_LIMIT_EXCEEDED("130004"),
    DAILY_LIMIT_EXCEEDED("130005"),
    SETTLEMENT_CYCLE_LIMIT_EXCEEDED("130009"),
    LESS_THAN_MIN_LIMIT("130006"),   
    MONTHLY_LIMIT_EXCEEDED("130007"),
	UNAUTHORIZED_ACCESS("050007"),
	
	MULTIPLE_RESOURCE_ERROR("110515"),
	
	INVALID_GLOBALIZATION_PARAM_VALUE("110516"),
	SANCTION_SCORE_THRESHOLD_EXCEEDED("110517"),
	BUSINESS_RULE_VALIDATION_FAILED("110518"),
	MERCHANT_CATEGORY_CODE_NOT_ALLOWED("110519"),
	CARD_ACCEPTOR_ID_NOT_ALLOWED("110520"),
	CUSTOMER_SERVICE_CONTACT_INFO_NOT_ALLOWED("110521"),
	ACQ_CREDNTL_NO_LONGER_VALID("110522"),
	SENDER_PAN_DOESNT_MATCH_FUNDING_TRANSACTION("110523"),
	REVERSAL_NOT_ALLOWED_NON_APPROVED_TRANSFER("110524"),
	ALREADY_REVERSED("110525"),
	ALLOWED_INTERVAL_FOR_REVERSAL_EXIPRED("110526"),
	REVERSAL_DECLINED("130008"),
	
	DAILY_CREDIT_LIMIT_SET_LOW("110527"),
	DAILY_CREDIT_LIMIT_EXCEEDS_PARENT("110528"),
	DAILY_CREDIT_LIMIT_LOWER_CHILD("110529"),
	PAYMENT_TYPE_OR_MCC("110530"),
	
	/**
	 * Errors within encryption occurred
	 */
	INVALID_ENCRYPTED_PAYLOAD("110531"),
	CRYPTOGRAPHY_ERROR("110532"),
	
	VALUE_NOT_SUPPORTED("110537")

    ;
	
	
	/**
	 * Six-digit code passed to the constructor, and returned by value() and by getValue for the
	 * matching name.
	 */
	private String value;
	/**
	 * Reason Codes ( & error codes ) allowed for the encryption scenario.
	 */
	public static final ArrayList<String> SEND_CRYPTO_ALLOWED_REASON_CODES = 
			new ArrayList<String>(Arrays.asList(INVALID_INPUT_LENGTH.toString(), INVALID_INPUT_VALUE.toString()));
	
	/**
	 * Holds the codes "072000" and "082000", whereas the list above holds the names
	 * INVALID_INPUT_LENGTH and INVALID_INPUT_VALUE, since toString on these constants gives their
	 * names.
	 */
	public static final ArrayList<String> SEND_CRYPTO_ALLOWED_ERROR_CODES = 
			new ArrayList<String>(Arrays.asList(INVALID_INPUT_LENGTH.value(), INVALID_INPUT_VALUE.value()));
	
    ErrorCodes(final String value) {
        this.value = value;
    }

    /**
     * Scans all constants and compares the argument with each name, ignoring case, so "duplicate"
     * yields "110501". A null argument throws NullPointerException at the first comparison.
     */
    public static String getValue(String reasonCode){
        for(ErrorCodes errorCode : ErrorCodes.values()){
            if(reasonCode.equalsIgnoreCase(errorCode.toString())){
                return errorCode.value;
            }
        }
        // Reached when no constant name matches, for example when a numeric code is passed in
        // place of a name.
        return  null;
    }

    public String value() {
        return value;
    }
}
