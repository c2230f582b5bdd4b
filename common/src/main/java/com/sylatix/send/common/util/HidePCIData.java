/*
 * Masks sensitive values inside JSON or key=value text held in a String and returns the rewritten
 * text. Some methods scan with indexOf from a quoted key; others rewrite every regex match. Long
 * values become first six characters, X, the value length, X, then the last four. Short values
 * become one X per character. The combined entry point runs the regex maskers in sequence, so each
 * step sees the previous step's output. Only constants are shared between calls.
 */
package com.sylatix.send.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HidePCIData {

	private static final Logger log = LoggerFactory.getLogger(HidePCIData.class);

	private static final int MAX_FIELD_LENGTH = 20;

	private static final String MASK_CHARACTER = "X";

	/**
	 * Masks only the first quoted value after "fieldName":. Example: 4111111111111111 (16
	 * characters) becomes 411111X16X1111. A value of 123 becomes XXX.
	 */
	public static String maskPCIDataInJSON(String data, String fieldName) {
		int posFind, posStart, posEnd;
		int lengthValue;
		posFind = data.indexOf("\"" + fieldName + "\":");
		if (posFind >= 0) {
			// Skips the quote, the name, the quote and the colon, so the search for the value's
			// opening quote starts right after the colon.
			posFind += fieldName.length() + 3;
			posStart = data.indexOf('"', posFind);
			if (posStart > 0) {
				posStart++;
				posEnd = data.indexOf('"', posStart);
				if (posEnd > 0) {
					lengthValue = posEnd - posStart;
					if (lengthValue > 10) {
						// The substring from posEnd - 4 keeps the last four characters and the
						// closing quote.
						return data.substring(0, posStart + 6) + MASK_CHARACTER + lengthValue + MASK_CHARACTER
								+ data.substring(posEnd - 4);
					} else {
						// This branch handles values of up to 10 characters, so the ten-X literal
						// is always long enough.
						return data.substring(0, posStart) + "XXXXXXXXXX".substring(0, lengthValue)
								+ data.substring(posEnd);
					}
				}
			}
		}
		return data;
	}

	/**
	 * The first pattern accepts any alphanumeric value. The second accepts only runs of at least
	 * 11 digits. A value longer than 10 characters that is not all digits is returned unchanged.
	 */
	public static String maskAdditionalPCIDataInJSON(String data, String fieldName) {
		String regex = "(" + fieldName + ")(\"\\s*:\\s*\")([0-9A-Za-z]+)\"";
		String regex2 = "(" + fieldName + ")(\"\\s*:\\s*\")((\\d{6})(\\d+)(\\d{4}))";

		Matcher matcher1 = Pattern.compile(regex).matcher(data);
		// Need to use different matcher for second regex
		Matcher matcher2 = Pattern.compile(regex2).matcher(data);

		if (matcher1.find()) {
			if (matcher2.find() && matcher1.group(3).length() > 10) {
				String maskValue;
				int fieldNameLength;

				// Takes the length of the first digit match and uses it in the mask for every
				// occurrence replaced below.
				fieldNameLength = matcher2.group(3).length();

				// keep first 6 and last 4 digits, replace the middle with the value length
				maskValue = "$4X" + fieldNameLength + "X$6";

				return data.replaceAll(regex2, "$1" + "$2" + maskValue);

			} else if (matcher1.group(3).length() <= 10) {

				String maskValue = "XXXXXXXXXX";
				int length = matcher1.group(3).length();
				return data.replaceAll(regex, "$1" + "$2" + maskValue.substring(0, length) + "\"");

			}

		}
		return data;
	}

	/**
	 * Repeats the masking for every occurrence of the key, resuming each search at the end of the
	 * value just masked. The value is taken after the first ':' found three characters past the
	 * key's colon.
	 */
	public static String maskAccountUriInJSON(String data, String fieldName) {
		int posFind, posStart, posEnd;
		int lengthValue;
		int index = 0;
		while (true) {
			posFind = data.indexOf("\"" + fieldName + "\":", index);
			if (posFind < 0) {
				return data;
			}
			posFind += fieldName.length() + 6;
			posStart = data.indexOf(':', posFind);
			if (posStart <= 0) {
				return data;
			}
			posStart += 1;
			posEnd = data.indexOf(';', posStart);

			// limit search to 20 characters, otherwise stop at the closing quote
			if (posEnd == -1 || posEnd - posStart > MAX_FIELD_LENGTH) {
		        posEnd = data.indexOf('"', posStart);
			}

			if (posEnd <= 0) {
				return data;
			}
			lengthValue = posEnd - posStart;
			if (lengthValue > 10) {
				data = data.substring(0, posStart + 6) + MASK_CHARACTER + lengthValue + MASK_CHARACTER
						+ data.substring(posEnd - 4);
			} else {
				data = data.substring(0, posStart) + "XXXXXXXXXX".substring(0, lengthValue)
						+ data.substring(posEnd);
			}
			
			//also mask the cvc for tokenized account
	        if (fieldName.equalsIgnoreCase("accountUri")) {
	        	 // The value after the first "cvc=" from posStart, up to the next ';' or quote, becomes
	        	 // the same number of X's.
	        	 int cvcPos = data.indexOf("cvc=", posStart);
	        	 if(cvcPos > 0) {
	        		 int cvcStart = data.indexOf('=',cvcPos);                          
	        		 if(cvcStart > 0) {
	        			 cvcStart += 1;
	        			 // The cvc value ends at the next ';' if that comes before the next quote;
	        			 // otherwise it ends at the quote.
	        			 int cvcEnd = data.indexOf('"', cvcStart);
	        			 int nextParam = data.indexOf(';', cvcStart);
	        			 if (nextParam > 0 && nextParam < cvcEnd) {
	        				 cvcEnd = nextParam;
	        			 }
	        			 int length = cvcEnd - cvcStart;
	        			 if(cvcEnd > 0) {
		        			 data = data.substring(0, cvcStart) + "XXXXXXXXXX".substring(0, length)
		        						+ data.substring(cvcEnd);
		        		 }
                     }
	        	 }
	        }
	 
			index = posEnd;
			// Stops once the resume point falls outside the masked string, which may have shrunk.
			if (index > data.length() || index <= 0) {
				return data;
			}
		}
	}

	/*
	 * This function takes the whole payload and masks the PAN (except its last 4 characters),
	 * cvc, cvc2, ssn and idNumber values
	 * @return modified json string 
	 */
	public static synchronized String maskAllPCIDataInJsonString(String jsonData) {
	
		// Mask PAN data other than last 4 characters
		String tempData = maskAccountFieldInJSON(jsonData, "pan", 4);

		// hide security codes and identity numbers
		tempData = maskFieldInJSON(tempData, "cvc");
		tempData = maskFieldInJSON(tempData, "cvc2");
		tempData = maskFieldInJSON(tempData, "ssn");
		tempData = maskFieldInJSON(tempData, "idNumber");

		return tempData;
	}

	/**
	 * Matching ignores case, accepts optional quotes and either ':' or '=', and replaces every
	 * match with one X per value character. The trailing quotes are kept.
	 */
	public static synchronized String maskFieldInJSON(String jsonData, String fieldName) {
	    
	    String regex = "(?i)(" + fieldName + ")(\"*\\s*[:=]\\s*\"*)([0-9A-Za-z]+)([\"]*)";
	    Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(jsonData);
	    StringBuffer masked = new StringBuffer();
	    
	    while (matcher.find()) {
	        int length = matcher.group(3).length();
	        // The new char array holds only '\0' characters, so replacing them gives a run of
	        // length X's.
	        String maskValue = new String(new char[length]).replace("\0", MASK_CHARACTER);
	        String suffix = matcher.group(4);
	        // The replacement adds only X characters and quotes to the group references, so no '$'
	        // or backslash needs escaping.
	        matcher.appendReplacement(masked, "$1$2" + maskValue + suffix);

	      }
	    matcher.appendTail(masked);
	    return masked.toString();
	}

	public static synchronized String maskAccountFieldInJSON(String jsonData, String fieldName, int suffixLength) {
	    
	    String regex = "(?i)(" + fieldName + ")(\"*\\s*[:=]\\s*\"*)([0-9A-Za-z]+)([\"]*)";
	    Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(jsonData);
	    StringBuffer masked = new StringBuffer();
	    
	    while (matcher.find()) {
	        int length = matcher.group(3).length();
	        String maskValue = new String(new char[length]).replace("\0", MASK_CHARACTER);
	        String suffix = matcher.group(4);
	        
	        // keep last x characters
	        if (suffixLength > 0 && suffixLength <= length / 2) {
	            String item = matcher.group(3).substring(length - suffixLength, length);
	            maskValue = maskValue.substring(0, length - suffixLength) + item;
	        } else {
	            log.info("cannot preserve {} characters since account length is only {} positions", suffixLength, length);
	        }
	        
	        matcher.appendReplacement(masked, "$1$2" + maskValue + suffix);
	      
	      }
	    matcher.appendTail(masked);
	    return masked.toString();
	}
}
