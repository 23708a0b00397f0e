package com.elvivan.request;

import com.elvivan.VO.AddressVO;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CreateCompanyRequest {

    /**
     * Id de la sesión del usuario administrador.
     */
    @NotEmpty(message = "El parámetro sesionId es requerido.")
    private String sesionId;

    /**
     * Nombre de la compañía.
     */
    @NotEmpty(message = "El parámetro name es requerido.")
    private String name;

    private String phoneNumber;

    /**
     * Correo electrónico de la compañía.
     */
    @Email(message = "El parámetro mail no es correcto.")
    private String mail;

    private String typeRegistre;

    private String businessName;

    private String companyRegistry;

    private String description;

    /**
     * Dirección de la compañía.
     */
    @NotNull(message = "El parámetro address es requerido.")
    private AddressVO address;
}
