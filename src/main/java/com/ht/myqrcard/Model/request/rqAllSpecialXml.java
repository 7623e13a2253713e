/*
 * Pairs a template id with a language code; templateId reads 0 and languageCode null until their
 * setters run.
 */
package com.ht.myqrcard.Model.request;

/**
 * 请求模板XML的一项（Query_NAMECODE_ALLXML）
 */
public class rqAllSpecialXml {

    private int templateId;
    private String languageCode;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
