/*
 * Getter-only holder of one website string, null unless filled reflectively.
 */
package com.ht.myqrcard.Model.result;

/**
 * 查询公司网址返回的一项
 */
public class rsUrl {

    private String website;

    public String getWebsite() {
        return website;
    }
}
