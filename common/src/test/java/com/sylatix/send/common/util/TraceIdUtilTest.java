/*
 * Checks that generateTraceId prefixes the 16-character trace id held in the MDC with rqst_ and
 * throws ServiceException for any other length or when none is set.
 */
package com.sylatix.send.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sylatix.send.common.domain.error.ServiceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;

class TraceIdUtilTest {

    @AfterEach
    void clear() {
        MDC.clear();
    }

    @Test
    void prefixesASixteenCharacterTraceIdAndRefusesAnyOther() {
        MDC.put("X-B3-TraceId", "0123456789abcdef");
        assertEquals("rqst_0123456789abcdef", TraceIdUtil.generateTraceId());
        // Fifteen characters is refused, and so is a missing key.
        MDC.put("X-B3-TraceId", "0123456789abcde");
        assertThrows(ServiceException.class, TraceIdUtil::generateTraceId);
        MDC.remove("X-B3-TraceId");
        assertThrows(ServiceException.class, TraceIdUtil::generateTraceId);
    }
}
