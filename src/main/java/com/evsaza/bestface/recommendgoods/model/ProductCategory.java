/*
 * Serializable category with an id and a name, read only through getters; toString puts a fixed
 * label before the name.
 */
package com.evsaza.bestface.recommendgoods.model;

import java.io.Serializable;

public class ProductCategory implements Serializable {
	
	private long categoryId;
	private String name;
	
	public long getCategoryId() {
		return categoryId;
	}
	public String getName() {
		return name;
	}
	@Override
	public String toString() {
		return "ProductCategory:"+name;
	}
	
}
