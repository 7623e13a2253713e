/*
 * Gson model for the extra of a push message. content is itself a JSON string that TalkReceiver
 * parses a second time into a list of StyleInfo.
 */
package com.ht.myqrcard.Model.result;

public class JpushStyleInfo {

    private String jpushtype;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJpushtype() {
        return jpushtype;
    }

    public void setJpushtype(String jpushtype) {
        this.jpushtype = jpushtype;
    }

}
