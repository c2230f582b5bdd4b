// Stand-in for the maker's Prism service-mesh client (not served by any registry): what came back.
package com.sylatix.apie.synapse.prism;

public class PrismResponse {

    private final int responseCode;
    private final String responseMessage;
    private final String responseEntity;

    PrismResponse(int responseCode, String responseMessage, String responseEntity) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseEntity = responseEntity;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * The body that came back, empty when there was none.
     */
    public String getResponseEntityAsString() {
        return responseEntity;
    }
}
