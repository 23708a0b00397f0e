/*
 * Reads the client address from a servlet request.
 */
package com.elvivan.utilities;

import javax.servlet.http.HttpServletRequest;

public class RequestExtractor {

	public static String getIpAdress(final HttpServletRequest httpRequest) {
		// Gives the immediate sender's address, which may be a proxy.
		return httpRequest.getRemoteAddr();
	}
}
