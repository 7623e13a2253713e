package com.ht.myqrcard.Model.request;

/**
 * 用一种语言的公司名查另一种语言公司名的请求体（QUERY_SEARCH_OTHER_COMPANY）. Gson turns its fields into the JSON body.
 */
public class rqQuerySearchOtherCompany {

    private String companyName;
    private String languageCode;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
