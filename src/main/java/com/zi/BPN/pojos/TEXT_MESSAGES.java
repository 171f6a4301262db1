package com.ZI.BPN.pojos;

/**
 * The client's display texts, as the session reply carries them.
 */
public class TEXT_MESSAGES {

    private String COMMON_LOADING;
    private String COMMON_PLEASE_WAIT;
    private String DOCUMENTS;
    private String NO_DOCUMENT_MESSAGE;
    private String MW_INFORMATION_LABEL;
    private String MW_NO_DATA;
    private String MW_NOTES;
    private String NO_INFO_MESSAGE;
    private String DURATION;
    private String INTERVAL_LABEL;
    private String NO_TREATMENT_MESSAGE;
    private String TODAY;
    private String TOMORROW;
    private String YESTERDAY;

    public String getCOMMON_LOADING() {
        return COMMON_LOADING;
    }

    public String getCOMMON_PLEASE_WAIT() {
        return COMMON_PLEASE_WAIT;
    }

    public String getDOCUMENTS() {
        return DOCUMENTS;
    }

    public String getNO_DOCUMENT_MESSAGE() {
        return NO_DOCUMENT_MESSAGE;
    }

    public String getMW_INFORMATION_LABEL() {
        return MW_INFORMATION_LABEL;
    }

    public String getMW_NO_DATA() {
        return MW_NO_DATA;
    }

    public String getMW_NOTES() {
        return MW_NOTES;
    }

    public String getNO_INFO_MESSAGE() {
        return NO_INFO_MESSAGE;
    }

    public String getDURATION() {
        return DURATION;
    }

    public String getINTERVAL_LABEL() {
        return INTERVAL_LABEL;
    }

    public String getNO_TREATMENT_MESSAGE() {
        return NO_TREATMENT_MESSAGE;
    }

    public String getTODAY() {
        return TODAY;
    }

    public String getTOMORROW() {
        return TOMORROW;
    }

    public String getYESTERDAY() {
        return YESTERDAY;
    }
}
