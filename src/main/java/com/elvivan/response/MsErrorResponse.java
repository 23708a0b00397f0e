package com.elvivan.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MsErrorResponse extends Response {

	/** Código de error */
	private String code;

	/** Detalle del error */
	private Object details;
}
