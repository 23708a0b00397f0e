package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class AssignCompanyRequest {

    /**
     * Id de la sesión de usuario administrador.
     */
    @NotEmpty(message = "El parámetro sesionId es requerido.")
    private String sesionId;

    /**
     * Correo del usuario administrador
     */
    @Email(message = "El parámetro mail es requerido.")
    private String mail;

    /**
     * Id de la compañía.
     */
    @NotNull(message = "El parámetro companyId es requerido.")
    private Integer companyId;
}
