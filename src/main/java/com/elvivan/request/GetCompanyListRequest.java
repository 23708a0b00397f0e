package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class GetCompanyListRequest {

    /**
     * Id de la sesión del usuario administrador.
     */
    @NotEmpty(message = "El parámetro sesionId es requerido.")
    private String sesionId;

    /**
     * Correo electrónico del usuario administrador.
     */
    @Email(message = "El parámetro mail es requerido.")
    private String mail;
}
