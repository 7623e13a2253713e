/*
 * Carries the English-language fields of one business card, along with its ids, style, upload
 * flag, language and time, and supports Java serialization. Apart from plain getters and setters,
 * getECard renders the contact fields as newline-separated vCard 3.0 text. The order of the lines
 * in that text is fixed.
 */
package com.ht.myqrcard.Model;

import java.io.Serializable;

public class MyInfoEn implements Serializable{ 
	
	/**
	 * Fixed value, so streams written before a compatible change to the class still deserialize;
	 * changing it makes earlier streams unreadable.
	 */
	private static final long serialVersionUID = -3497051643909718517L;
	private int id;
	private String cardId;
	private String isUpload;
	private String cloudId;
	private int styleId;
	// 英文名
	private String enName;
	// 英文地址
	private String enAddress;
	// 英文公司
	private String enCompany;
	// 英文职位
	private String enPosition;
	// 英文邮箱
	private String enEmail;
	// 电话号码
	private String enPhone;
	// 电话号码
	private String enTele;
	
	private String enFax;
	private String enWeburl;
	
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
	
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getEnAddress() {
		return enAddress;
	}
	public void setEnAddress(String enAddress) {
		this.enAddress = enAddress;
	}
	public String getEnCompany() {
		return enCompany;
	}
	public void setEnCompany(String enCompany) {
		this.enCompany = enCompany;
	}
	public String getEnPosition() {
		return enPosition;
	}
	public void setEnPosition(String enPosition) {
		this.enPosition = enPosition;
	}
	public String getEnPhone() {
		return enPhone;
	}
	public void setEnPhone(String enPhone) {
		this.enPhone = enPhone;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStyleId() {
		return styleId;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
	public String getEnTele() {
		return enTele;
	}
	public void setEnTele(String enTele) {
		this.enTele = enTele;
	}
	public String getEnFax() {
		return enFax;
	}
	public void setEnFax(String enFax) {
		this.enFax = enFax;
	}
	public String getEnWeburl() {
		return enWeburl;
	}
	public void setEnWeburl(String enWeburl) {
		this.enWeburl = enWeburl;
	}
	public String getEnEmail() {
		return enEmail;
	}
	public void setEnEmail(String enEmail) {
		this.enEmail = enEmail;
	}
	private String languageEn;
	public String getLanguageEn() {
		return languageEn;
	}
	public void setLanguageEn(String languageEn) {
		this.languageEn = languageEn;
	}
	private String time;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Builds the card text field by field, starting with BEGIN and VERSION and closing with
	 * END:VCARD. Each value is joined by string concatenation, so a field that is still null is
	 * written as the literal text null.
	 */
	public String getECard(){
		StringBuffer strCard=new StringBuffer("BEGIN:VCARD");
		// LANGUAGE is always us, whatever languageEn holds, and TITLE comes from enPosition. The
		// two leading semicolons in ADR leave the first two address components empty, so enAddress
		// fills the street slot.
		strCard.append("\nVERSION:3.0").append("\nN:"+this.enName)
		.append("\nTEL;CELL:"+this.enPhone).append("\nTEL;WORK:"+this.enTele)
		.append("\nTEL;FAX:"+this.enFax).append("\nEMAIL:"+this.enEmail)
		.append("\nURL:"+this.enWeburl).append("\nORG:"+this.enCompany).append("\nCARDID:"+this.cardId)
		.append("\nTITLE:"+enPosition).append("\nLANGUAGE:us")
        .append("\nADR;TYPE=WORK;CHARSET=UTF-8:;;"+this.enAddress);
		strCard.append("\nEND:VCARD");
		return  strCard.toString();
	}
	
   
	
	
}
