/*
 * Declares two HTTP header names as public string constants, written in lowercase, and a class
 * logger.
 */
package com.sylatix.send.common.domain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseRest {

	private static final Logger log = LoggerFactory.getLogger(BaseRest.class);

	public static final String X_OPENAPI_CLIENTID = "x-openapi-clientid";
	public static final String HTTP_HEADER_X_ENCRYPTED = "x-encrypted";

}
