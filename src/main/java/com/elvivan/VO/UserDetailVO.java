/*
 * Holds one user account in the shape GetUser's results take in the tests, with snake_case name
 * fields and a nested address, store, creating user and company.
 */
package com.elvivan.VO;

import java.util.Date;

import lombok.Data;

@Data
public class UserDetailVO {
	private int id;
	private String name;
	private String profile;
	private String last_name;
	private String sur_name;
	private String user_name;
	private String position;
	private String status;
	private Date updateDate;
	private Date createDate;
	private AddressVO address;
	private StoreVO store;
	/** Usuario que creó la cuenta. */
	private UserVO user;
	private CompanyVO company;
}
