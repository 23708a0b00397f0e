/*
 * Builds the success and error response bodies for one request, stamping each with a freshly
 * generated folio plus the service id and caller IP given at construction. Success builders set a
 * fixed message and an optional result. Error builders set a code from the caller, a fixed message
 * chosen by the HTTP class, and details. Every builder call produces a new folio, so two responses
 * from the same instance never share one by reuse.
 */
package com.elvivan.response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MsResponse {

	public static final String MS = "MSUSER";

	private String pathMS;
	private String ipResquest;
	private String idMS;

	public MsResponse(String pathMS, String ipRequest, String idMS) {
		this.pathMS = pathMS;
		ipResquest = ipRequest;
		this.idMS = idMS;
	}

	public static final String message200 = "Proceso exitoso.";
	public static final String message201 = "Operación exitosa.";
	public static final String message400 = "Parámetros de entrada incorrectos.";
	public static final String message401 = "Proceso no autorizado.";
	public static final String message404 = "Recurso no encontrado";
	public static final String message500 = "Ocurrio un error en el sistema.";

	public String getFolio() {

		// The folio is MSUSER, then the current time from year down to milliseconds with the
		// milliseconds padded to four digits, then the first four hex characters of a random UUID,
		// 28 characters in all; the UUID suffix separates folios made in the same millisecond,
		// though four hex digits still allow collisions.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
		String random = dateFormat.format(new Date());

		return MS + random + UUID.randomUUID().toString().substring(0, 4);
	}

	/**
	 * This is the base for both success builders: it sets a new folio, the service id and the
	 * caller IP, and leaves the message and result for the caller to set.
	 */
	public MsSuccessResponse builMsSuccessResponse() {
		MsSuccessResponse response = new MsSuccessResponse();
		response.setFolio(getFolio());
		response.setMSServicioId(idMS);
		response.setIpResquest(ipResquest);
		return response;
	}

	public MsSuccessResponse response200() {
		MsSuccessResponse response = builMsSuccessResponse();
		response.setMessage(message200);
		return response;
	}

	/**
	 * Reuses response200() and then attaches the result payload; the pair of 201 builders is
	 * layered the same way.
	 */
	public MsSuccessResponse response200(Object result) {
		MsSuccessResponse response = response200();
		response.setResult(result);
		return response;
	}

	public MsSuccessResponse response201() {
		MsSuccessResponse response = builMsSuccessResponse();
		response.setMessage(message201);
		return response;
	}

	public MsSuccessResponse response201(Object result) {
		MsSuccessResponse response = response201();
		response.setResult(result);
		return response;
	}

	/**
	 * This is the base for all four error builders. The caller supplies the code, while the
	 * message is fixed by which responseNNN method is used, so response404 always carries
	 * message404 whatever code is passed.
	 */
	public MsErrorResponse buildMsErrorResponse(String errorCode) {
		MsErrorResponse response = new MsErrorResponse();
		response.setFolio(getFolio());
		response.setMSServicioId(idMS);
		response.setIpResquest(ipResquest);
		response.setCode(errorCode);
		return response;
	}

	public MsErrorResponse response400(String errorCode, Object details) {
		MsErrorResponse response = buildMsErrorResponse(errorCode);
		response.setMessage(message400);
		response.setDetails(details);
		return response;
	}

	public MsErrorResponse response401(String errorCode, Object details) {
		MsErrorResponse response = buildMsErrorResponse(errorCode);
		response.setMessage(message401);
		response.setDetails(details);
		return response;
	}

	public MsErrorResponse response404(String errorCode, Object details) {
		MsErrorResponse response = buildMsErrorResponse(errorCode);
		response.setMessage(message404);
		response.setDetails(details);
		return response;
	}

	public MsErrorResponse response500(String errorCode, Object details) {
		MsErrorResponse response = buildMsErrorResponse(errorCode);
		response.setMessage(message500);
		response.setDetails(details);
		return response;
	}

}
