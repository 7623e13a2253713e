package com.ht.myqrcard.Model.request;

/**
 * 查询公司授权模板数量的请求体（QUERY_AUTHOR_NUMBER）. Gson turns its fields into the JSON body.
 */
public class rqQueryAuthorNumber {

    private String companyName;
    private int type;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
