/*
 * Wraps a response body and HTTP status into a Spring ResponseEntity, first handing the body to
 * MsService so a log keyed by its folio is recorded. The three short overloads fill the missing
 * request or exception with null and delegate to the four-argument form.
 */
package com.elvivan.response;

import com.elvivan.service.MsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class ResponseEntityFactory {

	final static Logger logger = LoggerFactory.getLogger(ResponseEntityFactory.class);

	@Autowired
	private MsService msService;

	public ResponseEntity<Object> responseEntity(Object response, HttpStatus status) {
		return responseEntity(response, status, null, null);
	}

	public ResponseEntity<Object> responseEntity(Object response, HttpStatus status, Object request) {
		return responseEntity(response, status, request, null);
	}

	public ResponseEntity<Object> responseEntity(Object response, HttpStatus status, Exception e) {
		return responseEntity(response, status, null, e);
	}

	public ResponseEntity<Object> responseEntity(Object response, HttpStatus status, Object request, Exception e) {
		try {
			int statusCode = status.value();

			// A 2xx status with a success body goes to SuccessLog, a 4xx with an error body goes
			// to InformationLog, and a 5xx with an error body goes to ErrorLog. Any other pairing,
			// such as a 404 with a success body, logs nothing.
			if (statusCode >= 200 && statusCode <= 299
					&& response instanceof MsSuccessResponse) {
				msService.SuccessLog((MsSuccessResponse) response, request);
			} else if (statusCode >= 400
					&& statusCode <= 499
					&& response instanceof MsErrorResponse) {
				msService.InformationLog((MsErrorResponse) response, request);
			} else if(statusCode >= 500
					&& statusCode <= 599
					&& response instanceof MsErrorResponse) {
				msService.ErrorLog((MsErrorResponse) response, request);
			}

		} catch (Exception ex) {
			// A logging failure is only written to the logger, so the entity is still returned
			// with the original body and status.
			logger.error(String.format("Error %s", ex.getMessage()), ex);
		}

		return new ResponseEntity<Object>(response, status);
	}
}
