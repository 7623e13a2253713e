package com.ht.myqrcard.Model.request;

/**
 * 查询公司已审核发票信息的请求体（QUERY_INVOICE_TRUE）. Gson turns its fields into the JSON body.
 */
public class rqQueryInvoiceTrue {

    private String userId;
    private String companyName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
