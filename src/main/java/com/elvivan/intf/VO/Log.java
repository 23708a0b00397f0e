package com.elvivan.intf.VO;

import lombok.Data;

@Data
public class Log {
	/** Folio de la respuesta registrada. */
	private String code;
	/** Datos de entrada de la petición. */
	private Object json;
}
