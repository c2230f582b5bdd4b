/*
 * Holds the program's in-memory lookup data as one Spring-managed object: twenty-two maps and
 * sets, each with a getter that returns the live collection and a setter that swaps in a whole new
 * one. Code that fills a cache writes into the collection it gets back, and any reader that later
 * calls the same getter sees those entries. That makes the object shared state for the whole
 * application context. Three getters satisfy EncryptCache, so code typed against that interface
 * reaches the same collections. equals, hashCode and toString all walk the twenty-two collections
 * in declaration order and judge them by content, not identity.
 */
package com.sylatix.send.common.cache;

import com.sylatix.send.common.domain.ErrorMessage;
import com.sylatix.send.common.domain.IsoCountry;
import com.sylatix.send.common.domain.Network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * As a Spring component with default singleton scope, one instance is created per application
 * context, so every injection point receives the same object and the same collections. Nothing in
 * this class fills them, so they stay empty until other code populates them through the getters or
 * setters.
 */
@Component
public class ApiCaches implements EncryptCache {

    /**
     * The only collection created as a ConcurrentHashMap, so unlike the HashMap fields it throws
     * NullPointerException on a null key or value. setBusnPrtnrCache can replace it with any Map,
     * and from then on the new map's rules apply.
     */
    private Map<String, Long> busnPrtnrCache = new ConcurrentHashMap<String, Long>();
    /**
     * Several maps below also use Long keys. Nothing in this class checks that a key present here
     * is present in the others, so each map is filled and cleared by its callers on its own.
     */
    private Map<Long, String> busnPrtnrSubTypeCdCache = new HashMap<Long, String>();
    private Map<Long, String> busnPrtnrNameCache = new HashMap<Long, String>();
    /**
     * Values are sets, so a caller adding to one entry must first get or create the inner Set. The
     * map holds whatever Set instance was put, and later changes made through that reference show
     * up here.
     */
    private Map<Long, Set<Long>> busnPrtnrServMthdGrpCache = new HashMap<Long, Set<Long>>();
    private Map<Long, Set<String>> busnPrtnrPaymtTypeCache = new HashMap<Long, Set<String>>();

    private Map<String, IsoCountry> isoCountryCodeCache = new HashMap<String, IsoCountry>();
    private Map<String, String> currencyCache = new HashMap<String, String>();
    private Map<String, String> currencyNumeric2AlphaCache = new HashMap<String, String>();
    private Map<String, String> sysParmIdCache = new HashMap<String, String>();
    private Set<String> merchantCategoryCodeCache = new HashSet<String>();
    private Set<String> paymentTypeCache = new HashSet<String>();
    private Map<String, String> fundSrcCache = new HashMap<String, String>();
    private Set<String> icaTypeCodeCache = new HashSet<String>();
    private Map<String, Network> networkCache = new HashMap<String, Network>();
    /**
     * This maps String to Set<Long>, and the next field maps Long to Set<String>; the shapes
     * mirror each other. This class does nothing to keep the two in step, so any agreement between
     * them is up to the code that writes them.
     */
    private Map<String, Set<Long>> busnPrtnrClntCache = new HashMap<String, Set<Long>>();
    private Map<Long, Set<String>> busnPrtnrClntByPrtnrIdCache = new HashMap<Long, Set<String>>();
    private Map<Long, Set<Long>> prntBusnPrtnrCache = new HashMap<Long, Set<Long>>();
    private Map<String, String> busnPrtnrTypeCache = new HashMap<String, String>();

    /**
     * Also returned through EncryptCache, so code holding only the interface reads and writes this
     * same map.
     */
    private Map<String, ErrorMessage> errorMessageCache = new HashMap<String, ErrorMessage>();
    /**
     * Maps a Long key to a single Character and is one of the three collections reachable through
     * EncryptCache. Its entries appear in toString output, since that method prints every
     * collection in full.
     */
    private Map<Long, Character> busnPrtnrEncryptMap = new HashMap<Long, Character>();

    // On-behalf caches
    private Map<String, Set<String>> onBhlfBusnPrtnrPaymtTypeCache = new HashMap<>();
    private Map<String, Set<Long>> onBhlfBusnPrtnrServMthdGrpCache = new HashMap<>();

    /**
     * Returns the live map, not a copy. Puts and removes by the caller change this object's state
     * and its equals and hashCode results.
     */
    @Override
    public Map<String, Long> getBusnPrtnrCache() {
        return busnPrtnrCache;
    }

    public Map<Long, String> getBusnPrtnrSubTypeCdCache() {
        return busnPrtnrSubTypeCdCache;
    }

    public Map<Long, String> getBusnPrtnrNameCache() { return busnPrtnrNameCache; }

    public Map<Long, Set<Long>> getBusnPrtnrServMthdGrpCache() {
        return busnPrtnrServMthdGrpCache;
    }

    public Map<Long, Set<String>> getBusnPrtnrPaymtTypeCache() {
        return busnPrtnrPaymtTypeCache;
    }

    public Map<String, IsoCountry> getIsoCountryCodeCache() {
        return isoCountryCodeCache;
    }

    public Map<String, String> getCurrencyCache() {
        return currencyCache;
    }

    public Map<String, String> getCurrencyNumeric2AlphaCache() {
        return currencyNumeric2AlphaCache;
    }

    public Map<String, String> getSysParmIdCache() {
        return sysParmIdCache;
    }

    public Set<String> getMerchantCategoryCodeCache() {
        return merchantCategoryCodeCache;
    }

    public Set<String> getPaymentTypeCache() {
        return paymentTypeCache;
    }

    public Map<String, String> getFundSrcCache() {
        return fundSrcCache;
    }

    public Set<String> getIcaTypeCodeCache() { return icaTypeCodeCache; }

    public Map<String, Network> getNetworkCache() {
        return networkCache;
    }

    public Map<String, Set<Long>> getBusnPrtnrClntCache() {
        return busnPrtnrClntCache;
    }

    public Map<Long, Set<String>> getBusnPrtnrClntByPrtnrIdCache() { return busnPrtnrClntByPrtnrIdCache; }

    public Map<Long, Set<Long>> getPrntBusnPrtnrCache() {
        return prntBusnPrtnrCache;
    }

    public Map<String, String> getBusnPrtnrTypeCache() {
        return busnPrtnrTypeCache ;
    }

    /**
     * Shares the live map with callers that reach it through EncryptCache.
     */
    @Override
    public Map<String, ErrorMessage> getErrorMessageCache() {
        return errorMessageCache;
    }

    @Override
    public Map<Long, Character> getBusnPrtnrEncryptMap() {
        return busnPrtnrEncryptMap;
    }

    public Map<String, Set<String>> getOnBhlfBusnPrtnrPaymtTypeCache() {
        return onBhlfBusnPrtnrPaymtTypeCache;
    }

    public Map<String, Set<Long>> getOnBhlfBusnPrtnrServMthdGrpCache() {
        return onBhlfBusnPrtnrServMthdGrpCache;
    }

    /**
     * Replaces the reference outright; readers that fetched the old map earlier keep using it. A
     * null argument is stored as is, after which the getter returns null and equals, hashCode and
     * toString go through their null branches for this field.
     */
    public void setBusnPrtnrCache(Map<String, Long> busnPrtnrCache) {
        this.busnPrtnrCache = busnPrtnrCache;
    }

    public void setBusnPrtnrSubTypeCdCache(Map<Long, String> busnPrtnrSubTypeCdCache) {
        this.busnPrtnrSubTypeCdCache = busnPrtnrSubTypeCdCache;
    }

    public void setBusnPrtnrNameCache(Map<Long, String> busnPrtnrNameCache) {
        this.busnPrtnrNameCache = busnPrtnrNameCache;
    }

    public void setBusnPrtnrServMthdGrpCache(Map<Long, Set<Long>> busnPrtnrServMthdGrpCache) {
        this.busnPrtnrServMthdGrpCache = busnPrtnrServMthdGrpCache;
    }

    public void setBusnPrtnrPaymtTypeCache(Map<Long, Set<String>> busnPrtnrPaymtTypeCache) {
        this.busnPrtnrPaymtTypeCache = busnPrtnrPaymtTypeCache;
    }

    public void setIsoCountryCodeCache(Map<String, IsoCountry> isoCountryCodeCache) {
        this.isoCountryCodeCache = isoCountryCodeCache;
    }

    public void setCurrencyCache(Map<String, String> currencyCache) {
        this.currencyCache = currencyCache;
    }

    public void setCurrencyNumeric2AlphaCache(Map<String, String> currencyNumeric2AlphaCache) {
        this.currencyNumeric2AlphaCache = currencyNumeric2AlphaCache;
    }

    public void setSysParmIdCache(Map<String, String> sysParmIdCache) {
        this.sysParmIdCache = sysParmIdCache;
    }

    public void setMerchantCategoryCodeCache(Set<String> merchantCategoryCodeCache) {
        this.merchantCategoryCodeCache = merchantCategoryCodeCache;
    }

    public void setPaymentTypeCache(Set<String> paymentTypeCache) {
        this.paymentTypeCache = paymentTypeCache;
    }

    public void setFundSrcCache(Map<String, String> fundSrcCache) {
        this.fundSrcCache = fundSrcCache;
    }

    public void setIcaTypeCodeCache(Set<String> icaTypeCodeCache) {
        this.icaTypeCodeCache = icaTypeCodeCache;
    }

    public void setNetworkCache(Map<String, Network> networkCache) {
        this.networkCache = networkCache;
    }

    public void setBusnPrtnrClntCache(Map<String, Set<Long>> busnPrtnrClntCache) {
        this.busnPrtnrClntCache = busnPrtnrClntCache;
    }

    public void setBusnPrtnrClntByPrtnrIdCache(Map<Long, Set<String>> busnPrtnrClntByPrtnrIdCache) {
        this.busnPrtnrClntByPrtnrIdCache = busnPrtnrClntByPrtnrIdCache;
    }

    public void setPrntBusnPrtnrCache(Map<Long, Set<Long>> prntBusnPrtnrCache) {
        this.prntBusnPrtnrCache = prntBusnPrtnrCache;
    }

    public void setBusnPrtnrTypeCache(Map<String, String> busnPrtnrTypeCache) {
        this.busnPrtnrTypeCache = busnPrtnrTypeCache;
    }

    public void setErrorMessageCache(Map<String, ErrorMessage> errorMessageCache) {
        this.errorMessageCache = errorMessageCache;
    }

    /**
     * As with every setter here, the previous map is neither cleared nor merged. Its entries
     * become unreachable through this object once the reference is swapped.
     */
    public void setBusnPrtnrEncryptMap(Map<Long, Character> busnPrtnrEncryptMap) {
        this.busnPrtnrEncryptMap = busnPrtnrEncryptMap;
    }

    public void setOnBhlfBusnPrtnrPaymtTypeCache(Map<String, Set<String>> onBhlfBusnPrtnrPaymtTypeCache) {
        this.onBhlfBusnPrtnrPaymtTypeCache = onBhlfBusnPrtnrPaymtTypeCache;
    }

    public void setOnBhlfBusnPrtnrServMthdGrpCache(Map<String, Set<Long>> onBhlfBusnPrtnrServMthdGrpCache) {
        this.onBhlfBusnPrtnrServMthdGrpCache = onBhlfBusnPrtnrServMthdGrpCache;
    }

    /**
     * Two instances are equal only when all twenty-two collections are pairwise equal under
     * Map.equals or Set.equals, which compares entries regardless of implementation class. For
     * example, a HashMap and a ConcurrentHashMap holding the same entries compare equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-circuit: comparing the bean with itself skips all twenty-two content
        // comparisons.
        if (o == this) return true;
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof ApiCaches)) return false;
        final ApiCaches other = (ApiCaches) o;
        // Asking the other object whether it accepts this one keeps equals symmetric when a
        // subclass overrides canEqual to narrow the match. Without this check a base instance
        // could equal a subclass instance while the reverse comparison fails.
        if (!other.canEqual(this)) return false;
        final Object this$busnPrtnrCache = this.getBusnPrtnrCache();
        final Object other$busnPrtnrCache = other.getBusnPrtnrCache();
        // Each field check follows the same pattern. Two nulls match, one null against a non-null
        // fails, and otherwise the collection's own equals decides. The first mismatch returns
        // false, so later fields are not read.
        if (this$busnPrtnrCache == null ? other$busnPrtnrCache != null : !this$busnPrtnrCache.equals(other$busnPrtnrCache))
            return false;
        final Object this$busnPrtnrSubTypeCdCache = this.getBusnPrtnrSubTypeCdCache();
        final Object other$busnPrtnrSubTypeCdCache = other.getBusnPrtnrSubTypeCdCache();
        if (this$busnPrtnrSubTypeCdCache == null ? other$busnPrtnrSubTypeCdCache != null : !this$busnPrtnrSubTypeCdCache.equals(other$busnPrtnrSubTypeCdCache))
            return false;
        final Object this$busnPrtnrNameCache = this.getBusnPrtnrNameCache();
        final Object other$busnPrtnrNameCache = other.getBusnPrtnrNameCache();
        if (this$busnPrtnrNameCache == null ? other$busnPrtnrNameCache != null : !this$busnPrtnrNameCache.equals(other$busnPrtnrNameCache))
            return false;
        final Object this$busnPrtnrServMthdGrpCache = this.getBusnPrtnrServMthdGrpCache();
        final Object other$busnPrtnrServMthdGrpCache = other.getBusnPrtnrServMthdGrpCache();
        if (this$busnPrtnrServMthdGrpCache == null ? other$busnPrtnrServMthdGrpCache != null : !this$busnPrtnrServMthdGrpCache.equals(other$busnPrtnrServMthdGrpCache))
            return false;
        final Object this$busnPrtnrPaymtTypeCache = this.getBusnPrtnrPaymtTypeCache();
        final Object other$busnPrtnrPaymtTypeCache = other.getBusnPrtnrPaymtTypeCache();
        if (this$busnPrtnrPaymtTypeCache == null ? other$busnPrtnrPaymtTypeCache != null : !this$busnPrtnrPaymtTypeCache.equals(other$busnPrtnrPaymtTypeCache))
            return false;
        final Object this$isoCountryCodeCache = this.getIsoCountryCodeCache();
        final Object other$isoCountryCodeCache = other.getIsoCountryCodeCache();
        if (this$isoCountryCodeCache == null ? other$isoCountryCodeCache != null : !this$isoCountryCodeCache.equals(other$isoCountryCodeCache))
            return false;
        final Object this$currencyCache = this.getCurrencyCache();
        final Object other$currencyCache = other.getCurrencyCache();
        if (this$currencyCache == null ? other$currencyCache != null : !this$currencyCache.equals(other$currencyCache))
            return false;
        final Object this$currencyNumeric2AlphaCache = this.getCurrencyNumeric2AlphaCache();
        final Object other$currencyNumeric2AlphaCache = other.getCurrencyNumeric2AlphaCache();
        if (this$currencyNumeric2AlphaCache == null ? other$currencyNumeric2AlphaCache != null : !this$currencyNumeric2AlphaCache.equals(other$currencyNumeric2AlphaCache))
            return false;
        final Object this$sysParmIdCache = this.getSysParmIdCache();
        final Object other$sysParmIdCache = other.getSysParmIdCache();
        if (this$sysParmIdCache == null ? other$sysParmIdCache != null : !this$sysParmIdCache.equals(other$sysParmIdCache))
            return false;
        final Object this$merchantCategoryCodeCache = this.getMerchantCategoryCodeCache();
        final Object other$merchantCategoryCodeCache = other.getMerchantCategoryCodeCache();
        if (this$merchantCategoryCodeCache == null ? other$merchantCategoryCodeCache != null : !this$merchantCategoryCodeCache.equals(other$merchantCategoryCodeCache))
            return false;
        final Object this$paymentTypeCache = this.getPaymentTypeCache();
        final Object other$paymentTypeCache = other.getPaymentTypeCache();
        if (this$paymentTypeCache == null ? other$paymentTypeCache != null : !this$paymentTypeCache.equals(other$paymentTypeCache))
            return false;
        final Object this$fundSrcCache = this.getFundSrcCache();
        final Object other$fundSrcCache = other.getFundSrcCache();
        if (this$fundSrcCache == null ? other$fundSrcCache != null : !this$fundSrcCache.equals(other$fundSrcCache))
            return false;
        final Object this$icaTypeCodeCache = this.getIcaTypeCodeCache();
        final Object other$icaTypeCodeCache = other.getIcaTypeCodeCache();
        if (this$icaTypeCodeCache == null ? other$icaTypeCodeCache != null : !this$icaTypeCodeCache.equals(other$icaTypeCodeCache))
            return false;
        final Object this$networkCache = this.getNetworkCache();
        final Object other$networkCache = other.getNetworkCache();
        if (this$networkCache == null ? other$networkCache != null : !this$networkCache.equals(other$networkCache))
            return false;
        final Object this$busnPrtnrClntCache = this.getBusnPrtnrClntCache();
        final Object other$busnPrtnrClntCache = other.getBusnPrtnrClntCache();
        if (this$busnPrtnrClntCache == null ? other$busnPrtnrClntCache != null : !this$busnPrtnrClntCache.equals(other$busnPrtnrClntCache))
            return false;
        final Object this$busnPrtnrClntByPrtnrIdCache = this.getBusnPrtnrClntByPrtnrIdCache();
        final Object other$busnPrtnrClntByPrtnrIdCache = other.getBusnPrtnrClntByPrtnrIdCache();
        if (this$busnPrtnrClntByPrtnrIdCache == null ? other$busnPrtnrClntByPrtnrIdCache != null : !this$busnPrtnrClntByPrtnrIdCache.equals(other$busnPrtnrClntByPrtnrIdCache))
            return false;
        final Object this$prntBusnPrtnrCache = this.getPrntBusnPrtnrCache();
        final Object other$prntBusnPrtnrCache = other.getPrntBusnPrtnrCache();
        if (this$prntBusnPrtnrCache == null ? other$prntBusnPrtnrCache != null : !this$prntBusnPrtnrCache.equals(other$prntBusnPrtnrCache))
            return false;
        final Object this$busnPrtnrTypeCache = this.getBusnPrtnrTypeCache();
        final Object other$busnPrtnrTypeCache = other.getBusnPrtnrTypeCache();
        if (this$busnPrtnrTypeCache == null ? other$busnPrtnrTypeCache != null : !this$busnPrtnrTypeCache.equals(other$busnPrtnrTypeCache))
            return false;
        final Object this$errorMessageCache = this.getErrorMessageCache();
        final Object other$errorMessageCache = other.getErrorMessageCache();
        if (this$errorMessageCache == null ? other$errorMessageCache != null : !this$errorMessageCache.equals(other$errorMessageCache))
            return false;
        final Object this$busnPrtnrEncryptMap = this.getBusnPrtnrEncryptMap();
        final Object other$busnPrtnrEncryptMap = other.getBusnPrtnrEncryptMap();
        if (this$busnPrtnrEncryptMap == null ? other$busnPrtnrEncryptMap != null : !this$busnPrtnrEncryptMap.equals(other$busnPrtnrEncryptMap))
            return false;
        final Object this$onBhlfBusnPrtnrPaymtTypeCache = this.getOnBhlfBusnPrtnrPaymtTypeCache();
        final Object other$onBhlfBusnPrtnrPaymtTypeCache = other.getOnBhlfBusnPrtnrPaymtTypeCache();
        if (this$onBhlfBusnPrtnrPaymtTypeCache == null ? other$onBhlfBusnPrtnrPaymtTypeCache != null : !this$onBhlfBusnPrtnrPaymtTypeCache.equals(other$onBhlfBusnPrtnrPaymtTypeCache))
            return false;
        final Object this$onBhlfBusnPrtnrServMthdGrpCache = this.getOnBhlfBusnPrtnrServMthdGrpCache();
        final Object other$onBhlfBusnPrtnrServMthdGrpCache = other.getOnBhlfBusnPrtnrServMthdGrpCache();
        if (this$onBhlfBusnPrtnrServMthdGrpCache == null ? other$onBhlfBusnPrtnrServMthdGrpCache != null : !this$onBhlfBusnPrtnrServMthdGrpCache.equals(other$onBhlfBusnPrtnrServMthdGrpCache))
            return false;
        // Reached only when every collection matched.
        return true;
    }

    /**
     * A subclass that adds its own state overrides this so that base and subclass instances refuse
     * to compare equal in either direction.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ApiCaches;
    }

    /**
     * Folds each collection's hash into a running value in the same field order as equals, so
     * instances equal under equals always hash alike. The collections are mutable and returned
     * live, so the hash changes whenever any cache entry changes. An instance stored as a key in a
     * hash-based collection cannot be found again after its caches are altered.
     */
    @Override
    public int hashCode() {
        // The running value is multiplied by 59 before each field is added, so the same contents
        // in a different field give a different hash.
        final int PRIME = 59;
        int result = 1;
        final Object $busnPrtnrCache = this.getBusnPrtnrCache();
        // A null field contributes 43 and an empty map or set contributes 0. With the first two
        // fields empty, the value goes 1*59+0=59, then 59*59+0=3481. Later steps wrap around in
        // int arithmetic without error.
        result = result * PRIME + ($busnPrtnrCache == null ? 43 : $busnPrtnrCache.hashCode());
        final Object $busnPrtnrSubTypeCdCache = this.getBusnPrtnrSubTypeCdCache();
        result = result * PRIME + ($busnPrtnrSubTypeCdCache == null ? 43 : $busnPrtnrSubTypeCdCache.hashCode());
        final Object $busnPrtnrNameCache = this.getBusnPrtnrNameCache();
        result = result * PRIME + ($busnPrtnrNameCache == null ? 43 : $busnPrtnrNameCache.hashCode());
        final Object $busnPrtnrServMthdGrpCache = this.getBusnPrtnrServMthdGrpCache();
        result = result * PRIME + ($busnPrtnrServMthdGrpCache == null ? 43 : $busnPrtnrServMthdGrpCache.hashCode());
        final Object $busnPrtnrPaymtTypeCache = this.getBusnPrtnrPaymtTypeCache();
        result = result * PRIME + ($busnPrtnrPaymtTypeCache == null ? 43 : $busnPrtnrPaymtTypeCache.hashCode());
        final Object $isoCountryCodeCache = this.getIsoCountryCodeCache();
        result = result * PRIME + ($isoCountryCodeCache == null ? 43 : $isoCountryCodeCache.hashCode());
        final Object $currencyCache = this.getCurrencyCache();
        result = result * PRIME + ($currencyCache == null ? 43 : $currencyCache.hashCode());
        final Object $currencyNumeric2AlphaCache = this.getCurrencyNumeric2AlphaCache();
        result = result * PRIME + ($currencyNumeric2AlphaCache == null ? 43 : $currencyNumeric2AlphaCache.hashCode());
        final Object $sysParmIdCache = this.getSysParmIdCache();
        result = result * PRIME + ($sysParmIdCache == null ? 43 : $sysParmIdCache.hashCode());
        final Object $merchantCategoryCodeCache = this.getMerchantCategoryCodeCache();
        result = result * PRIME + ($merchantCategoryCodeCache == null ? 43 : $merchantCategoryCodeCache.hashCode());
        final Object $paymentTypeCache = this.getPaymentTypeCache();
        result = result * PRIME + ($paymentTypeCache == null ? 43 : $paymentTypeCache.hashCode());
        final Object $fundSrcCache = this.getFundSrcCache();
        result = result * PRIME + ($fundSrcCache == null ? 43 : $fundSrcCache.hashCode());
        final Object $icaTypeCodeCache = this.getIcaTypeCodeCache();
        result = result * PRIME + ($icaTypeCodeCache == null ? 43 : $icaTypeCodeCache.hashCode());
        final Object $networkCache = this.getNetworkCache();
        result = result * PRIME + ($networkCache == null ? 43 : $networkCache.hashCode());
        final Object $busnPrtnrClntCache = this.getBusnPrtnrClntCache();
        result = result * PRIME + ($busnPrtnrClntCache == null ? 43 : $busnPrtnrClntCache.hashCode());
        final Object $busnPrtnrClntByPrtnrIdCache = this.getBusnPrtnrClntByPrtnrIdCache();
        result = result * PRIME + ($busnPrtnrClntByPrtnrIdCache == null ? 43 : $busnPrtnrClntByPrtnrIdCache.hashCode());
        final Object $prntBusnPrtnrCache = this.getPrntBusnPrtnrCache();
        result = result * PRIME + ($prntBusnPrtnrCache == null ? 43 : $prntBusnPrtnrCache.hashCode());
        final Object $busnPrtnrTypeCache = this.getBusnPrtnrTypeCache();
        result = result * PRIME + ($busnPrtnrTypeCache == null ? 43 : $busnPrtnrTypeCache.hashCode());
        final Object $errorMessageCache = this.getErrorMessageCache();
        result = result * PRIME + ($errorMessageCache == null ? 43 : $errorMessageCache.hashCode());
        final Object $busnPrtnrEncryptMap = this.getBusnPrtnrEncryptMap();
        result = result * PRIME + ($busnPrtnrEncryptMap == null ? 43 : $busnPrtnrEncryptMap.hashCode());
        final Object $onBhlfBusnPrtnrPaymtTypeCache = this.getOnBhlfBusnPrtnrPaymtTypeCache();
        result = result * PRIME + ($onBhlfBusnPrtnrPaymtTypeCache == null ? 43 : $onBhlfBusnPrtnrPaymtTypeCache.hashCode());
        final Object $onBhlfBusnPrtnrServMthdGrpCache = this.getOnBhlfBusnPrtnrServMthdGrpCache();
        result = result * PRIME + ($onBhlfBusnPrtnrServMthdGrpCache == null ? 43 : $onBhlfBusnPrtnrServMthdGrpCache.hashCode());
        // After overflow the result can be any int, including a negative one.
        return result;
    }

    @Override
    public String toString() {
        // Builds one string from every collection's own toString, so its length grows with the
        // total number of cached entries. It lists map contents verbatim, busnPrtnrEncryptMap
        // included, and a null field prints as the text null through string concatenation.
        return "ApiCaches(busnPrtnrCache=" + this.getBusnPrtnrCache() + ", busnPrtnrSubTypeCdCache=" + this.getBusnPrtnrSubTypeCdCache() + ", busnPrtnrNameCache=" + this.getBusnPrtnrNameCache() + ", busnPrtnrServMthdGrpCache=" + this.getBusnPrtnrServMthdGrpCache() + ", busnPrtnrPaymtTypeCache=" + this.getBusnPrtnrPaymtTypeCache() + ", isoCountryCodeCache=" + this.getIsoCountryCodeCache() + ", currencyCache=" + this.getCurrencyCache() + ", currencyNumeric2AlphaCache=" + this.getCurrencyNumeric2AlphaCache() + ", sysParmIdCache=" + this.getSysParmIdCache() + ", merchantCategoryCodeCache=" + this.getMerchantCategoryCodeCache() + ", paymentTypeCache=" + this.getPaymentTypeCache() + ", fundSrcCache=" + this.getFundSrcCache() + ", icaTypeCodeCache=" + this.getIcaTypeCodeCache() + ", networkCache=" + this.getNetworkCache() + ", busnPrtnrClntCache=" + this.getBusnPrtnrClntCache() + ", busnPrtnrClntByPrtnrIdCache=" + this.getBusnPrtnrClntByPrtnrIdCache() + ", prntBusnPrtnrCache=" + this.getPrntBusnPrtnrCache() + ", busnPrtnrTypeCache=" + this.getBusnPrtnrTypeCache() + ", errorMessageCache=" + this.getErrorMessageCache() + ", busnPrtnrEncryptMap=" + this.getBusnPrtnrEncryptMap() + ", onBhlfBusnPrtnrPaymtTypeCache=" + this.getOnBhlfBusnPrtnrPaymtTypeCache() + ", onBhlfBusnPrtnrServMthdGrpCache=" + this.getOnBhlfBusnPrtnrServMthdGrpCache() + ")";
    }
}
