/*
 * Getter-only holder of one address name, null unless filled reflectively.
 */
package com.ht.myqrcard.Model.result;

/**
 * 查询公司地址返回的一项
 */
public class rsCompanyAddress {

    private String addressName;

    public String getAddressName() {
        return addressName;
    }
}
