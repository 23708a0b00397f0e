package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class CreateAddressRequest {

    /**
     * Id de la sesión del usuario.
     */
    @NotEmpty(message = "El parámetro sesionId es requerido.")
    private String sesionId;

    /**
     * Correo electrónico del usuario dueño de la dirección.
     */
    @NotEmpty(message = "El parámetro mail es requerido.")
    @Email(message = "El parámetro mail no es correcto.")
    private String mail;

    /**
     * Calle y número.
     */
    @NotEmpty(message = "El parámetro calle es requerido.")
    private String calle;

    private String postalCode;

    private String latitude;

    private String longitude;

    private String phoneNumber;

    private String region;

    private String city;

    private String description;
}
