/*
 * Shared base for the endpoint tests. It boots the full Spring context with MockMvc and a
 * JdbcTemplate, and its helpers build JSON bodies, call the /SRM/User endpoints and read answers
 * by JSON path. The helpers chain into the account life cycle: signUp creates the account,
 * activate posts the code that latestCode reads from the database, and activeSession does both and
 * then logs in. Every sign-up uses the password secreta, and tests log in with it.
 */
package com.elvivan;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Calls the service's endpoints through MockMvc against the MariaDB database of the settings.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ApiTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	JdbcTemplate jdbc;

	/**
	 * nanoTime differs from call to call, which keeps each test's mails distinct.
	 */
	static String newMail() {
		return "u" + System.nanoTime() + "@example.com";
	}

	/** JSON written with single quotes, for readability. */
	static String json(String format, Object... args) {
		// Swaps every single quote for a double quote after formatting, so values cannot carry an
		// apostrophe. For example, json("{'mail':'%s'}", "a@b") yields {"mail":"a@b"}.
		return String.format(format, args).replace('\'', '"');
	}

	ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
		// Every request goes out with a JSON body, including the GET calls made by getUser.
		return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
	}

	ResultActions post(String job, String json) throws Exception {
		return call(MockMvcRequestBuilders.post("/SRM/User/" + job), json);
	}

	static <T> T read(ResultActions result, String path) throws Exception {
		// Reads the whole body as UTF-8 and evaluates the path. The caller's target type decides
		// T, so a mismatch fails with ClassCastException at the assignment.
		return JsonPath.read(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), path);
	}

	int latestCode(String mail) {
		// Takes the newest code by highest id, so after ResendCode the fresh code wins.
		// queryForObject throws if the mail has no code.
		return jdbc.queryForObject("SELECT c.code FROM user_code c JOIN users u ON u.id = c.userId"
				+ " WHERE u.userName = ? ORDER BY c.id DESC LIMIT 1", Integer.class, mail);
	}

	void signUp(String mail) throws Exception {
		// Uses the fixed name Ana and password secreta, which other tests assert and log in with.
		post("CreateUser", json("{'name':'Ana','lastName':'López','mail':'%s','password':'secreta','confirmPassword':'secreta'}", mail))
				.andExpect(status().isOk());
	}

	ResultActions login(String mail, String password) throws Exception {
		return post("LoginUser", json("{'mail':'%s','password':'%s'}", mail, password));
	}

	/** Activates the account with the code the database holds for it. */
	ResultActions activate(String mail) throws Exception {
		return post("ActivateUser", json("{'mail':'%s','code':%d}", mail, latestCode(mail)));
	}

	ResultActions getUser(Object sesionId, String mail) throws Exception {
		// Sends a GET whose JSON body carries the session and the mail. sesionId is an Object so
		// that values from the session map pass straight in.
		return call(MockMvcRequestBuilders.get("/SRM/User/GetUser"), json("{'sesionId':'%s','mail':'%s'}", sesionId, mail));
	}

	/** Signs up, activates with the stored code and logs in; answers the login session. */
	Map<String, Object> activeSession(String mail) throws Exception {
		signUp(mail);
		activate(mail).andExpect(status().isOk());
		// Returns the login's result object, which the tests read sesionId and id from.
		return read(login(mail, "secreta").andExpect(status().isOk()), "$.result");
	}
}
