/*
 * Holds the billing details for one invoice title as plain mutable fields: company, tax number,
 * address, phone, bank deposit and account, plus an upload flag, a time and a status. Each field
 * is read and written only through its getter and setter. These store and return the value as
 * given with no checks, so nulls and empty strings pass through unchanged.
 */
package com.ht.myqrcard.Model;

public class InvoiceInfo {
	
    // 发票Id	
	private String invoiceId;
	
	public String getInvoiceId() {
		return invoiceId;
	}
	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	/**
	 * Numeric id kept separate from the String invoiceId above; nothing in this class links the
	 * two.
	 */
	private int id;
    //发票抬头公司
	private String invoiceCompany;
	
	// 公司税号
	private String taxpayerId;
	
	//公司地址
	private String invoiceAddress;
	//电话
	private String invoiceTele;
	//银行存款
	private String bankDeposit;
	//银行账号
	private String bankAccount;
	
    /**
     * Stored as an int here, while the same-named field in MyInfoEn is a String.
     */
    private int isUpload;
    
    private String invoicetime;
    
    private String statue;
	
	public String getStatue() {
		return statue;
	}
	public void setStatue(String statue) {
		this.statue = statue;
	}
    public int getIsUpload() {
		return isUpload;
	}
	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}
	public String getInvoicetime() {
		return invoicetime;
	}
	public void setInvoicetime(String invoicetime) {
		this.invoicetime = invoicetime;
	}
	public String getBankDeposit() {
		return bankDeposit;
	}
	public void setBankDeposit(String bankDeposit) {
		this.bankDeposit = bankDeposit;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getInvoiceAddress() {
		return invoiceAddress;
	}
	public void setInvoiceAddress(String invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}
	public String getTaxpayerId() {
		return taxpayerId;
	}
	public void setTaxpayerId(String taxpayerId) {
		this.taxpayerId = taxpayerId;
	}
	public String getInvoiceTele() {
		return invoiceTele;
	}
	public void setInvoiceTele(String invoiceTele) {
		this.invoiceTele = invoiceTele;
	}
	public String getInvoiceCompany() {
		return invoiceCompany;
	}
	public void setInvoiceCompany(String invoiceCompany) {
		this.invoiceCompany = invoiceCompany;
	}



	

}
