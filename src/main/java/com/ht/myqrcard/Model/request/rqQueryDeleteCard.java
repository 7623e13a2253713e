/*
 * Request entity carrying one string, uniqueKeyId, through a plain getter and setter with no
 * validation.
 */
package com.ht.myqrcard.Model.request;

/**
 * 请求上传的数据实体类
 *
 */
public class rqQueryDeleteCard {

	/**
	 * 访问关键ID
	 */
    private String uniqueKeyId;

	public String getUniqueKeyId() {
		return uniqueKeyId;
	}

	public void setUniqueKeyId(String uniqueKeyId) {
		this.uniqueKeyId = uniqueKeyId;
	}



}
