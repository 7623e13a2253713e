/*
 * Wraps a list of rqQueryDeleteCard entries in one request entity; setList keeps the caller's list
 * reference.
 */
package com.ht.myqrcard.Model.request;

import java.util.List;

/**
 * 请求上传的数据实体类
 *
 */
public class rqQueryDeleteCardList {

    private List<rqQueryDeleteCard> list;

    public List<rqQueryDeleteCard> getList() {
        return list;
    }

    public void setList(List<rqQueryDeleteCard> list) {
        this.list = list;
    }
}
