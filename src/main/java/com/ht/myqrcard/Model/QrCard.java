package com.ht.myqrcard.Model;

/**
 * A pre-stored card, parsed by Gson from the JSON that QrCordUtil.checkCard gives. Fields start
 * as empty text, so a card that could not be parsed has empty fields.
 */
public class QrCard {

	private String name = "";
	private String position = "";
	private String company = "";
	// 座机
	private String tel = "";
	private String fax = "";
	// 手机
	private String mobile = "";
	private String email = "";
	private String urlStr = "";
	private String address = "";

	public String getName() {
		return name;
	}
	public String getPosition() {
		return position;
	}
	public String getCompany() {
		return company;
	}
	public String getTel() {
		return tel;
	}
	public String getFax() {
		return fax;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getUrlStr() {
		return urlStr;
	}
	public String getAddress() {
		return address;
	}
}
