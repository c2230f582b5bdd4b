/*
 * Checks that scanning the common package yields an ApiCaches bean whose cache ServiceError reads,
 * and that ApiCaches equality compares the contents of its maps.
 */
package com.sylatix.send.common.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sylatix.send.common.domain.ErrorMessage;
import com.sylatix.send.common.domain.error.ServiceError;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ApiCachesTest {

    @Test
    void scannedContextGivesServiceErrorTheApiCachesBean() {
        // Try-with-resources closes the context and its beans when the test ends.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.sylatix.send.common")) {
            ErrorMessage message = ErrorMessage.builder().errorCode("082000").reasonCode("INVALID_INPUT_VALUE").build();
            context.getBean(ApiCaches.class).getErrorMessageCache().put("082000", message);
            // The very instance placed through ApiCaches comes back from ServiceError, so both
            // beans use the same cache map.
            assertSame(message, context.getBean(ServiceError.class).getCode("082000"));
        }
    }

    @Test
    void equalsComparesContents() {
        ApiCaches one = new ApiCaches();
        ApiCaches other = new ApiCaches();
        one.getBusnPrtnrEncryptMap().put(1L, 'E');
        // Two fresh instances stop being equal once only one map gains an entry, and become equal
        // again with matching hash codes when the other gains the same one.
        assertNotEquals(one, other);
        other.getBusnPrtnrEncryptMap().put(1L, 'E');
        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());
    }
}
