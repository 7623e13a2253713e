package com.ht.myqrcard.Model.result;

/**
 * One template answered by Query_NAMECODE_ALLXML. TalkReceiver sets languageCode from its request
 * and keeps the whole object, template XML included, as JSON in preferences CardTemplateXml.
 */
public class rsCardStyleRoot {

    private int templateId;
    private String languageCode;
    // 模板的XML文本
    private String templateXml;

    public int getTemplateId() {
        return templateId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
