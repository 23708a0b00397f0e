package com.elvivan.response;

import com.elvivan.VO.SessionVO;

import lombok.Data;

/**
 * Code 0 means no session was opened.
 */
@Data
public class LoginUserResponse {

	private String message;

	private int code;

	private SessionVO session;
}
