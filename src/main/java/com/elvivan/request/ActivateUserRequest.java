package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ActivateUserRequest {

    /**
     * Correo electrónico del usuario.
     */
    @Email(message = "El parámetro mail es requerido.")
    private String mail;

    /**
     * Código de activación de la cuenta de usuario.
     */
    @NotNull(message = "El parámetro code es requerido.")
    private Integer code;
}
