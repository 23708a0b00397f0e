/*
 * Replaces the log and mail clients with Mockito mocks and wraps UserService in a spy, then checks
 * what the service sends to them. These calls happen asynchronously, so each verify waits up to
 * 2000 ms through timeout. Responses carry a folio, and the tests match it against the code of the
 * captured Log to tie each log entry to its response.
 */
package com.elvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.elvivan.intf.LogInterface;
import com.elvivan.intf.MailInterface;
import com.elvivan.intf.VO.Log;
import com.elvivan.intf.VO.SendMailRequest;
import com.elvivan.service.UserService;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.mock.mockito.SpyBean;

/**
 * The log and mail services replaced by mocks; MsService reaches them asynchronously.
 */
class OutsideServicesTest extends ApiTest {

	@MockBean
	LogInterface logInterface;

	@MockBean
	MailInterface mailInterface;

	@SpyBean
	UserService userService;

	/**
	 * One captor serves all verifications in a test; getValue returns the latest capture.
	 */
	ArgumentCaptor<Log> log = ArgumentCaptor.forClass(Log.class);

	@Test
	void eachResponseKindPostsOneLogOfItsKindKeyedByTheFolio() throws Exception {
		// A validation failure posts one information log.
		String folio = read(login("no-es-correo", "x").andExpect(status().isBadRequest()), "$.folio");
		verify(logInterface, timeout(2000)).CreateInformationLog(log.capture());
		assertEquals(folio, log.getValue().getCode());

		// The spy makes Login throw, so the next login answers 500 and must produce an error log.
		doThrow(new IllegalStateException("prueba")).when(userService).Login(any());
		folio = read(login(newMail(), "x").andExpect(status().isInternalServerError()), "$.folio");
		verify(logInterface, timeout(2000)).CreateErrorLog(log.capture());
		assertEquals(folio, log.getValue().getCode());

		// A 404 also counts as information, so times(2) covers it together with the earlier 400.
		folio = read(post("ResendCode", json("{'mail':'%s'}", newMail())).andExpect(status().isNotFound()), "$.folio");
		verify(logInterface, timeout(2000).times(2)).CreateInformationLog(log.capture());
		assertEquals(folio, log.getValue().getCode());
		// None of these failing responses produces a success log.
		verify(logInterface, never()).CreateSuccessLog(any());
	}

	@Test
	void createUserMailsTheStoredCodeAndLogsSuccess() throws Exception {
		String mail = newMail();
		// A sign-up with a fresh mail must mail the code to that address and log success.
		String folio = read(post("CreateUser", json("{'name':'Ana','mail':'%s','password':'s','confirmPassword':'s'}", mail))
				.andExpect(status().isOk()), "$.folio");
		ArgumentCaptor<SendMailRequest> sent = ArgumentCaptor.forClass(SendMailRequest.class);
		verify(mailInterface, timeout(2000)).SendMail(sent.capture());
		assertEquals(mail, sent.getValue().getTo());
		// The body must hold the very code stored in the database, followed by a space.
		assertTrue(sent.getValue().getBody().contains("código de verificación es " + latestCode(mail) + " "));
		verify(logInterface, timeout(2000)).CreateSuccessLog(log.capture());
		assertEquals(folio, log.getValue().getCode());
	}
}
