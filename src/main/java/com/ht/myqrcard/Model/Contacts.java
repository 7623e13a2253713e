/*
 * Carries one card's nine text fields, each a private String reached through one getter and one
 * setter that store and return it unchanged, so a field never set reads as null.
 */
package com.ht.myqrcard.Model;

/**
 * A scanned card's fields, as saved into the phone's address book.
 */
public class Contacts {

	private String name;
	private String position;
	private String company;
	// 工作电话
	private String phone;
	// 手机
	private String telePhone;
	/**
	 * Email, fax, address and web URL get no format check here; whatever text the setter receives,
	 * empty or null included, is what the getter returns.
	 */
	private String email;
	private String fax;
	private String address;
	private String webUrl;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTelePhone() {
		return telePhone;
	}
	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
