package com.elvivan.request;

import lombok.Data;

@Data
public class UpdateCompanyRequest {

    /**
     * Id de la sesión del usuario administrador.
     */
    private String sesionId;

    /**
     * Id de la compañía a actualizar.
     */
    private int companyId;

    private String status;

    private String name;

    private String phoneNumber;

    private String mail;

    private String typeRegistre;

    private String businessName;

    private String companyRegistry;

    private String description;
}
