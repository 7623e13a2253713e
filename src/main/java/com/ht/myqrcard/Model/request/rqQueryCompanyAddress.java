package com.ht.myqrcard.Model.request;

/**
 * 查询公司地址的请求体（QUERY_COMPANY_ADDRESS）. Gson turns its fields into the JSON body.
 */
public class rqQueryCompanyAddress {

    private String userId;
    private String companyId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
