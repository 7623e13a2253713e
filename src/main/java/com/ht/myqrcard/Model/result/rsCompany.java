/*
 * Getter-only holder of one company name, null unless filled reflectively.
 */
package com.ht.myqrcard.Model.result;

/**
 * 查询公司名称返回的一项
 */
public class rsCompany {

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
