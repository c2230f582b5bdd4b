/*
 * Base error model whose errors are serialized as "Errors": {"Error": [...]}, with the list held
 * inside a nested Errors object. The accessors and addToErrorList read and write that nested list.
 */
package com.sylatix.send.common.domain.error;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@ApiModel(description = "Error Model" , value = "Errors")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorResponse  {

    @JsonProperty("Errors")
    private Errors errors = new Errors();
    
    @JsonIgnore
    private List<Error> errorList;
    
    public ErrorResponse(){
    	
    }
    
    public ErrorResponse(List<Error> errorList) {
        this.errors.setErrorList(errorList);
    }


    /**
     * Appends to the nested list when the error is non-null and the list already has entries.
     * Otherwise it replaces the nested Errors with a new one whose fresh list holds just this
     * error, and then returns the nested list.
     */
    public List<Error> addToErrorList(Error error) {
        if(CollectionUtils.isEmpty(this.errorList)) {
            this.errorList = new ArrayList<>();
        }

        if(error != null && CollectionUtils.isNotEmpty(this.errors.getErrorList())) {
        	this.errors.getErrorList().add(error);
        }
        else {
        	this.errors = new Errors();
			this.errors.setErrorList(new ArrayList<>());
			this.errors.getErrorList().add(error);
        }

       return this.errors.getErrorList();
    }
    
    public List<Error> getErrorList() {
		if(null != this.errors.getErrorList()) {
			return this.errors.getErrorList();
		}
		return null;
	}

    public void setErrorList(List<Error> errorList) {
    	if(null != this.errors) {
            this.errors.setErrorList(errorList);
	    }
        
    }
}
