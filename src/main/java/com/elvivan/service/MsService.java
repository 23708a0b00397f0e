/*
 * Sends request logs and verification-code emails through the log and mail interfaces, with each
 * method marked @Async so Spring can run it off the caller's thread. The three log methods differ
 * only in which LogInterface call they make, and ResponseEntityFactory picks among them by status
 * class. Exceptions are caught and written to the local logger rather than thrown, so callers
 * learn nothing of failures.
 */
package com.elvivan.service;

import com.elvivan.intf.LogInterface;
import com.elvivan.intf.MailInterface;
import com.elvivan.intf.VO.Log;
import com.elvivan.intf.VO.SendMailRequest;
import com.elvivan.response.MsErrorResponse;
import com.elvivan.response.MsSuccessResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MsService {

	@Autowired
	private LogInterface logInterface;
	@Autowired
	private MailInterface mailInterface;
	static final Logger logger = LoggerFactory.getLogger(MsService.class);

	@Async
	public void ErrorLog(MsErrorResponse response, Object inputData) {
		try {

			logger.info("MsService,inicia envió log desde ErrorLog.");

			Log log = new Log();
			// The response folio becomes the log code, linking the stored input to the folio the
			// client received.
			log.setCode(response.getFolio());
			// inputData is null whenever ResponseEntityFactory was called without a request
			// object.
			log.setJson(inputData);
			logInterface.CreateErrorLog(log);

		} catch (Exception e) {
			logger.error(String.format("Error %s", e.getMessage()), e);
		}
	}

	@Async
	public void InformationLog(MsErrorResponse response, Object inputData) {
		try {

			logger.info("MsService,inicia envió log desde InformationLog.");

			Log log = new Log();
			// The same folio-to-code mapping is used as in ErrorLog; only the LogInterface target
			// differs.
			log.setCode(response.getFolio());
			log.setJson(inputData);
			logInterface.CreateInformationLog(log);

		} catch (Exception e) {
			logger.error(String.format("Error %s", e.getMessage()), e);
		}
	}

	@Async
	public void SuccessLog(MsSuccessResponse response, Object inputData) {
		try {

			logger.info("MsService,inicia envió log desde SuccessLog.");

			Log log = new Log();
			// Success logs are keyed the same way, by the folio of the success response.
			log.setCode(response.getFolio());
			log.setJson(inputData);
			logInterface.CreateSuccessLog(log);

		} catch (Exception e) {
			logger.error(String.format("Error %s", e.getMessage()), e);
		}
	}

	@Async
	public void SendCodeByMail(String mail, String name, int code) {
		try {
			logger.info("SendMail,inicia envió de mail.");
			SendMailRequest sendMail = new SendMailRequest();
			sendMail.setSubject("Validación de cuenta.");
			// The ten-minute limit is only wording in this text. The code is inserted as a plain
			// decimal number; from UserService it is the id of the CodeDAO result.
			sendMail.setBody("¡Hola " + name
					+ " , bienvenid@ al Sistema de Radiografía Microempresarial (SRM), tu cuenta se ha registrado exitosamente! tu código de verificación es "
					+ code + " tienes 10 minutos para validarlo.");

			sendMail.setTo(mail);
			sendMail.setFrom("SRMSoftware");

			mailInterface.SendMail(sendMail);
		} catch (Exception e) {
			logger.error(String.format("Error %s", e.getMessage()), e);
		}
	}
}
