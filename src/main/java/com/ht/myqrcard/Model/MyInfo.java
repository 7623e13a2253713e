/*
 * Holds one card's contact fields together with its ids, upload flag, style and time, and getvCard
 * turns the contact fields into the vCard text of the card's QR code.
 */
package com.ht.myqrcard.Model;

import java.io.Serializable;

/**
 * The Chinese card, one row of MY_CARD. MyInfoEn is its English twin; both of one pair share time.
 */
public class MyInfo implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes MyInfo objects serialized earlier fail to
	 * read back.
	 */
	private static final long serialVersionUID = 5170263842918365740L;
	/**
	 * An int, so it reads 0 until setId runs.
	 */
	private int id;
	/**
	 * Written as the vCard's CARDID line; ScanActivity queues a scanned card only when CARDID and
	 * LANGUAGE lines are both present.
	 */
	private String cardId;
	private String isUpload;
	private String cloudId;
	private int styleId;
	// 姓名
	private String name;
	// 职位
	private String position;
	// 公司
	private String company;
	// 手机号码
	private String phone;
	// 座机号码
	private String telephone;
	// 地址
	private String address;
	private String fax;
	// 邮箱
	private String email;
	private String webUrl;
	/**
	 * getvCard does not read this field; it writes LANGUAGE:cn whatever this holds.
	 */
	private String languageZh;
	private String time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getIsUpload() {
		return isUpload;
	}
	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}
	public String getCloudId() {
		return cloudId;
	}
	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	public int getStyleId() {
		return styleId;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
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
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getLanguageZh() {
		return languageZh;
	}
	public void setLanguageZh(String languageZh) {
		this.languageZh = languageZh;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Builds the card's vCard 3.0 text (the QR content) in the same form as MyInfoEn.getECard():
	 * lines separated by "\n", fields inserted as held, LANGUAGE always "cn".
	 */
	public String getvCard() {
		StringBuffer strCard = new StringBuffer("BEGIN:VCARD");
		// Each field is joined with +, so a null one prints as the word null, e.g. a null fax
		// gives the line TEL;FAX:null, and values are not escaped. The two semicolons before the
		// address leave the post-office box and extended parts of ADR empty, so the address fills
		// the street part.
		strCard.append("\nVERSION:3.0").append("\nN:" + this.name)
		.append("\nTEL;CELL:" + this.phone).append("\nTEL;WORK:" + this.telephone)
		.append("\nTEL;FAX:" + this.fax).append("\nEMAIL:" + this.email)
		.append("\nURL:" + this.webUrl).append("\nORG:" + this.company).append("\nCARDID:" + this.cardId)
		.append("\nTITLE:" + this.position).append("\nLANGUAGE:cn")
		.append("\nADR;TYPE=WORK;CHARSET=UTF-8:;;" + this.address);
		// No newline follows END:VCARD, so the text ends on that line.
		strCard.append("\nEND:VCARD");
		return strCard.toString();
	}

}
