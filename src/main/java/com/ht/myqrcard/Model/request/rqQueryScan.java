/*
 * One scan record, filled by ScanActivity.saveScan with the device id and the scanned card's
 * CARDID and LANGUAGE values, then added to the list kept as JSON.
 */
package com.ht.myqrcard.Model.request;

/**
 * 上传扫码记录的一项（QUERY_SACN_CARD）
 */
public class rqQueryScan {

    private String userId;
    private String cardId;
    private String languageCode;
    /**
     * saveScan sets 1; left unset it reads 0.
     */
    private int connectionType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
