/*
 * Holds one error item for Jackson and for org.json alike, with each field written under a
 * capitalized name. Jackson leaves out null fields when writing and skips unknown names when
 * reading. The detail code is kept as one flat field that Jackson never sees directly. Jackson
 * reaches it only through a private getter and setter that nest it two maps deep, so a body
 * written by Jackson reads back through the JSONObject constructor unchanged.
 */
package com.sylatix.send.common.domain.error;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylatix.send.common.constants.SendConstants;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.json.JSONObject;

/**
 * One item of an {"Errors":{"Error":[...]}} body. The error detail code sits under
 * "Details":{"Detail":{"Value":...}}, in Jackson's output and in what the JSONObject constructor
 * reads alike.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Error implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String REQUEST_ID = "RequestId";
    private static final String SOURCE = "Source";
    private static final String REASON_CODE = "ReasonCode";
    private static final String DESCRIPTION = "Description";
    private static final String RECOVERABLE = "Recoverable";

    @JsonProperty(REQUEST_ID)
    private String requestId;

    @JsonProperty(SOURCE)
    private String source;

    @JsonProperty(REASON_CODE)
    private String reasonCode;

    @JsonProperty(DESCRIPTION)
    private String description;

    @JsonProperty(RECOVERABLE)
    private Boolean recoverable;

    /**
     * Hidden from Jackson so that only the Details getter and setter carry it, while Lombok still
     * gives it a public getter, setter and a part in equals and hashCode.
     */
    @JsonIgnore
    private String errorDetailCode;

    /**
     * Reads one item of a send-crypto error body; absent names stay null.
     */
    public Error(JSONObject error) {
        this.requestId = error.optString(REQUEST_ID, null);
        this.source = error.optString(SOURCE, null);
        this.reasonCode = error.optString(REASON_CODE, null);
        this.description = error.optString(DESCRIPTION, null);
        // A missing name stays null rather than false, so an item read back equals one that never
        // set the flag. org.json's getBoolean throws a JSONException for a value that is neither a
        // boolean nor the text true or false.
        this.recoverable = error.has(RECOVERABLE) ? error.getBoolean(RECOVERABLE) : null;
        // Either level may be missing or not an object, and any such gap leaves the detail code
        // null.
        JSONObject details = error.optJSONObject(SendConstants.ERROR_DETAILS_FIELD_NAME);
        JSONObject detail = details == null ? null : details.optJSONObject(SendConstants.ERROR_DETAIL_FIELD_NAME);
        this.errorDetailCode = detail == null ? null : detail.optString(SendConstants.ERROR_DETAIL_CODE_FIELD_NAME, null);
    }

    @JsonProperty(SendConstants.ERROR_DETAILS_FIELD_NAME)
    private Map<String, Map<String, String>> getDetails() {
        // A null code returns null, so the NON_NULL rule drops the whole Details block instead of
        // writing empty maps.
        return errorDetailCode == null ? null : Collections.singletonMap(SendConstants.ERROR_DETAIL_FIELD_NAME,
                Collections.singletonMap(SendConstants.ERROR_DETAIL_CODE_FIELD_NAME, errorDetailCode));
    }

    @JsonProperty(SendConstants.ERROR_DETAILS_FIELD_NAME)
    private void setDetails(Map<String, Map<String, String>> details) {
        // A body without the inner Detail map sets the code to null, overwriting any value set
        // before.
        Map<String, String> detail = details == null ? null : details.get(SendConstants.ERROR_DETAIL_FIELD_NAME);
        this.errorDetailCode = detail == null ? null : detail.get(SendConstants.ERROR_DETAIL_CODE_FIELD_NAME);
    }
}
