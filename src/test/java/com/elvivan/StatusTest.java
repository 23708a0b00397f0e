/*
 * Checks that the Status endpoint answers 200 with the plain text Ok. A malformed login mail must
 * be rejected with 400, with the mail constraint's message first in details.
 */
package com.elvivan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class StatusTest extends ApiTest {

	@Test
	void statusAnswersOk() throws Exception {
		mvc.perform(get("/SRM/User/Status")).andExpect(status().isOk()).andExpect(content().string("Ok"));
	}

	@Test
	void loginWithMalformedMailAnswers400WithTheConstraintMessage() throws Exception {
		login("no-es-correo", "x").andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.details[0]").value("El parámetro mail no es correcto."));
	}
}
