package com.ht.myqrcard.Model.request;

/**
 * 查询公司网址的请求体（QUERY_WEBSITE）. Gson turns its fields into the JSON body.
 */
public class rqQueryWebsite {

    private String userId;
    private String companyId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
