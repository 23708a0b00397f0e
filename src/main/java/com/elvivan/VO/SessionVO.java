package com.elvivan.VO;

import lombok.Data;

@Data
public class SessionVO {
	/** Llave de la sesión abierta por SPLOGINUSER. */
	private String sesionId;
	private int id;
	private String name;
	private String lastName;
	private String surName;
	private String status;
	private int companyId;
	private int addressId;
	private int storeId;
}
