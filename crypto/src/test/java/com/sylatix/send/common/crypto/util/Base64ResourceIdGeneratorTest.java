/*
 * Checks the generator from Base64ResourceIdGenerator.getInstance() as callers see it: a PTNR id
 * starts with ptnr_, PTNR and CNS ids are both 32 characters long, two calls give different ids,
 * 20000 parallel calls give no duplicate, and an RQST id is refused with
 * UnsupportedOperationException.
 */
package com.sylatix.send.common.crypto.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class Base64ResourceIdGeneratorTest {

    @Test
    void givesPrefixedThirtyTwoCharacterIdsThatDifferCallToCall() {
        ResourceIdGenerator generator = Base64ResourceIdGenerator.getInstance();
        String first = generator.generateResourceId(IdType.PTNR);
        String second = generator.generateResourceId(IdType.PTNR);
        assertTrue(first.startsWith("ptnr_"), first);
        assertEquals(32, first.length());
        assertEquals(32, generator.generateResourceId(IdType.CNS).length());
        assertNotEquals(first, second);
    }

    @Test
    void givesDistinctIdsToConcurrentCallers() {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        // The concurrent key set drops duplicates, so a final size of 20000 shows that all 20000
        // parallel calls returned different ids.
        IntStream.range(0, 20000).parallel()
                .forEach(i -> ids.add(Base64ResourceIdGenerator.getInstance().generateResourceId(IdType.CRL)));
        assertEquals(20000, ids.size());
    }

    @Test
    void refusesRequestIds() {
        assertThrows(UnsupportedOperationException.class,
                () -> Base64ResourceIdGenerator.getInstance().generateResourceId(IdType.RQST));
    }
}
