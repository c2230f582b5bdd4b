/*
 * Mutable country record with numeric and alpha codes, name and states; Lombok generates getters
 * and setters.
 */
package com.sylatix.send.common.domain;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IsoCountry {

	private Short cntryNumCde;
	private String cntryAlpha2Cd;
	private String cntryAlpha3Cd;
	private String cntryNam;
	private Set<IsoState> isoStates;

}
