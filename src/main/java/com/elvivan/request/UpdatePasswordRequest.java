/*
 * Body of UpdatePassword: the account's mail, the new password and its confirmation. Only mail and
 * password carry constraints here, and confirmPassword has none of its own.
 */
package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class UpdatePasswordRequest {

    /**
     * Correo electrónico del usuario.
     */
    @NotEmpty(message = "El parámetro mail es requerido.")
    @Email(message = "El parámetro mail no es correcto.")
    private String mail;

    /**
     * Nueva contraseña.
     */
    @NotEmpty(message = "El parámetro password es requerido.")
    private String password;

    /**
     * Confirmación de la nueva contraseña.
     */
    private String confirmPassword;
}
