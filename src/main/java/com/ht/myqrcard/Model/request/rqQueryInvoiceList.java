/*
 * Wraps a list of rqQueryInvoice entries in one request entity; setList keeps the caller's list
 * reference.
 */
package com.ht.myqrcard.Model.request;

import java.util.List;

/**
 * 请求上传的数据实体类
 *
 */
public class rqQueryInvoiceList {

    private List<rqQueryInvoice> list;

    public List<rqQueryInvoice> getList() {
        return list;
    }

    public void setList(List<rqQueryInvoice> list) {
        this.list = list;
    }
}
