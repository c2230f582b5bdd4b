/*
 * Abstract base for request and response models that carry partner and request identifiers
 * alongside the inherited error list. Lombok generates the accessors, and Jackson skips unknown
 * JSON properties on input and null fields on output.
 */
package com.sylatix.send.common.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sylatix.send.common.domain.error.ErrorResponse;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class PartnerInfo extends ErrorResponse implements Serializable{


	private static final long serialVersionUID = 1L;
	private String partnerId;
	private String openApiClientId;
	private Long openApiRqstId;
	private String productName;	
	private Long busnPrtnrId;
	private String rqstRefId;
	private String requestId;
	
	
}
