/*
 * Carries one company's invoice details as seven text fields, each set and read through its own
 * accessor with no checks or conversion, so fields never set read as null.
 */
package com.ht.myqrcard.Model.request;

/**
 * 上传发票信息的一项（QUERY_INVOICE）
 */
public class rqQueryInvoice {

    private String companyName;
    private String invoiceId;
    /**
     * Kept as text rather than a number, so leading zeros and any letters stay exactly as entered.
     */
    private String taxpayerNumber;
    private String companyPhone;
    private String depositBank;
    /**
     * Text as well: a long holds at most 19 digits and would drop leading zeros, while a String
     * keeps any account number whole.
     */
    private String bankAccount;
    private String companyAddress;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
}
