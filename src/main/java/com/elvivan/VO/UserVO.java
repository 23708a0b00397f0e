/*
 * Holds one user account in camelCase fields, with the password and the creator's id in createId;
 * UpdateUser takes it nested under user.
 */
package com.elvivan.VO;

import java.util.Date;

import lombok.Data;

@Data
public class UserVO {
	private int id;
	private String name;
	private String profile;
	private String lastName;
	private String surName;
	private String userName;
	private String password;
	private String position;
	private String status;
	private int createId;
	private Date updateDate;
	private Date createDate;
}
