/*
 * Success envelope that adds the operation's result to the fields of the Response base.
 */
package com.elvivan.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MsSuccessResponse extends Response {

	/** Resultado de la operación */
	private Object result;
}
