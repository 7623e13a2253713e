package com.ht.myqrcard.Model.result;

/**
 * A pushed company style: the template that the cards of companyName in languageCode ("cn" or
 * "us") use. One row of CARD_STYLE.
 */
public class StyleInfo {

    private int id;
    private String companyName;
    private int templateId;
    private String languageCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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
