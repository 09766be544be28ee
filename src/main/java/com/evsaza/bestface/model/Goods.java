/*
 * Plain holder for one goods item: id, name, quantity, prices, stock, cover image, weight, sale
 * and recommendation flags, sold count, detail text and rank. No setter checks or derives
 * anything. Unlike most models in this package it does not implement Serializable.
 */
package com.evsaza.bestface.model;

public class Goods {
	private long goodsId;
	private String goodsName;
	private int count;
	/**
	 * price and marketPrice are stored as given; nothing here relates the two or requires either
	 * to be non-negative.
	 */
	private double price;
	private double marketPrice;
	/**
	 * stock and soldCount are independent counters; no setter updates one from the other.
	 */
	private int stock;
	private String coverUrl;
	private double weight;
	private boolean recommended;
	private boolean onSale;
	private int soldCount;
	private String detail;
	private int rank;
	
	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
}
