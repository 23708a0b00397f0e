/*
 * Drives the account endpoints end to end through ApiTest's helpers: sign-up, activation codes,
 * login, update, delete, password change and addresses. Each test works on a mail from newMail, so
 * its accounts are separate from those of other tests. Several tests use jdbc to read codes, age
 * them or link accounts directly in the database. Failures are checked by HTTP status and by the
 * details or message text in the answer.
 */
package com.elvivan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;

class AccountTest extends ApiTest {

	@Test
	void createUserRefusesATakenMailAndAnUnconfirmedPassword() throws Exception {
		String mail = newMail();
		signUp(mail);
		// A second sign-up with the same mail answers 404 with the taken-mail detail, not 400.
		post("CreateUser", json("{'name':'Ana','mail':'%s','password':'secreta','confirmPassword':'secreta'}", mail))
				.andExpect(status().isNotFound())
				.andExpect(jsonPath("$.details").value("Ya existe una cuenta con ese correo."));
		// A mismatched confirmPassword on an otherwise valid body answers 400, the same status as
		// a validation failure.
		post("CreateUser", json("{'name':'Ana','mail':'%s','password':'secreta','confirmPassword':'otra'}", newMail()))
				.andExpect(status().isBadRequest());
	}

	@Test
	void activationTakesOnlyAFreshCodeAndResendCodeGivesANewOne() throws Exception {
		String mail = newMail();
		signUp(mail);
		// latestCode reads the newest code stored for this mail, which signUp has just created.
		int code = latestCode(mail);
		// code + 1 differs from the stored code, so activation must refuse it as incorrect.
		post("ActivateUser", json("{'mail':'%s','code':%d}", mail, code + 1)).andExpect(status().isNotFound())
				.andExpect(jsonPath("$.details").value("El código no es correcto."));
		// Backdates the stored code by 11 minutes. The expired-code detail then shows that the
		// service refuses a code of that age.
		jdbc.update("UPDATE user_code SET createDate = NOW() - INTERVAL 11 MINUTE WHERE code = ?", code);
		post("ActivateUser", json("{'mail':'%s','code':%d}", mail, code)).andExpect(status().isNotFound())
				.andExpect(jsonPath("$.details").value("El código ha expirado."));

		// ResendCode stores a new code. activate then picks it up through latestCode, which orders
		// by id, so the new row wins over the expired one.
		post("ResendCode", json("{'mail':'%s'}", mail)).andExpect(status().isOk());
		// A mail with no account gets 404.
		post("ResendCode", json("{'mail':'%s'}", newMail())).andExpect(status().isNotFound());
		activate(mail).andExpect(status().isOk());
		// Login passes here, so the resent code did activate the account.
		login(mail, "secreta").andExpect(status().isOk());
	}

	@Test
	void loginNeedsAnActiveAccountAndItsPassword() throws Exception {
		String mail = newMail();
		signUp(mail);
		// Before activation, even the right password is refused with the not-activated detail.
		login(mail, "secreta").andExpect(status().isNotFound())
				.andExpect(jsonPath("$.details").value("La cuenta no está activada."));
		activate(mail).andExpect(status().isOk());
		// Passwords are compared case-sensitively: SECRETA fails after activation.
		login(mail, "SECRETA").andExpect(status().isNotFound())
				.andExpect(jsonPath("$.details").value("Correo o contraseña incorrectos."));
		// A successful login returns the session under result, with a non-empty sesionId and
		// status A.
		login(mail, "secreta").andExpect(status().isOk()).andExpect(jsonPath("$.result.sesionId").isNotEmpty())
				.andExpect(jsonPath("$.result.name").value("Ana")).andExpect(jsonPath("$.result.status").value("A"));
	}

	@Test
	void updateUserChangesTheAccountForAKnownSession() throws Exception {
		String mail = newMail();
		// activeSession returns the login result map; its sesionId and id feed the update body.
		Map<String, Object> session = activeSession(mail);
		// The fragment keeps one %s for the id. The outer format fills sesionId first and then
		// this id.
		String user = "'user':{'id':%s,'name':'Beatriz','profile':'AD','lastName':'Soto','surName':'Paz','position':'ventas','status':'A'}";
		call(put("/SRM/User/UpdateUser"), json("{'sesionId':'%s'," + user + "}", session.get("sesionId"), session.get("id")))
				.andExpect(status().isOk());
		getUser(session.get("sesionId"), mail).andExpect(status().isOk())
				.andExpect(jsonPath("$.result[0].name").value("Beatriz"))
				.andExpect(jsonPath("$.result[0].position").value("ventas"));
		// The same user data with an unknown sesionId answers 404 with the invalid-session detail.
		call(put("/SRM/User/UpdateUser"), json("{'sesionId':'desconocida'," + user + "}", session.get("id")))
				.andExpect(status().isNotFound()).andExpect(jsonPath("$.details").value("La sesión no es válida."));
	}

	@Test
	void getUserNamesTheAccountThatCreatedIt() throws Exception {
		String creator = newMail(), mail = newMail();
		// The creator signs up through CreateUser directly and is never activated.
		post("CreateUser", json("{'name':'Carla','mail':'%s','password':'secreta','confirmPassword':'secreta'}", creator))
				.andExpect(status().isOk());
		signUp(mail);
		// Links the two accounts in the database by copying the creator's id into createId of the
		// second account, matched by userName.
		jdbc.update("UPDATE users u JOIN users c ON c.userName = ? SET u.createId = c.id WHERE u.userName = ?", creator, mail);
		// GetUser is called here without a session and still returns the record, whose nested user
		// carries the creator's name.
		getUser("", mail).andExpect(jsonPath("$.result[0].name").value("Ana"))
				.andExpect(jsonPath("$.result[0].user.name").value("Carla"));
	}

	@Test
	void deleteUserRemovesTheAccount() throws Exception {
		String mail = newMail();
		Map<String, Object> session = activeSession(mail);
		// The same body is reused for a second delete, which must find nothing and answer 404.
		String body = json("{'sesionId':'%s','userId':%s}", session.get("sesionId"), session.get("id"));
		call(delete("/SRM/User/DeleteUser"), body).andExpect(status().isOk());
		// After deletion, GetUser returns an empty result list and login fails.
		getUser(session.get("sesionId"), mail).andExpect(jsonPath("$.result").isEmpty());
		login(mail, "secreta").andExpect(status().isNotFound());
		call(delete("/SRM/User/DeleteUser"), body).andExpect(status().isNotFound());
	}

	@Test
	void updatePasswordReplacesTheOldOne() throws Exception {
		String mail = newMail();
		activeSession(mail);
		// UpdatePassword takes only the mail, with no session. Afterwards the new password logs in
		// and the old one is refused.
		post("UpdatePassword", json("{'mail':'%s','password':'nueva','confirmPassword':'nueva'}", mail)).andExpect(status().isOk());
		login(mail, "nueva").andExpect(status().isOk());
		login(mail, "secreta").andExpect(status().isNotFound());
		// An unknown mail answers 404.
		post("UpdatePassword", json("{'mail':'%s','password':'nueva','confirmPassword':'nueva'}", newMail()))
				.andExpect(status().isNotFound());
	}

	@Test
	void createAndUpdateAddressShowInGetUser() throws Exception {
		String mail = newMail();
		Map<String, Object> session = activeSession(mail);
		// The fragment keeps one %s for calle, which each format call fills after sesionId and
		// mail.
		String address = "'calle':'%s','postalCode':'01000','phoneNumber':'5550000000','region':'CDMX','city':'México','description':'Casa'";
		// An unknown session refuses creation with 404.
		post("CreateAddress", json("{'sesionId':'desconocida','mail':'%s'," + address + "}", mail, "Juárez 10"))
				.andExpect(status().isNotFound());
		// Creation sends latitude under its correct key.
		post("CreateAddress", json("{'sesionId':'%s','mail':'%s','latitude':'19.4'," + address + "}",
				session.get("sesionId"), mail, "Juárez 10")).andExpect(status().isOk());
		// Reads the generated address id back from GetUser, checking calle and latitude along the
		// way.
		int addressId = read(getUser(session.get("sesionId"), mail)
				.andExpect(jsonPath("$.result[0].address.calle").value("Juárez 10"))
				.andExpect(jsonPath("$.result[0].address.latitude").value("19.4")), "$.result[0].address.id");

		// UpdateAddress takes latitude under the key latutude, matching UpdateAddressRequest's
		// field. It reports the outcome through success in the body, not through the status.
		post("UpdateAddress", json("{'sesionId':'%s','addressId':%d,'latutude':'20.1'," + address + "}",
				session.get("sesionId"), addressId, "Juárez 12")).andExpect(jsonPath("$.success").value(true));
		// latitude now reads 20.1, so the value sent as latutude reached the stored latitude.
		getUser(session.get("sesionId"), mail).andExpect(jsonPath("$.result[0].address.calle").value("Juárez 12"))
				.andExpect(jsonPath("$.result[0].address.latitude").value("20.1"));
		// An unknown session yields success false, not an error status.
		post("UpdateAddress", json("{'sesionId':'desconocida','addressId':%d," + address + "}", addressId, "X"))
				.andExpect(jsonPath("$.success").value(false));
	}
}
