/*
 * Builds a fixed-length resource ID by hashing a constant salt, the host address and a counter
 * with SHA-256. It then URL-safe Base64 encodes the hash and keeps enough of it to make the whole
 * ID 32 characters. The counter starts at the clock time, and getInstance shares one synchronized
 * instance per class loader.
 */
package com.sylatix.send.common.crypto.util;

import java.net.InetAddress;
import java.security.MessageDigest;

import org.apache.tomcat.util.codec.binary.Base64;

public class Base64ResourceIdGenerator implements ResourceIdGenerator
{
    private static final String SALT = "REPLACE_WITH_SALT";
    private static Base64ResourceIdGenerator instance = null;
    private long seed;
    private String host;

    public Base64ResourceIdGenerator(){
        setSeed(System.currentTimeMillis());
    }

    protected Base64ResourceIdGenerator(final Long seedOverride, final String hostOverride){
        setSeed(seedOverride);
        setHost(hostOverride);
    }

    public static synchronized Base64ResourceIdGenerator getInstance(){
        if(instance == null){
            instance = new Base64ResourceIdGenerator();
        }
        return instance;
    }

    public synchronized long getSeed() {
        return seed;
    }

    protected synchronized void setSeed(long seed) {
        this.seed = seed;
    }

    public String getHost() {
        return host;
    }

    protected void setHost(String host) {
        this.host = host;
    }

    @Override
    public synchronized String generateResourceId(IdType idType) {
        // Request IDs are refused here, so callers must produce them some other way.
        if(idType == IdType.RQST){
            throw new UnsupportedOperationException("A Resource ID for "+idType.value()+" is not allowed. Try the Hex64ResourceIDGenerator.");
        }
        // The counter is advanced before hashing, so two calls within the same millisecond still
        // hash different inputs.
        long timeSeed = getSeed()+1;
        setSeed(timeSeed);
        try {
            // The host address is looked up once and then cached; the protected constructor can
            // preset it.
            if (getHost() == null) {
                setHost(InetAddress.getLocalHost().getHostAddress());
            }
            String base = SALT + getHost() + timeSeed;
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] array = md.digest(base.getBytes());
            // With the tag "acct" the prefix "acct_" is 5 characters, so 27 hash characters are
            // kept, giving 32 in total.
            return idType.value() + "_" + Base64.encodeBase64URLSafeString(array).substring(0, 32 - (idType.value().length() + 1));
        }catch(Exception e){
            return null;
        }
    }
}
