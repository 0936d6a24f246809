/*
 * Holds one goods entry as a plain mutable bean: a display name and picture, two prices kept as
 * strings, shopping and goods ids, a choose flag, a count, an attribute string and a list of value
 * ids. Each field is read and written through its own getter and setter, with no checks or
 * conversion.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class ShoppingCarGoods {
	private String g_name;
	private String g_picture;
	private String vip_price;
	private String price;
	private int ys;
	private int pl;
	private int shopping_id;
	private int goods_id;
	/**
	 * Starts at 0 until setChoose is called; the other int fields also default to 0.
	 */
	private int choose=0;
	
	private int number;
	private String attr;
	private List<String> value_id;
	
	public String getVip_price() {
		return vip_price;
	}
	/**
	 * Despite its parameter name, this writes only vip_price and leaves price untouched.
	 */
	public void setVip_price(String price) {
		this.vip_price = price;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public int getChoose() {
		return choose;
	}
	public void setChoose(int choose) {
		this.choose = choose;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	public String getG_picture() {
		return g_picture;
	}
	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getYs() {
		return ys;
	}
	public void setYs(int ys) {
		this.ys = ys;
	}
	public int getPl() {
		return pl;
	}
	public void setPl(int pl) {
		this.pl = pl;
	}
	public int getShopping_id() {
		return shopping_id;
	}
	public void setShopping_id(int shopping_id) {
		this.shopping_id = shopping_id;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public List<String> getValue_id() {
		return value_id;
	}
	public void setValue_id(List<String> value_id) {
		this.value_id = value_id;
	}
	
}
