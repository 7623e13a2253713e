/*
 * Wraps a list of rqQueryScan entries in one request entity, stored and returned as the same
 * reference.
 */
package com.ht.myqrcard.Model.request;

import java.util.List;

/**
 * 请求上传的数据实体类
 *
 */
public class rqQueryScanList {

    private List<rqQueryScan> list;

    public List<rqQueryScan> getList() {
        return list;
    }

    public void setList(List<rqQueryScan> list) {
        this.list = list;
    }
}
