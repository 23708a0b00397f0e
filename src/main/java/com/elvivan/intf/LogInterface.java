package com.elvivan.intf;

import com.elvivan.intf.VO.Log;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Calls always go to the fixed url rather than a host looked up by name. Each method posts a Log
 * as the JSON body under /Log and returns the service's boolean.
 */
@FeignClient(name = "MSLogSRM", url = "http://localhost:9003")
@RequestMapping("/Log")
public interface LogInterface {

    /**
     * Crea un log de información
     * @param log - Log a crear
     * @return boolean de la operación del servicio.
     */
    @PostMapping("/CreateInformationLog")
    boolean CreateInformationLog(@RequestBody Log log);

    /**
     * Crea un log de error
     * @param log - Log a crear
     * @return boolean de la operación del servicio.
     */
    @PostMapping("/CreateErrorLog")
    boolean CreateErrorLog(@RequestBody Log log);

    /**
     * Crea un log de éxito
     * @param log - Log a crear
     * @return boolean de la operación del servicio.
     */
    @PostMapping("/CreateSuccessLog")
    boolean CreateSuccessLog(@RequestBody Log log);
}
