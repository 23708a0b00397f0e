package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * The JSON keys are sessionId and user_name, matching these field names, unlike sesionId in the
 * other requests.
 */
@Data
public class ValidateUserRequest {

    /**
     * Id de la sesión del usuario.
     */
    @NotEmpty(message = "El parámetro sessionId no es correcto.")
    private String sessionId;

    /**
     * Nombre de usuario (correo electrónico).
     */
    @Email(message = "El parámetro user_name no es correcto.")
    private String user_name;
}
