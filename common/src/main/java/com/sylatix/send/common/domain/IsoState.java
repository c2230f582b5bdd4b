/*
 * Mutable state or province record linked to a country by code.
 */
package com.sylatix.send.common.domain;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IsoState {

	private String countryCode;
	private String stateProvinceAlphaCode;
	private String stateProvinceNumberCode;

}
