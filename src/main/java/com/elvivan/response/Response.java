package com.elvivan.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Lombok generates the accessors. WRITE_ONLY fields are read from incoming JSON but never written
 * to serialized output.
 */
@Data
public class Response {

	/** Mensaje de respuesta */
	private String message;

	/** Folio envio */
	private String folio;

	/** Identificador de servicio del MS */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private String MSServicioId;

	/** Ip de donde se hizo el request */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private String ipResquest;

}
