/*
 * Getter-only holder of one company name, null unless filled reflectively.
 */
package com.ht.myqrcard.Model.result;

/**
 * 另一种语言公司名返回的一项
 */
public class rsSearchOtherCard {

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
