package com.sylatix.send.common.cache;

import com.sylatix.send.common.domain.ErrorMessage;

import java.util.Map;

/**
 * Interface exposing required cached objects.
 */
public interface EncryptCache {
	
	/**
     * Encryption settings keyed by business partner id
     * @return {@link Map<Long, Character>}
     */
    Map<Long, Character> getBusnPrtnrEncryptMap();
	
	/**
     * Caches object of type BusnPrtnr
     * @return {@link Map<String, Long>}
     */
    Map<String, Long> getBusnPrtnrCache();

    /**
     * Caches object of type ErrorMessage
     * @return {@link Map<String, ErrorMessage>}
     */
    Map<String, ErrorMessage> getErrorMessageCache();

}
