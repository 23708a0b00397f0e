package com.elvivan.intf;

import com.elvivan.intf.VO.SendMailRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Returns the whole ResponseEntity, so callers get the mail service's status and body as sent,
 * under the /SRM/Mail prefix on the fixed url.
 */
@FeignClient(name = "MSMailSRM", url = "http://localhost:9002")
@RequestMapping("/SRM/Mail")
public interface MailInterface {

    /**
     * Envía el correo electrónico.
     * @param request - Objeto con la información del correo a enviar.
     * @return ResponseEntity de la operación del servicio.
     */
    @PostMapping("/SendMail")
    ResponseEntity<Object> SendMail(@RequestBody SendMailRequest request);
}
