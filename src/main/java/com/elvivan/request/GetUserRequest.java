package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class GetUserRequest {

    /**
     * Id de la sesión del usuario administrador.
     */
    @NotEmpty(message = "El parámetro sesionId no es correcto")
    private String sesionId;

    /**
     * Correo electrónico del usuario administrador.
     */
    @Email(message = "El parámetro mail no es correcto")
    private String mail;
}
