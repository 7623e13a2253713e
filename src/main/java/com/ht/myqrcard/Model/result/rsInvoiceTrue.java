/*
 * Getter-only holder of one invoice record's seven string fields; without setters they are filled
 * only reflectively. Status and timestamp are text too, so callers search or parse them themselves
 * rather than compare numbers.
 */
package com.ht.myqrcard.Model.result;

/**
 * 查询发票信息返回的一项；status含9为已审核
 */
public class rsInvoiceTrue {

    private String status;
    private String updateTimeStamp;
    private String companyAddress;
    private String bankAccount;
    private String depositBank;
    private String taxpayerNumber;
    private String companyPhone;

    public String getStatus() {
        return status;
    }

    public String getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }
}
