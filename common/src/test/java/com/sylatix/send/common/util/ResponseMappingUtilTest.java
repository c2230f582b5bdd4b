/*
 * Checks ResponseMappingUtil's JSON conversions both ways: writing objects, passing strings
 * through, failing on an object it cannot write, and lenient reading that returns null on bad
 * input.
 */
package com.sylatix.send.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sylatix.send.common.domain.error.Error;
import com.sylatix.send.common.domain.error.Errors;
import com.sylatix.send.common.domain.error.ServiceException;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class ResponseMappingUtilTest {

    @Test
    void convertsObjectsToJsonAndLeavesStringsAsTheyAre() {
        Error error = new Error();
        error.setSource("amount");
        // Only the set field is written, and the list goes under the name Error as a JSON array.
        assertEquals("{\"Error\":[{\"Source\":\"amount\"}]}",
                ResponseMappingUtil.convertObjToJsonString(new Errors(Collections.singletonList(error))));
        // A String goes back as given, neither checked nor quoted.
        assertEquals("{not json", ResponseMappingUtil.convertObjToJsonString("{not json"));
        // A plain Object has no properties to write, and the failure reaches the caller as a
        // ServiceException with status 500.
        ServiceException failure = assertThrows(ServiceException.class,
                () -> ResponseMappingUtil.convertObjToJsonString(new Object()));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, failure.getStatus());
    }

    @Test
    void readsLenientlyAndGivesNullOnBadInput() {
        // Reading accepts unquoted names, takes a single object as a one-item list and skips the
        // unknown extra field.
        Errors errors = ResponseMappingUtil.convertResponseStringToObject("{Error:{Source:\"amount\"},extra:1}", Errors.class);
        assertEquals("amount", errors.getErrorList().get(0).getSource());
        // Input that cannot be parsed gives null rather than an exception.
        assertNull(ResponseMappingUtil.convertResponseStringToObject("not json", Errors.class));
    }
}
