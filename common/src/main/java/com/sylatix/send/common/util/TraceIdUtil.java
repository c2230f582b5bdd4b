package com.sylatix.send.common.util;

import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.domain.error.ServiceException;

import org.slf4j.MDC;

/**
 * Uses the 16 character X-B3-TraceId value to generate the traceId of the request.
 */
public class TraceIdUtil {

	/**
	 * Needs exactly 16 chars in this thread's MDC, else throws; returns "rqst_" plus that, 21
	 * chars.
	 */
	public static String generateTraceId() {
		String traceId = MDC.get(SendConstants.X_B3_TRACE_ID);
		if (traceId != null && traceId.length() == 16)
			return new StringBuffer(SendConstants.RQST).append(traceId).toString();
		else
			throw new ServiceException();
	}

}
