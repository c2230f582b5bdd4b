/*
 * Produces an ID string for a given IdType.
 */
package com.sylatix.send.common.crypto.util;

public interface ResourceIdGenerator
{
   String generateResourceId( IdType idType );
}
