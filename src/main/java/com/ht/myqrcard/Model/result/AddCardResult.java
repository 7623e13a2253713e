/*
 * Getter-only holder: with no setters or constructor, both fields stay null unless filled
 * reflectively.
 */
package com.ht.myqrcard.Model.result;

/**
 * 上传名片返回的一项：云端id和名片cardId
 */
public class AddCardResult {

    private String id;
    private String cardId;

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }
}
