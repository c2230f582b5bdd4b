/*
 * Wrapper whose list is written under the JSON key "Error" inside ErrorResponse's "Errors" object;
 * Lombok generates the accessors and both constructors.
 */
package com.sylatix.send.common.domain.error;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Errors {

	@JsonProperty("Error")
	private List<Error> errorList;
	
}
