/*
 * Tests company creation, listing, assignment to a user and update, each under a fresh
 * administrator session from activeSession. createCompany posts a fixed mail, registry and the
 * shared ADDRESS fragment, and companyList fetches the companies for a session and mail. The
 * company id read from the create result ties each check to the company just made. Unknown
 * sessions answer 404, an empty list or success false, depending on the endpoint.
 */
package com.elvivan;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class CompanyTest extends ApiTest {

	/**
	 * Nested address fragment spliced into company bodies. It holds no format specifiers, so it
	 * can join any format string.
	 */
	static final String ADDRESS = "'address':{'calle':'Reforma 1','postalCode':'06600','latitude':'19.4','longitude':'-99.1','city':'México'}";

	ResultActions createCompany(Object sesionId, String name) throws Exception {
		return post("CreateCompany", json("{'sesionId':'%s','name':'%s','mail':'tienda@example.com','typeRegistre':'RFC',"
				+ "'businessName':'Tienda SA'," + ADDRESS + "}", sesionId, name));
	}

	ResultActions companyList(Object sesionId, String mail) throws Exception {
		return call(get("/SRM/User/GetCompanyList"), json("{'sesionId':'%s','mail':'%s'}", sesionId, mail));
	}

	@Test
	void createCompanyIsListedWithItsAddressForItsAdministrator() throws Exception {
		String mail = newMail();
		Map<String, Object> session = activeSession(mail);
		// CreateCompany answers the new company's id directly as result.
		int id = read(createCompany(session.get("sesionId"), "Abarrotes Ana").andExpect(status().isOk()), "$.result");
		companyList(session.get("sesionId"), mail).andExpect(status().isOk())
				.andExpect(jsonPath("$.result.length()").value(1))
				.andExpect(jsonPath("$.result[0].id").value(id))
				.andExpect(jsonPath("$.result[0].name").value("Abarrotes Ana"))
				.andExpect(jsonPath("$.result[0].address.calle").value("Reforma 1"));
		// An unknown session lists nothing instead of failing.
		companyList("desconocida", mail).andExpect(jsonPath("$.result").isEmpty());

		createCompany("desconocida", "Otra").andExpect(status().isNotFound());
		// Without sesionId, validation answers 400, and its messages come back as a details array.
		post("CreateCompany", json("{'name':'Sin sesión'," + ADDRESS + "}")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.details[0]").value("El parámetro sesionId es requerido."));
	}

	@Test
	void assignCompanyShowsInGetUserAndTheLoginSession() throws Exception {
		Map<String, Object> admin = activeSession(newMail());
		// The status is not checked here; the id read from result is all the test needs.
		int id = read(createCompany(admin.get("sesionId"), "Papelería"), "$.result");
		String mail = newMail();
		signUp(mail);
		// AssignCompany links the company, by mail, to another account that is not yet active.
		post("AssignCompany", json("{'sesionId':'%s','mail':'%s','companyId':%d}", admin.get("sesionId"), mail, id))
				.andExpect(status().isOk());
		getUser(admin.get("sesionId"), mail)
				.andExpect(jsonPath("$.result[0].company.id").value(id))
				.andExpect(jsonPath("$.result[0].company.name").value("Papelería"));
		// activate's status goes unchecked. The login that follows carries companyId in its
		// session.
		activate(mail);
		login(mail, "secreta").andExpect(jsonPath("$.result.companyId").value(id));

		// Adding 1000000 aims at an id no company holds, which is answered with the
		// missing-company detail.
		post("AssignCompany", json("{'sesionId':'%s','mail':'%s','companyId':%d}", admin.get("sesionId"), mail, id + 1000000))
				.andExpect(status().isNotFound()).andExpect(jsonPath("$.details").value("La compañía no existe."));
	}

	@Test
	void updateCompanyChangesTheListedCompany() throws Exception {
		String mail = newMail();
		Map<String, Object> session = activeSession(mail);
		int id = read(createCompany(session.get("sesionId"), "Farmacia"), "$.result");
		String company = "'companyId':%d,'status':'I','name':'Farmacia Paz','businessName':'Farmacia Paz SA'";
		// UpdateCompany reports the outcome through success in the body.
		post("UpdateCompany", json("{'sesionId':'%s'," + company + "}", session.get("sesionId"), id))
				.andExpect(jsonPath("$.success").value(true));
		companyList(session.get("sesionId"), mail).andExpect(jsonPath("$.result[0].name").value("Farmacia Paz"))
				.andExpect(jsonPath("$.result[0].status").value("I"))
				.andExpect(jsonPath("$.result[0].businessName").value("Farmacia Paz SA"));
		// An unknown session gives success false with the invalid-session message.
		post("UpdateCompany", json("{'sesionId':'desconocida'," + company + "}", id))
				.andExpect(jsonPath("$.success").value(false))
				.andExpect(jsonPath("$.message").value("La sesión no es válida."));
	}
}
