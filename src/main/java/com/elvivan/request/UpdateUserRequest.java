package com.elvivan.request;

import com.elvivan.VO.UserVO;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class UpdateUserRequest {

    /**
     * Id de la sesión del usuario.
     */
    @NotEmpty(message = "El parámetro sesionId es requerido.")
    private String sesionId;

    /**
     * Datos del usuario a actualizar.
     */
    @NotNull(message = "El parámetro user es requerido.")
    private UserVO user;
}
