/*
 * Plain mutable product record holding name, image, category, description, brand, weight, color,
 * size, stock, order limits and free and rank values; it has no logic and validates nothing.
 */
package com.evsaza.bestface.model;

public class ProductInfo {
	
	private String name;
	
	private String imageUrl;
	
	private String category;
	
	private String description;
	
	private String brand;
	
	/**
	 * Stored as given; no unit is defined here.
	 */
	private double weight;
	
	private String color;
	
	private String size;
	
	private boolean inStock;
	
	/**
	 * quantity, minOrder, maxOrder and inStock are independent fields. Nothing here keeps minOrder
	 * at or below maxOrder or ties inStock to quantity, so callers must keep them consistent.
	 */
	private int quantity;
	
	private int minOrder;
	
	private int maxOrder;
	
	private boolean free;
	
	/**
	 * Starts at 0, like every int field here, until its setter is called.
	 */
	private int rank;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isInStock() {
		return inStock;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getMinOrder() {
		return minOrder;
	}

	public void setMinOrder(int minOrder) {
		this.minOrder = minOrder;
	}

	public int getMaxOrder() {
		return maxOrder;
	}

	public boolean isFree() {
		return free;
	}

	public int getRank() {
		return rank;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setMaxOrder(int maxOrder) {
		this.maxOrder = maxOrder;
	}
}
