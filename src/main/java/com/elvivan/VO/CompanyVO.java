/*
 * Holds one company record with its status, registry data and creation time, and nests the
 * company's AddressVO; Lombok's @Data supplies the accessors.
 */
package com.elvivan.VO;

import java.util.Date;

import lombok.Data;

@Data
public class CompanyVO {
	private int id;
	private String status;
	private String name;
	private String phoneNumber;
	private String mail;
	private String typeRegistre;
	private String businessName;
	private String companyRegistry;
	private String description;
	private Date createDate;
	private AddressVO address;
}
