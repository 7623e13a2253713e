/*
 * Mutable bean of seventeen String fields, each with a getter and setter, holding one card in the
 * form sent to the server. Every value is text, the operation code and the time in similarNumber
 * included, so callers set "1" rather than 1 and compare codes as strings. Nothing here checks or
 * converts a value; whatever a caller sets is what a serialiser reads. The accessors of titleName
 * are spelled getTitileName and setTitileName, while field-based serialisers use the field name
 * titleName.
 */
package com.ht.myqrcard.Model.result;

/**
 * One card as QueryCardAction uploads it (QUERY_CARD). operation: 0 无更新, 1 新增, 2 编辑, 3 已删除;
 * similarNumber carries the card's time, which pairs the two languages of one card.
 */
public class rsCard {

    private String userId;
    private String cardId;
    private String languageCode;
    private String templateType;
    private String countryCode;
    private String fullName;
    private String companyName;
    private String titleName;
    private String companyAddress;
    private String phoneNumber;
    private String cellPhone;
    private String faxNumber;
    private String emailAddress;
    private String website;
    private String status;
    /**
     * Holds the operation code as a String, so a check written as operation == 1 cannot compile
     * and "1".equals(operation) is the form to use.
     */
    private String operation;
    /**
     * Holds a time as text, so two cards are paired only when the two strings are equal character
     * for character.
     */
    private String similarNumber;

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

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The only getter of titleName; no getTitleName exists, so callers must use this spelling.
     */
    public String getTitileName() {
        return titleName;
    }

    /**
     * The only setter of titleName; it writes the field titleName despite the accessor's spelling.
     */
    public void setTitileName(String titleName) {
        this.titleName = titleName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getSimilarNumber() {
        return similarNumber;
    }

    public void setSimilarNumber(String similarNumber) {
        this.similarNumber = similarNumber;
    }
}
