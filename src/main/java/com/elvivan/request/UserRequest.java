package com.elvivan.request;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class UserRequest {

    /**
     * Nombre del usuario.
     */
    @NotEmpty(message = "El parámetro name es requerido.")
    private String name;

    /**
     * Perfil del usuario (AD si no se envía).
     */
    private String profile;

    /**
     * Apellido paterno.
     */
    private String lastName;

    /**
     * Apellido materno.
     */
    private String surName;

    /**
     * Correo electrónico, también nombre de usuario.
     */
    @NotEmpty(message = "El parámetro mail es requerido.")
    @Email(message = "El parámetro mail no es correcto.")
    private String mail;

    /**
     * Contraseña.
     */
    @NotEmpty(message = "El parámetro password es requerido.")
    private String password;

    /**
     * Confirmación de la contraseña.
     */
    private String confirmPassword;

    /**
     * Puesto del usuario (admin si no se envía).
     */
    private String position;
}
