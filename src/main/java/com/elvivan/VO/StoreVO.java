/*
 * Holds a store's numeric id and name; Lombok supplies the accessors.
 */
package com.elvivan.VO;

import lombok.Data;

@Data
public class StoreVO {
	private int id;
	private String name;
}
