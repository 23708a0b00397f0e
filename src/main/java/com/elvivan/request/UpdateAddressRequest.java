package com.elvivan.request;

import lombok.Data;

@Data
public class UpdateAddressRequest {

    /**
     * Id de la sesión del usuario.
     */
    private String sesionId;

    /**
     * Id de la dirección a actualizar.
     */
    private int addressId;

    private String calle;

    private String postalCode;

    /**
     * Latitud (la llave JSON es latutude).
     */
    private String latutude;

    private String longitude;

    private String phoneNumber;

    private String region;

    private String city;

    private String description;
}
