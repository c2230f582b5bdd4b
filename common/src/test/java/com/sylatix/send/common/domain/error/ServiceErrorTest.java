/*
 * Tests ServiceError against its own ApiCaches, filled in the constructor with four ErrorMessage
 * entries. Each entry is keyed by an ErrorCodes value, with the text "Description of " plus the
 * constant as description and the constant name as reason code. The tests cover lookup with a
 * default fallback, building a ServiceException from one code or from database errors, mapping
 * validation field errors to reason codes, and a JSON round trip.
 */
package com.sylatix.send.common.domain.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylatix.send.common.cache.ApiCaches;
import com.sylatix.send.common.domain.ErrorMessage;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;

class ServiceErrorTest {

    /**
     * JUnit makes a new test instance per method, so nulling the cache in one test leaves the
     * others with the filled one.
     */
    private final ApiCaches caches = new ApiCaches();
    private final ServiceError serviceError = new ServiceError(caches);

    ServiceErrorTest() {
        // These four codes are the ones that the field error mapping and the database error
        // mapping look up.
        for (ErrorCodes code : Arrays.asList(ErrorCodes.INVALID_INPUT_FORMAT, ErrorCodes.INVALID_INPUT_LENGTH,
                ErrorCodes.INVALID_INPUT_VALUE, ErrorCodes.MISSING_REQUIRED_INPUT)) {
            caches.getErrorMessageCache().put(code.value(), ErrorMessage.builder().errorCode(code.value())
                    .errorDescription("Description of " + code).errorTypeCode("A").reasonCode(code.name()).build());
        }
    }

    /**
     * Builds an error with only a source and a reason name set, the shape that
     * createErrorResponseFromDbErrorDetails takes as input.
     */
    private static Error error(String source, String reasonCode) {
        Error error = new Error();
        error.setSource(source);
        error.setReasonCode(reasonCode);
        return error;
    }

    @Test
    void getCodeReadsTheCacheAndFallsBackToTheDefault() {
        // Code 082000 is the value of INVALID_INPUT_VALUE, as the exception test confirms through
        // its reason code.
        assertSame(caches.getErrorMessageCache().get("082000"), serviceError.getCode("082000"));
        assertEquals(ServiceError.DEFAULT_MSEND_ERR_CD, serviceError.getCode("999999").getErrorCode());
        // With no cache at all, getCode still returns the default message instead of failing.
        caches.setErrorMessageCache(null);
        assertEquals(ServiceError.DEFAULT_MSEND_RSN_CD, serviceError.getCode("082000").getReasonCode());
    }

    @Test
    void createServiceExceptionCarriesOneErrorFromTheCache() {
        ServiceException exception = serviceError.createServiceException(HttpStatus.BAD_REQUEST, "amount", "082000");
        assertEquals(HttpStatus.BAD_REQUEST, exception.getStatus());
        Error error = exception.getErrorList().get(0);
        // The single error takes its reason and description from the cached entry, keeps the
        // requested code as detail code and is marked not recoverable.
        assertEquals(Arrays.asList("amount", "INVALID_INPUT_VALUE", "Description of INVALID_INPUT_VALUE", "082000", false),
                Arrays.asList(error.getSource(), error.getReasonCode(), error.getDescription(),
                        error.getErrorDetailCode(), error.getRecoverable()));
        assertEquals(1, exception.getErrorList().size());
    }

    @Test
    void createErrorResponseFromDbErrorDetailsMapsReasonNamesThroughTheCache() {
        // A lower-case reason name still finds INVALID_INPUT_FORMAT with code 062000, while a name
        // with no cached entry gets both the default reason code and the default error code.
        ServiceException exception = serviceError.createErrorResponseFromDbErrorDetails(HttpStatus.BAD_REQUEST,
                Arrays.asList(error("amount", "invalid_input_format"), error("currency", "NO_SUCH_REASON")));
        List<Error> errors = exception.getErrorList();
        assertEquals(Arrays.asList("amount", "INVALID_INPUT_FORMAT", "062000"),
                Arrays.asList(errors.get(0).getSource(), errors.get(0).getReasonCode(), errors.get(0).getErrorDetailCode()));
        assertEquals(Arrays.asList("currency", ServiceError.DEFAULT_MSEND_RSN_CD, ServiceError.DEFAULT_MSEND_ERR_CD),
                Arrays.asList(errors.get(1).getSource(), errors.get(1).getReasonCode(), errors.get(1).getErrorDetailCode()));
    }

    @Test
    void generateErrorListMapsSizePatternRequiredAndOtherViolations() {
        // The first entry of each codes array names the constraint: Size maps to a length error,
        // Pattern to a format error, NotBlank to a missing input, and Min, standing for any other,
        // to an invalid value. The list keeps the input order.
        List<FieldError> fieldErrors = Arrays.asList(
                new FieldError("o", "name", null, false, new String[] {"Size"}, null, "too long"),
                new FieldError("o", "zip", null, false, new String[] {"Pattern"}, null, "bad"),
                new FieldError("o", "city", null, false, new String[] {"NotBlank"}, null, "value is required"),
                new FieldError("o", "age", null, false, new String[] {"Min"}, null, "too small"));
        List<Error> errors = serviceError.generateErrorList(fieldErrors).getErrorList();
        assertEquals(Arrays.asList("name:INVALID_INPUT_LENGTH", "zip:INVALID_INPUT_FORMAT",
                "city:MISSING_REQUIRED_INPUT", "age:INVALID_INPUT_VALUE"),
                errors.stream().map(e -> e.getSource() + ":" + e.getReasonCode()).collect(Collectors.toList()));
    }

    @Test
    void errorResponseJsonReadsBackThroughErrorJsonObject() throws Exception {
        Error error = serviceError.createServiceException(HttpStatus.BAD_REQUEST, "amount", "082000").getErrorList().get(0);
        error.setRequestId("rqst_1");
        // Written by Jackson and read back with the JSONObject constructor, the item equals the
        // original in every field, the detail code and the recoverable flag included.
        String json = new ObjectMapper().writeValueAsString(new ErrorResponse(Arrays.asList(error)));
        JSONArray items = new JSONObject(json).getJSONObject("Errors").getJSONArray("Error");
        assertEquals(1, items.length());
        assertEquals(error, new Error(items.getJSONObject(0)));
    }
}
