package com.elvivan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class StatusTest {

	@Autowired
	MockMvc mvc;

	@Test
	void statusAnswersOk() throws Exception {
		mvc.perform(get("/SRM/User/Status")).andExpect(status().isOk()).andExpect(content().string("Ok"));
	}

	@Test
	void loginWithMalformedMailAnswers400WithTheConstraintMessage() throws Exception {
		mvc.perform(post("/SRM/User/LoginUser").contentType(MediaType.APPLICATION_JSON)
				.content("{\"mail\":\"no-es-correo\",\"password\":\"x\"}"))
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.details[0]").value("El parámetro mail no es correcto."));
	}
}
