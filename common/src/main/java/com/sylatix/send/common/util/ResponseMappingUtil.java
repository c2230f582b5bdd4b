/*
 * Converts between objects and JSON strings with Jackson, building a fresh ObjectMapper on every
 * call. The constructor keeps a ServiceError built from the injected caches.
 */
package com.sylatix.send.common.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylatix.send.common.cache.ApiCaches;
import com.sylatix.send.common.domain.error.ServiceError;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class ResponseMappingUtil {

	private static final Logger log = LoggerFactory.getLogger(ResponseMappingUtil.class);

	private final ServiceError serviceError;

	public ResponseMappingUtil(ApiCaches apiCaches) {
		this.serviceError = new ServiceError(apiCaches);
	}

	/**
	 * A String argument is returned as it is, because serializing it would wrap it in quotes. A
	 * serialization failure is logged and turned into a 500 service exception.
	 */
	public static String convertObjToJsonString(Object object) {
		ObjectMapper objectMapper = new ObjectMapper();
		if (object instanceof String) {
			return (String) object;
		}
		try {
			return objectMapper.writeValueAsString(object);
		} catch (JsonProcessingException jsonExcp) {
			log.error("Failed to convert object to JSON string: ", jsonExcp);
			throw ServiceError.createServiceException(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Parsing is lenient: it accepts unquoted field names, treats a single value as a one-element
	 * array and ignores unknown properties. Any IOException is logged and null is returned, so
	 * callers must check for null.
	 */
	public static <T> T convertResponseStringToObject(String response, Class<T> classToMap) {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		T converted = null;
		try {
			converted = objectMapper.readValue(response, classToMap);
			log.info("converted string to object: " + converted);
		} catch (IOException excp) {
			log.error("Failed to convert response string to object: ", excp);
		}
		return converted;
	}

}
