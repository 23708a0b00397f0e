/*
 * Holds one address record, from street and postal code through coordinates to creation time;
 * Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.elvivan.VO;

import java.util.Date;

import lombok.Data;

@Data
public class AddressVO {
	private int id;
	private String calle;
	private String postalCode;
	private String latitude;
	private String longitude;
	private String phoneNumber;
	private String region;
	private String city;
	private String description;
	private Date createDate;
}
