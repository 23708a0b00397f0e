/*
 * Body of ResendCode, which names the account by mail alone; a blank or malformed mail fails
 * validation.
 */
package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ResendCodeRequest {

    /**
     * Correo electrónico del usuario.
     */
    @NotEmpty(message = "El parámetro mail es requerido.")
    @Email(message = "El parámetro mail no es correcto.")
    private String mail;
}
