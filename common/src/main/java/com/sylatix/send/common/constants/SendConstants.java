/*
 * Shared constants for the send services: API and crypto endpoint paths, header and JSON field
 * names, status and flag values, validation messages and regex patterns. The class only holds
 * static values and cannot be instantiated.
 */
package com.sylatix.send.common.constants;

import java.util.Arrays;
import java.util.List;

public class SendConstants {

	/**
	 * Private so the holder is never instantiated; every member is reached statically.
	 */
	private SendConstants() {
	}

	public static final String BASE_PATH = "/send/api/v2";
	public static final String FORWARD_SLASH="/";
	public static final String SEND_URL_PATTERN = "/send/*";
	public static final String TRAN_EXE_V2_LOCAL_URL = "http://localhost:8080";
	public static final String SEND_CRYPTO_DECRYPT_URI = "/send/v1/send-crypto/jwe/decrypt";
	public static final String SEND_CRYPTO_ENCRYPT_URI = "/send/v1/send-crypto/jwe/encrypt";
	public static final String SEND_CRYPTO_VERIFY_URI = "/send/v1/send-crypto/jws/verify";
	

	/**
	 * Single-letter flag values; these are Strings, unlike the Character encryption flags further
	 * down.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	public static final String ACTIVE = "A";
	public static final String SUSPENDED = "S";
	public static final String UNAUTHORIZED_ACCESS_MSG = "Unauthorized Access";
	/**
	 * With String.matches an empty string also passes, since the star allows zero digits; "123"
	 * passes and "12a" does not.
	 */
	public static final String REGEX_NUMERIC = "[0-9]*";
	public static final String VALUE_IS_REQUIRED = "Value is required";
	public static final String INVALID_VALUE = "Invalid value";
	public static final String INVALID_FORMAT = "Value contains invalid character(s)";
	public static final String INVALID_ENCRYPTED_PAYLOAD_DATA_FORMAT = "Invalid Encrypted Payload Data Format";
	
	public static final String REQUEST_REF_ID = "requestRefId";
	public static final String HEADER_REQUEST_ID = "requestId";
	
	public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	public static final String PRODUCT_NAME_PAYMENT_API = "MasterCardSendFundsTransfer";

	public static final String CORRELATION_ID = "correlationId";
	public static final String CORRELATION_ID_XMLGW_HEADER = "correlation-id";
	public static final String ERRORS_FIELD_NAME = "Errors";
	public static final String ERROR_FIELD_NAME = "Error";
	public static final String ERROR_DETAILS_FIELD_NAME = "Details";
	public static final String ERROR_DETAIL_FIELD_NAME = "Detail";
	public static final String ERROR_DETAIL_CODE_FIELD_NAME = "Value";
	public static final String COMMONS_ERROR_FIELD_NAME = "Error";
	
	public static final String RQST = "rqst_";
	public static final String PARTNER = "ptnr_";
	
	public static final String X_B3_TRACE_ID = "X-B3-TraceId";

    // Prism constants
	public static final String SEND_CRYPTO_PROPERTY_FROM_YAML = "sendcrypto";
	
	/**
	 * Matches one or more carriage returns followed by one or more line feeds, so a CR LF pair
	 * matches while a lone line feed does not.
	 */
	public static final String REGEX_TO_CLEAN_JSON_STRING = "\\r+\\n+";
	public static final String TRANSACTION_STATUS_APPROVED = "APPROVED";
	public static final String TRANSACTION_STATUS_DECLINED = "DECLINED";
	/**
	 * Enum.valueOf with one of these single letters returns the constant; any other string throws
	 * IllegalArgumentException.
	 */
	public enum BUSN_PARTNER_TYPE {T, M, S, R, Y, N, I, F, G, P };

	/**
	 * Arrays.asList gives a fixed-size list, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> XB_ELIGIBLE_CODE = Arrays.asList("D", "Y", "U");

	public static final String PROFILE_LOCAL = "local";
	
	/**
	 * Same Character type as the values in EncryptCache.getBusnPrtnrEncryptMap, so a partner's
	 * setting can be compared with these using equals.
	 */
	public static final Character ENCYPTION_ENABLED = 'E'; // mandatory
	public static final Character ENCYPTION_DISABLED = 'D'; //disabled
	public static final Character ENCYPTION_FLEXIBLE = 'F'; //optional

    public static final String PRISM_SERVICE_NAMESPACE = "com.sylatix.send.services";
    public static final String PRISM_SERVICE_NAME_SEND_CRYPTO = "send-crypto";

	public static final String WALLET_PROVIDER_SIGNATURE = "additionalProgramData.crossNetwork.walletProviderSignature";
	
	//used for regex
	public static final String REGEX_ALPHANUMERIC_SPECIAL_WITHOUT_SPACE = "[a-zA-Z0-9\\!\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\<\\=\\>\\?\\@\\[\\]\\_\\`\\{\\|\\}\\~]*";

}
