package com.elvivan.request;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class DeleteUserRequest {

    /**
     * Id de la sesión del usuario administrador.
     */
    @NotEmpty(message = "El parámetro sesionId no es correcto")
    private String sesionId;

    /**
     * Id del usuario a eliminar.
     */
    @NotNull(message = "El parámetro userId no es correcto")
    private Integer userId;
}
