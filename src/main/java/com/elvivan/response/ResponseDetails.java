package com.elvivan.response;

import lombok.Data;

/**
 * Result of a DAO or service call. A fresh one reads as failed.
 */
@Data
public class ResponseDetails {

	private Boolean success = false;

	private String message;

	private int id;
}
