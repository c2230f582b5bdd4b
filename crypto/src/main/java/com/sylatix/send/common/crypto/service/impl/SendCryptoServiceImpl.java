/*
 * Runs a remote crypto service on the servlet layer's behalf: it decrypts incoming request bodies,
 * encrypts outgoing response bodies and verifies signatures. decrypt and encrypt first map the
 * body into a request object and add the client-id header and product name. They then check the
 * partner's encryption code, which EncryptCache finds from a URI path segment. When the local
 * Spring profile is active the service is called directly through RestTemplate, and otherwise
 * through a Prism request built by callToSendCryptoPrism. Remote errors pass through
 * adaptErrorsFromSendCryptoService, and Prism results pass through processSendCryptoPrismResponse,
 * which maps 200/201 bodies and turns most other statuses into thrown exceptions. Decryption runs
 * only when validation has set the caller's MutableBoolean to true, and nothing here ever resets
 * it to false.
 */
package com.sylatix.send.common.crypto.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylatix.apie.synapse.prism.Header;
import com.sylatix.apie.synapse.prism.Method;
import com.sylatix.apie.synapse.prism.PrismRequest;
import com.sylatix.apie.synapse.prism.PrismResponse;
import com.sylatix.send.common.cache.EncryptCache;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.crypto.decryption.SendCryptoDecryptRequest;
import com.sylatix.send.common.crypto.decryption.SendCryptoDecryptResponse;
import com.sylatix.send.common.crypto.encryption.SendCryptoEncryptRequest;
import com.sylatix.send.common.crypto.encryption.SendCryptoEncryptResponse;
import com.sylatix.send.common.crypto.service.SendCryptoService;
import com.sylatix.send.common.crypto.verification.SendCryptoVerifyRequest;
import com.sylatix.send.common.crypto.verification.SendCryptoVerifyResponse;
import com.sylatix.send.common.domain.BaseRest;
import com.sylatix.send.common.domain.error.Error;
import com.sylatix.send.common.domain.error.ErrorCodes;
import com.sylatix.send.common.domain.error.ErrorResponse;
import com.sylatix.send.common.domain.error.ServiceError;
import com.sylatix.send.common.domain.error.ServiceException;
import com.sylatix.send.common.util.HidePCIData;
import com.sylatix.send.common.util.ResponseMappingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Component
public class SendCryptoServiceImpl implements SendCryptoService {

	private static final Logger log = LoggerFactory.getLogger(SendCryptoServiceImpl.class);

	private RestTemplate restTemplate;

	private ObjectMapper mapper;

	/**
	 * Base URL that the URI constants are appended to, used only on the local-profile RestTemplate
	 * paths.
	 */
	private String sendCryptoHost;
	
	/**
	 * Two-step lookup: a partner path segment gives a partner id, and that id gives the partner's
	 * single-character encryption code.
	 */
	private EncryptCache encryptCache;

	/**
	 * Checked on every call to choose between a direct RestTemplate call (local profile) and a
	 * Prism call.
	 */
	Environment environment;
	
	private ServiceError serviceError;
	
	/**
	 * Stamped into every decrypt and encrypt request, and defaults to Payment_API when the
	 * property is absent.
	 */
	String productName;
	
	/**
	 * Used as both the per-request and the overall Prism timeout, so each Prism call is bounded at
	 * 20 seconds.
	 */
	private static final int PRISM_TIMEOUT_MS = 20000;
	
	@Autowired
	public SendCryptoServiceImpl(RestTemplate restTemplate, ObjectMapper mapper, EncryptCache encryptCache,
			@Value("${sendcrypto.host}") String sendCryptoHost,
			@Value("${sendcrypto.productname:Payment_API}") String productName,
			Environment environment, ServiceError serviceError) {
		this.restTemplate = restTemplate;
		this.mapper = mapper;
		this.encryptCache = encryptCache;
		this.sendCryptoHost = sendCryptoHost;
		this.environment = environment;
		this.serviceError = serviceError;
		this.productName = productName;
	}

	/**
	 * Returns an empty response with no errors when the body cannot be mapped, and also when
	 * validation finds no errors but leaves the flag false, which is how a plain request passes
	 * through unchanged.
	 */
	@Override
	public SendCryptoDecryptResponse decrypt(final HttpServletRequest httpServletRequest,
			final String requestBody, final MutableBoolean doesMeetDecryptionRequirements) {
		final SendCryptoDecryptResponse sendCryptoDecryptResponse = new SendCryptoDecryptResponse();
		
		final SendCryptoDecryptRequest sendCryptoDecryptRequest = buildSendCryptoDecryptRequest(
				httpServletRequest, requestBody);

		if (sendCryptoDecryptRequest != null) {
			// A blank cipher means the body arrived in plain form, so it is logged here with PCI
			// data masked and the cleaning regex applied. Encrypted bodies are logged only after
			// decryption.
			if (StringUtils.isBlank(sendCryptoDecryptRequest.getCipher())) {
				log.info("Request was a Encrypted Payload : N {} " ,
						HidePCIData.maskAllPCIDataInJsonString(requestBody.replaceAll(SendConstants.REGEX_TO_CLEAN_JSON_STRING, "")));
			}
			
			// Fills the request's error list and may set the flag. Both must be read after this
			// call, because the branch below depends on them.
			isRequestValidForDecryption(httpServletRequest, sendCryptoDecryptRequest, doesMeetDecryptionRequirements);
			if (CollectionUtils.isEmpty(sendCryptoDecryptRequest.getErrorList()) 
					&& doesMeetDecryptionRequirements.booleanValue()) {
				// On the Prism path this can return null when the Prism response is null, and that
				// null is passed straight back to the caller.
				return callSendCryptoDecryptionService(sendCryptoDecryptRequest);
			} else {
				// Setting the Errors list returned and the above if logic will
				// make sure the response is not sent further to call the SendCrypto.
				sendCryptoDecryptResponse.setErrorList(sendCryptoDecryptRequest.getErrorList());
				return sendCryptoDecryptResponse;
			} 
		} else {
			return sendCryptoDecryptResponse;
		}
	}
	
	/**
	 * When the outgoing body itself maps to a request that carries errors, those errors are copied
	 * and nothing is encrypted. When the partner is not eligible, an empty response is returned.
	 */
	@Override
	public SendCryptoEncryptResponse encrypt(final HttpServletResponse httpServletResponse,
			final HttpServletRequest httpServletRequest, final String responseBody,
			final MutableBoolean doesMeetEncryptionRequirements) {
		final SendCryptoEncryptResponse sendCryptoEncryptResponse = new SendCryptoEncryptResponse();
		
		final SendCryptoEncryptRequest sendCryptoEncryptRequest = buildSendCryptoEncryptRequest(httpServletRequest, responseBody);
		if (sendCryptoEncryptRequest != null) {
			if (sendCryptoEncryptRequest.getErrorList() == null
					|| sendCryptoEncryptRequest.getErrorList().isEmpty()) {
				log.info("Response Payload : {} ",
						HidePCIData.maskAllPCIDataInJsonString(responseBody));
				if (isRequestEligibleForEncryption(httpServletRequest)) {
					return callSendCryptoEncryptionService(sendCryptoEncryptRequest);
				}
			} else {
				sendCryptoEncryptResponse.setErrorList(sendCryptoEncryptRequest.getErrorList());
			}
		}
		return sendCryptoEncryptResponse;
	}

	/**
	 * Scans every path segment without stopping early. A partner whose code is enabled always
	 * qualifies, and a flexible partner qualifies only when the x-encrypted header parses as true.
	 * For example, "TRUE" qualifies, while "yes" or a missing header does not. Segments matching
	 * no cache entry leave the result false.
	 */
	private boolean isRequestEligibleForEncryption(final HttpServletRequest httpServletRequest) {
		boolean isEligible = false;

		String[] uriPathArray = httpServletRequest.getRequestURI() != null
				? httpServletRequest.getRequestURI().split(SendConstants.FORWARD_SLASH) : null;

		if ((uriPathArray != null && uriPathArray.length > 0)) {
			for (String pathVariable : uriPathArray) {
				if (pathVariable != null && pathVariable.startsWith(SendConstants.PARTNER)) {
					Long partnerId = encryptCache.getBusnPrtnrCache().get(pathVariable);
					Character dbPartnerEncryptionCode = encryptCache.getBusnPrtnrEncryptMap().get(partnerId);

					if (SendConstants.ENCYPTION_ENABLED.equals(dbPartnerEncryptionCode)) {
						isEligible = true;
					} else if (SendConstants.ENCYPTION_FLEXIBLE.equals(dbPartnerEncryptionCode)) {
						String headerEncryptionFlag = httpServletRequest.getHeader(BaseRest.HTTP_HEADER_X_ENCRYPTED);

						if ((StringUtils.isNotEmpty(headerEncryptionFlag))
								&& (Boolean.TRUE.equals(Boolean.valueOf(headerEncryptionFlag)))) {
							isEligible = true; 
						}
					}
				}
			}
		}
		return isEligible;
	}

	/**
	 * Returns an empty response when Prism gives no response. Non-2xx Prism statuses throw from
	 * processSendCryptoPrismResponse instead of returning.
	 */
	private SendCryptoEncryptResponse callSendCryptoEncryptionService(
			final SendCryptoEncryptRequest sendCryptoEncryptRequest) {
		SendCryptoEncryptResponse sendCryptoEncryptResponse = new SendCryptoEncryptResponse();
		
		if (environment.acceptsProfiles(SendConstants.PROFILE_LOCAL)) {
			return callSendCryptoEncryptServiceLocally(sendCryptoEncryptRequest, sendCryptoEncryptResponse);
		} else {
			String jsonRequest = ResponseMappingUtil.convertObjToJsonString(sendCryptoEncryptRequest);
			final PrismResponse prismResponse = callToSendCryptoPrism(jsonRequest, SendConstants.SEND_CRYPTO_ENCRYPT_URI);
			if(prismResponse != null) {
				return processSendCryptoPrismResponse(prismResponse.getResponseEntityAsString(), 
						prismResponse.getResponseCode(), SendCryptoEncryptResponse.class);
			}
		}
		return sendCryptoEncryptResponse;
	}

	/**
	 * The caller's response object is filled with errors on failure, but a successful call
	 * replaces it entirely with the mapped body.
	 */
	private SendCryptoEncryptResponse callSendCryptoEncryptServiceLocally(
			final SendCryptoEncryptRequest sendCryptoEncryptRequest, SendCryptoEncryptResponse sendCryptoEncryptResponse) {
		JSONArray errorArray = null;
		String encryptedResponse = null;

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
		headers.add(SendConstants.CORRELATION_ID_XMLGW_HEADER, MDC.get(SendConstants.CORRELATION_ID));
		HttpEntity<SendCryptoEncryptRequest> entity = new HttpEntity<>(sendCryptoEncryptRequest, headers);

		try {
			encryptedResponse = restTemplate.exchange(sendCryptoHost + SendConstants.SEND_CRYPTO_ENCRYPT_URI,
					HttpMethod.POST, entity, String.class).getBody();
		} catch (HttpClientErrorException httpClientErrorException) {
			// Puts the first 16 characters of a random UUID string, hyphens included, into the
			// trace id for the rest of this thread's logging.
			MDC.put(SendConstants.X_B3_TRACE_ID, UUID.randomUUID().toString().substring(0, 16));  
			String exceptionResponseBody = httpClientErrorException.getResponseBodyAsString();

			try {
				// JSON parsing and the lookup of the nested errors array share one try block here,
				// so a body that is not JSON, or that lacks the array, gives one system error
				// instead of an exception.
				errorArray = new JSONObject(exceptionResponseBody).getJSONObject(SendConstants.ERRORS_FIELD_NAME)
						.getJSONArray(SendConstants.ERROR_FIELD_NAME);
			} catch (Exception exception) {
				addServiceException(sendCryptoEncryptResponse, exception);
			}
			if (errorArray != null) {
				sendCryptoEncryptResponse.setErrorList(adaptErrorsFromSendCryptoService(errorArray));
			}
			
		} catch (Exception exception) {
			// Any other failure, including 5xx server errors, which are not
			// HttpClientErrorException, becomes a single system error.
			sendCryptoEncryptResponse.addToErrorList(ServiceException.getSystemError().get(0));
			log.error("SendCrypto Encryption Service Unavailable ", exception);
		}

		if (StringUtils.isNotBlank(encryptedResponse)) {
			try {
				// If mapping fails, the errors already collected are kept. After a successful call
				// the response stays empty, with no error.
				sendCryptoEncryptResponse = this.mapper.readValue(encryptedResponse,
						SendCryptoEncryptResponse.class);
			} catch (Exception exception) {
				log.error("Mapping of SendCryptoEncryptResponse Failed", exception);
			}

		}
		return sendCryptoEncryptResponse;
	}

	/**
	 * Returns null when the body cannot be mapped. Only an error-free result gets the client id,
	 * the product name and the raw body as the message to encrypt.
	 */
	private SendCryptoEncryptRequest buildSendCryptoEncryptRequest(final HttpServletRequest httpServletRequest, 
			final String responseBody) {
		SendCryptoEncryptRequest sendCryptoEncryptRequest = null;

		try {
			sendCryptoEncryptRequest = this.mapper.readValue(responseBody,
					SendCryptoEncryptRequest.class);
		} catch (Exception exception) {
			log.error("Mapping of SendCryptoRequest Failed", exception);
		}

		if (sendCryptoEncryptRequest != null && CollectionUtils.isEmpty(sendCryptoEncryptRequest.getErrorList())) {
			sendCryptoEncryptRequest.setOpenApiClientId(
					httpServletRequest.getHeader(BaseRest.X_OPENAPI_CLIENTID));
			sendCryptoEncryptRequest.setProductName(productName);
			sendCryptoEncryptRequest.setMessage(responseBody);
		}
		return sendCryptoEncryptRequest;
	}

	/**
	 * Each partner segment in the URI is checked against that partner's code. The loop returns as
	 * soon as a helper reports that a decision was made. Otherwise the list, which may be empty,
	 * is stored on the request, and later segments keep adding to the same list.
	 */
	private void isRequestValidForDecryption(final HttpServletRequest httpServletRequest,
			final SendCryptoDecryptRequest sendCryptoDecryptRequest, MutableBoolean doesMeetDecryptionRequirements) {
		ArrayList<Error> errorList = new ArrayList<>();

		String headerEncryptionFlag = httpServletRequest.getHeader(BaseRest.HTTP_HEADER_X_ENCRYPTED);

		String[] uriPathArray = httpServletRequest.getRequestURI() != null
				? httpServletRequest.getRequestURI().split(SendConstants.FORWARD_SLASH) : null;

		if ((uriPathArray != null && uriPathArray.length > 0)) {
			for (String pathVariable : uriPathArray) {
				if (pathVariable != null && pathVariable.startsWith(SendConstants.PARTNER)) {
					Long partnerId = encryptCache.getBusnPrtnrCache().get(pathVariable);
					Character dbPartnerEncryptionCode = encryptCache.getBusnPrtnrEncryptMap().get(partnerId);

					// By the trace under whenEncryptionIsEnabledInDb, this branch always returns,
					// so an enabled partner never reaches the flexible check or the assignment
					// below.
					if (SendConstants.ENCYPTION_ENABLED.equals(dbPartnerEncryptionCode)) {
						if (whenEncryptionIsEnabledInDb(sendCryptoDecryptRequest,
								doesMeetDecryptionRequirements, errorList, headerEncryptionFlag))// encrypted
						{
							return;
						}
						
					}
					
					if (SendConstants.ENCYPTION_FLEXIBLE.equals(dbPartnerEncryptionCode)) {
						if (whenEncryptionIsFlexibleInDb(sendCryptoDecryptRequest,
								doesMeetDecryptionRequirements, errorList, headerEncryptionFlag))// non-encrypted
						{
							return;
						}
					}

					// Reached for flexible partners whose helper returned false, which includes
					// the missing-header-with-cipher error, and for codes that are neither enabled
					// nor flexible. An unknown code stores an empty list, so decrypt returns no
					// errors and does not decrypt.
					sendCryptoDecryptRequest.setErrorList(errorList);
				}
			}
		}
	}

	/**
	 * Returns true when the outcome is settled, meaning errors were stored, decryption was
	 * requested, or the payload is plain. For example, header "true" with a cipher sets the flag,
	 * header "false" with a cipher gives an error, and no header with no cipher is treated as
	 * plain.
	 */
	private boolean whenEncryptionIsFlexibleInDb(SendCryptoDecryptRequest sendCryptoDecryptRequest,
			MutableBoolean doesMeetDecryptionRequirements,
			ArrayList<Error> errorList, String headerEncryptionFlag) {
		validateWhenEncryptionNotEnabled(sendCryptoDecryptRequest, errorList, headerEncryptionFlag);
		if (!CollectionUtils.isEmpty(errorList)) {
			sendCryptoDecryptRequest.setErrorList(errorList);
			return true;
		}
		else if (StringUtils.isNotEmpty(headerEncryptionFlag)) {
			if (Boolean.TRUE.equals(Boolean.valueOf(headerEncryptionFlag))) {
				if(StringUtils.isNotBlank(sendCryptoDecryptRequest.getCipher())) {
					doesMeetDecryptionRequirements.setTrue();
					return true;
				}
			} else if (Boolean.FALSE.equals(Boolean.valueOf(headerEncryptionFlag))) {
				if(StringUtils.isBlank(sendCryptoDecryptRequest.getCipher())) {
					return true;
				}
			}
		} else {
			// With no header, the payload must be plain. A cipher gets an error and a false
			// return, so the caller stores that error at its final assignment.
			if(StringUtils.isBlank(sendCryptoDecryptRequest.getCipher())) {
				return true;
			} else {
				//non blank request for non-encrypted
				addError(errorList, ErrorCodes.INVALID_INPUT_FORMAT, 
						SendConstants.INVALID_ENCRYPTED_PAYLOAD_DATA_FORMAT, SendCryptoDecryptRequest.ENCRYPTED_PAYLOAD_DATA);
			}
		}
		return false;
	}

	/**
	 * Validation leaves no errors only when the header is non-empty, parses as true and the cipher
	 * is not blank, which is exactly the second condition. So this method always returns true,
	 * with either errors stored or the flag set.
	 */
	private boolean whenEncryptionIsEnabledInDb(SendCryptoDecryptRequest sendCryptoDecryptRequest,
			MutableBoolean doesMeetDecryptionRequirements,
			ArrayList<Error> errorList, String headerEncryptionFlag) {
		validateWhenEncryptionEnabled(sendCryptoDecryptRequest, errorList, headerEncryptionFlag);
		if (!CollectionUtils.isEmpty(errorList)) {
			sendCryptoDecryptRequest.setErrorList(errorList);
			return true;
		}	else if ((StringUtils.isNotEmpty(headerEncryptionFlag))
				&& (Boolean.TRUE.equals(Boolean.valueOf(headerEncryptionFlag)))
				&& (StringUtils.isNotBlank(sendCryptoDecryptRequest.getCipher()))) {
			doesMeetDecryptionRequirements.setTrue();
			return true;
		} 
		return false;
	}

	private void validateWhenEncryptionNotEnabled(SendCryptoDecryptRequest sendCryptoDecryptRequest,
			ArrayList<Error> errorList, String headerEncryptionFlag) {
		// The parentheses wrap the whole ||, so this is true when the header is non-blank and does
		// not parse as true. A cipher is then rejected, for example with header "false" or "no".
		if (Boolean.FALSE.equals(Boolean.valueOf(headerEncryptionFlag) 
				|| StringUtils.isBlank(headerEncryptionFlag))
				&& StringUtils.isNotBlank(sendCryptoDecryptRequest.getCipher())) {
			addError(errorList, ErrorCodes.INVALID_INPUT_FORMAT, 
					SendConstants.INVALID_ENCRYPTED_PAYLOAD_DATA_FORMAT, SendCryptoDecryptRequest.ENCRYPTED_PAYLOAD_DATA);
		}
		if (StringUtils.isNotBlank(headerEncryptionFlag)
				&& Boolean.TRUE.equals(Boolean.valueOf(headerEncryptionFlag))
				&& StringUtils.isBlank(sendCryptoDecryptRequest.getCipher())) {
			// x-encrypted: true and data is blank then it should be invalid
			addError(errorList, ErrorCodes.INVALID_INPUT_FORMAT, 
					SendConstants.INVALID_ENCRYPTED_PAYLOAD_DATA_FORMAT, SendCryptoDecryptRequest.ENCRYPTED_PAYLOAD_DATA);
		}
	}

	private void validateWhenEncryptionEnabled(SendCryptoDecryptRequest sendCryptoDecryptRequest,
			ArrayList<Error> errorList, String headerEncryptionFlag) {
		// An absent or empty header adds the missing-header error here. It also adds the
		// invalid-value error below, because Boolean.valueOf of null or "" is false. So a request
		// with no header and no cipher collects three errors.
		if (StringUtils.isEmpty(headerEncryptionFlag)) {
			addError(errorList, ErrorCodes.MISSING_REQUIRED_INPUT,
					SendConstants.VALUE_IS_REQUIRED, BaseRest.HTTP_HEADER_X_ENCRYPTED);
		}
		if (Boolean.FALSE.equals(Boolean.valueOf(headerEncryptionFlag))) {
			addError(errorList, ErrorCodes.INVALID_INPUT_VALUE,
					SendConstants.INVALID_VALUE, BaseRest.HTTP_HEADER_X_ENCRYPTED);
		}
		if (StringUtils.isBlank(sendCryptoDecryptRequest.getCipher())) {
			addError(errorList, ErrorCodes.INVALID_INPUT_FORMAT, 
					SendConstants.INVALID_ENCRYPTED_PAYLOAD_DATA_FORMAT, SendCryptoDecryptRequest.ENCRYPTED_PAYLOAD_DATA);
		}
	}

	/**
	 * Errors with a null or blank code are dropped silently. Every error built here is marked
	 * non-recoverable, and its reason code comes from the code's toString.
	 */
	private void addError(ArrayList<Error> errorList, ErrorCodes errorCode, String description, String fieldName) {
		if (errorCode != null && StringUtils.isNotBlank(errorCode.toString())) {
			Error error = new Error();
			error.setSource(fieldName);
			error.setReasonCode(errorCode.toString());
			error.setErrorDetailCode(errorCode.value());
			error.setRecoverable(Boolean.FALSE);
			error.setDescription(description);
			errorList.add(error);
		}
	}

	/**
	 * Returns null when mapping fails, for example on malformed JSON. Unlike the encrypt builder,
	 * it does not set a message, because the cipher comes from the parsed body itself.
	 */
	public SendCryptoDecryptRequest buildSendCryptoDecryptRequest(final HttpServletRequest httpServletRequest,
			final String requestbody)
	{
		SendCryptoDecryptRequest sendCryptoDecryptRequest = null;
		try {
			sendCryptoDecryptRequest = this.mapper.readValue(requestbody,
					SendCryptoDecryptRequest.class);
		} catch (Exception exception) {
			log.error("Mapping of SendCryptoRequest Failed", exception);
		}
		if (sendCryptoDecryptRequest != null) {
			sendCryptoDecryptRequest.setOpenApiClientId(
					httpServletRequest.getHeader(BaseRest.X_OPENAPI_CLIENTID));
			sendCryptoDecryptRequest.setProductName(productName);
		}
		return sendCryptoDecryptRequest;
	}

	/**
	 * The Prism branch logs the decrypted body masked, in the same format decrypt uses for plain
	 * bodies.
	 */
	private SendCryptoDecryptResponse callSendCryptoDecryptionService(final SendCryptoDecryptRequest sendCryptoDecryptRequest) {
		SendCryptoDecryptResponse sendCryptoDecryptResponse = new SendCryptoDecryptResponse();
		
		if (environment.acceptsProfiles(SendConstants.PROFILE_LOCAL)) {
			return callSendCryptoDecryptServiceLocally(sendCryptoDecryptRequest,
					sendCryptoDecryptResponse);
		} else {
			String jsonRequest = ResponseMappingUtil.convertObjToJsonString(sendCryptoDecryptRequest);
			final PrismResponse prismResponse = callToSendCryptoPrism(jsonRequest, SendConstants.SEND_CRYPTO_DECRYPT_URI);
			if(prismResponse != null) {
				if (StringUtils.isNotBlank(prismResponse.getResponseEntityAsString())) {
					log.info("Request was a Encrypted Payload : Y {}" ,
							HidePCIData.maskAllPCIDataInJsonString(prismResponse.getResponseEntityAsString().replaceAll(SendConstants.REGEX_TO_CLEAN_JSON_STRING, "")));
				}
				
				return processSendCryptoPrismResponse(prismResponse.getResponseEntityAsString(), 
						prismResponse.getResponseCode(), SendCryptoDecryptResponse.class);
				
			} else {
				return null;
			}
		}
	}

	private SendCryptoDecryptResponse callSendCryptoDecryptServiceLocally(
			final SendCryptoDecryptRequest sendCryptoDecryptRequest, SendCryptoDecryptResponse sendCryptoDecryptResponse) {
		JSONArray errorArray = null;
		String decryptedResponse = null;

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
		headers.add(SendConstants.CORRELATION_ID_XMLGW_HEADER, MDC.get(SendConstants.CORRELATION_ID));
		HttpEntity<SendCryptoDecryptRequest> entity = new HttpEntity<>(sendCryptoDecryptRequest, headers);

		try {
			decryptedResponse = restTemplate.exchange(sendCryptoHost + SendConstants.SEND_CRYPTO_DECRYPT_URI,
					HttpMethod.POST, entity, String.class).getBody();
		} catch (HttpClientErrorException httpClientErrorException) {

			// A non-blank error body goes to the JSONObject constructor outside the inner try, so
			// a body that is not JSON throws JSONException out of this method. A blank body
			// becomes a system error.
			String exceptionResponseBody = httpClientErrorException.getResponseBodyAsString();
			if (StringUtils.isNotBlank(exceptionResponseBody)) {
				JSONObject jsonObject = new JSONObject(exceptionResponseBody);

				try {
					errorArray = jsonObject.getJSONObject(SendConstants.ERRORS_FIELD_NAME).getJSONArray(SendConstants.ERROR_FIELD_NAME);
				} catch (Exception exception) {
					addServiceException(sendCryptoDecryptResponse, exception);
				}
				// When the errors array is missing, a system error has already been added and
				// control falls through. decryptedResponse is still null, so the response is
				// returned with just that error.
				if (errorArray != null) {
					sendCryptoDecryptResponse.setErrorList(adaptErrorsFromSendCryptoService(errorArray));
					return sendCryptoDecryptResponse;
				}
			} else {
				addServiceException(sendCryptoDecryptResponse, httpClientErrorException);
			}
		} catch (Exception exception) {
			addServiceException(sendCryptoDecryptResponse, exception);
			return sendCryptoDecryptResponse;
		}

		if (StringUtils.isNotBlank(decryptedResponse)) {
			try {
				// A mapping failure is only logged, and the earlier empty response is returned,
				// with no error to show that decryption did not happen.
				sendCryptoDecryptResponse = this.mapper.readValue(decryptedResponse,
						SendCryptoDecryptResponse.class);
				
				if (StringUtils.isNotBlank(sendCryptoDecryptResponse.getMessage())) {
					log.info("Request was a Encrypted Payload : Y {}" ,
							HidePCIData.maskAllPCIDataInJsonString(sendCryptoDecryptResponse.getMessage()
									.replaceAll(SendConstants.REGEX_TO_CLEAN_JSON_STRING, "")));
				}

				return sendCryptoDecryptResponse;
			} catch (Exception exception) {
				log.error("Mapping of SendCryptoDecryptResponse Failed ", exception);
			}
		}
		return sendCryptoDecryptResponse;
	}

	/**
	 * Always adds the first system error. Only SendCryptoVerifyRequest instances get the
	 * verification log wording, and every other response, including encrypt responses, is logged
	 * with the decryption wording.
	 */
	private void addServiceException(final ErrorResponse errorResponse, final Exception exception) {
		errorResponse.addToErrorList(ServiceException.getSystemError().get(0));
		if (errorResponse instanceof SendCryptoVerifyRequest) {
			log.error("SendCrypto Verification Service Unavailable " + exception);
		} else {
			log.error("SendCrypto Decryption Service Unavailable " + exception);
		}
	}

	/**
	 * Keeps errors whose reason code or detail code is on the allowed lists. All other errors are
	 * logged and collapsed into one system error, placed where the first of them appeared. For
	 * example, [allowed A, unknown B, unknown C] becomes [A, system]. An empty array gives an
	 * empty list.
	 */
	private List<Error> adaptErrorsFromSendCryptoService(JSONArray errorArray) {
		JSONObject objectInArray;
		Error convertedErrorObject;
		List<Error> localErrorList = new ArrayList<>();
		boolean systemErrorAdded = false;

		if (errorArray.length() > 0) {

			for (int i = 0, size = errorArray.length(); i < size; i++) {

				objectInArray = errorArray.getJSONObject(i);
				convertedErrorObject = new Error(objectInArray);

				if (ErrorCodes.SEND_CRYPTO_ALLOWED_REASON_CODES.contains(convertedErrorObject.getReasonCode())
						|| ErrorCodes.SEND_CRYPTO_ALLOWED_ERROR_CODES.contains(convertedErrorObject.getErrorDetailCode())) {
					localErrorList.add(convertedErrorObject);
				} else {
					logNotHandledSendCryptoErrors(convertedErrorObject);

					if(!systemErrorAdded) {
						systemErrorAdded = true;
						localErrorList.add(ServiceException.getSystemError().get(0));
					}
				}
			}
		}
		return localErrorList;
	}

	/**
	 * Writes one log line with every field of the rejected error, because that error is replaced
	 * by the generic system error and would otherwise be lost.
	 */
	private void logNotHandledSendCryptoErrors(final Error convertedErrorObject) {
		final String errorLog = new StringBuilder()
				.append(" Error thrown by Send Crypto RequestId : ")
				.append(convertedErrorObject.getRequestId()).append(", ").append("Source").append(" : ")
				.append(convertedErrorObject.getSource()).append(", ").append("ReasonCode").append(" : ")
				.append(convertedErrorObject.getReasonCode()).append(", ").append("Description").append(" : ")
				.append(convertedErrorObject.getDescription()).append(", ").append("Recoverable")
				.append(" : ").append(convertedErrorObject.getRecoverable()).append(", ")
				.append("ErrorDetailCode").append(" : ").append(convertedErrorObject.getErrorDetailCode()).toString();
		log.error(errorLog);
	}
	
	/**
	 * An incomplete request throws a 500. A null response, from a Prism timeout or a null body, is
	 * logged and returned, so the caller proceeds optimistically. An explicit false result throws
	 * 401 with the wallet provider signature as the source.
	 */
	@Override
	public SendCryptoVerifyResponse verify(SendCryptoVerifyRequest sendCryptoVerifyRequest) {
		SendCryptoVerifyResponse sendCryptoVerifyResponse = null;
		if(Objects.isNull(sendCryptoVerifyRequest) 
				|| StringUtils.isEmpty(sendCryptoVerifyRequest.getOpenApiClientId())
				|| StringUtils.isEmpty(sendCryptoVerifyRequest.getProductName()) 
				|| StringUtils.isEmpty(sendCryptoVerifyRequest.getSignature())) {
			throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
					ServiceException.getSystemError());
		}
		else {
			if (environment.acceptsProfiles(SendConstants.PROFILE_LOCAL)) {
				sendCryptoVerifyResponse = callSendCryptoVerifyServiceLocally(sendCryptoVerifyRequest);
			} else {
				// Logs the signature without masking, unlike the request and response bodies
				// elsewhere in this class.
				log.info("making Prism call with openApiClientId: {} and productName: {} and walletProviderSignature: {}",
						sendCryptoVerifyRequest.getOpenApiClientId(), 
						sendCryptoVerifyRequest.getProductName(), 
						sendCryptoVerifyRequest.getSignature());

				String jsonRequest = ResponseMappingUtil.convertObjToJsonString(sendCryptoVerifyRequest);
				PrismResponse prismResponse = callToSendCryptoPrism(jsonRequest,
						SendConstants.SEND_CRYPTO_VERIFY_URI);
				
				if(Objects.isNull(prismResponse)) {
					throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
							ServiceException.getSystemError());
				}
				
				sendCryptoVerifyResponse = processSendCryptoPrismResponse(prismResponse.getResponseEntityAsString(), 
						prismResponse.getResponseCode(), SendCryptoVerifyResponse.class);
			}
			
			if(Objects.isNull(sendCryptoVerifyResponse)) {
				//optimistic approach
				log.error("Send Crypto Verification Service is not available. Processing transaction using optimistic approval.");
			} else if (!sendCryptoVerifyResponse.isVerified()) {
				//if false status returned, throw error as transaction not authorized
				throw serviceError.createServiceException(HttpStatus.UNAUTHORIZED,
						SendConstants.WALLET_PROVIDER_SIGNATURE,
						ErrorCodes.UNAUTHORIZED_ACCESS.value());
		    }
			log.info("Called SendCryptoVerificationService: Response is: {}", sendCryptoVerifyResponse);
			return sendCryptoVerifyResponse;
		}
	}

	/**
	 * Every failure on this local path throws instead of returning null, so the optimistic
	 * fallback in verify applies only to Prism calls.
	 */
	private SendCryptoVerifyResponse callSendCryptoVerifyServiceLocally(
			final SendCryptoVerifyRequest sendCryptoVerifyRequest) {

		JSONArray errorArray = null;
		String verifyResponse = null;

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
		headers.add(SendConstants.CORRELATION_ID_XMLGW_HEADER, MDC.get(SendConstants.CORRELATION_ID));
		HttpEntity<SendCryptoVerifyRequest> entity = new HttpEntity<>(sendCryptoVerifyRequest, headers);

		try {
			verifyResponse = restTemplate.exchange(sendCryptoHost + SendConstants.SEND_CRYPTO_VERIFY_URI,
					HttpMethod.POST, entity, String.class).getBody();
			log.info("Response from Send Crypto service is: {}", verifyResponse);
		} catch (HttpClientErrorException httpClientErrorException) {
			// A 4xx response with a parseable errors array is rethrown with the original status
			// and the filtered errors. A missing array or a blank body becomes a 500 system error.
			String exceptionResponseBody = httpClientErrorException.getResponseBodyAsString();
			if (StringUtils.isNotBlank(exceptionResponseBody)) {
				JSONObject jsonObject = new JSONObject(exceptionResponseBody);
				try {
					errorArray = jsonObject.getJSONObject(SendConstants.ERRORS_FIELD_NAME).getJSONArray(SendConstants.ERROR_FIELD_NAME);
				} catch (Exception exception) {
					throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
							ServiceException.getSystemError());
				}

				if (errorArray != null) {
					throw serviceError.createErrorResponseFromDbErrorDetails(
							httpClientErrorException.getStatusCode(), adaptErrorsFromSendCryptoService(errorArray));
				}

			} else {
				throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
						ServiceException.getSystemError());
			}
		} catch (Exception exception) {
			throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
					ServiceException.getSystemError());
		}

		try {
			// Mapping failures, including a null body, become a 500 system error.
			return this.mapper.readValue(verifyResponse, SendCryptoVerifyResponse.class);
		} catch (Exception exception) {
			log.error("Mapping of SendCryptoVerifyResponse Failed ", exception);
			throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
					ServiceException.getSystemError());
		}
	}

	/**
	 * Public helper that returns whatever Prism gives back, without checking the status. Callers
	 * pass it to processSendCryptoPrismResponse. The correlation id is copied from MDC, so it must
	 * be set on the calling thread.
	 */
	public PrismResponse callToSendCryptoPrism(final String jsonRequest, String uri) {
		final List<Header> headers = new ArrayList<>();
		headers.add(new Header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE));
		headers.add(new Header(SendConstants.CORRELATION_ID_XMLGW_HEADER, MDC.get(SendConstants.CORRELATION_ID)));
		final PrismRequest prismRequest = PrismRequest.builder().namespaceUri(SendConstants.PRISM_SERVICE_NAMESPACE)
				.serviceName(SendConstants.PRISM_SERVICE_NAME_SEND_CRYPTO).requestMethod(Method.POST)
				.perRequestTimeout(PRISM_TIMEOUT_MS).overallTimeout(PRISM_TIMEOUT_MS).uri(uri)
				.headers(headers).entity(jsonRequest).build();
		log.info("Send Crypto request: {} ", HidePCIData.maskAllPCIDataInJsonString(jsonRequest));
		PrismResponse prismResponse = prismRequest.execute();
		
		// The body is masked before logging and can be null, so it is checked first.
		String response = prismResponse.getResponseEntityAsString() != null ? 
				HidePCIData.maskAllPCIDataInJsonString(prismResponse.getResponseEntityAsString()) : null;
		log.info("response code from prism: " + prismResponse.getResponseCode());
		log.info("response message from prism: " + prismResponse.getResponseMessage());
		log.info("response entity from prism: {}", response);
		
		return prismResponse;
	}
	
	/**
	 * A null body returns null for any status. Statuses 200 and 201 are mapped into the requested
	 * class. Statuses 408, 502 and 504 return null for verification, which allows optimistic
	 * approval, but go to the error handler for decrypt and encrypt. All other statuses go to the
	 * error handler.
	 */
	private <T> T processSendCryptoPrismResponse(final String responseBody, final int statusCode,
			final Class<T> classToMap) {
		log.info("Got Send Crypto Prism Response");
		T mappingClass = null;

		if (responseBody != null) {
			switch (statusCode) {
			case 200:
				log.info("Send Crypto response returned with an HTTP Status of 200");
				mappingClass = ResponseMappingUtil.convertResponseStringToObject(responseBody, classToMap); 
				break;
			case 201:
				log.info("Send Crypto response returned with an HTTP Status of 201");
				mappingClass = ResponseMappingUtil.convertResponseStringToObject(responseBody, classToMap); 
				break;
			case 504:
			case 502:
			case 408:
				if (classToMap == SendCryptoVerifyResponse.class) {
					log.info("{} returned with an HTTP Status of {}", SendCryptoVerifyResponse.class, statusCode);
					log.info("Timeout occurred");
					return null;
				} else {
					handleDefaultCaseForPrismResponse(responseBody, statusCode);
				}
				break;
			default:
				handleDefaultCaseForPrismResponse(responseBody, statusCode);
				break;
			}
		}
		return mappingClass;
	}

	/**
	 * Every path through this method throws. A blank body gives a 500 system error. A body that is
	 * not JSON throws JSONException from the constructor. A missing errors array gives a 500
	 * system error. A found array gives a ServiceException with the Prism status, for example 400
	 * with the filtered errors. HttpStatus.valueOf throws IllegalArgumentException for a status
	 * code Spring does not know.
	 */
	private void handleDefaultCaseForPrismResponse(final String responseBody, final int statusCode) {
		
		log.info("Send Crypto response returned with an HTTP Status other than 200, 201.");
		if (StringUtils.isNotBlank(responseBody)) {
			JSONArray errorArray;
			JSONObject jsonObject = new JSONObject(responseBody);
			try {
				errorArray = jsonObject.getJSONObject(SendConstants.ERRORS_FIELD_NAME).getJSONArray(SendConstants.ERROR_FIELD_NAME);
			} catch (Exception exception) {
				throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
						ServiceException.getSystemError());
			}
			// getJSONArray either returns an array or throws, so this check always passes once it
			// is reached.
			if (errorArray != null) {
				throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.valueOf(statusCode),
						adaptErrorsFromSendCryptoService(errorArray));
			}
		} else {
			throw serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.INTERNAL_SERVER_ERROR,
					ServiceException.getSystemError());
		}
	}
	
}
