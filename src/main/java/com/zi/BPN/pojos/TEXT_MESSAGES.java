/*
 * Holds the client's display texts as strings read from the session reply, one field per text,
 * each returned unchanged by its getter. There are no setters or constructor, so values arrive
 * only by reflection-based filling. A text the reply lacks stays null, and no getter substitutes a
 * default, so callers that show a text directly must cope with null.
 */
package com.ZI.BPN.pojos;

/**
 * The client's display texts, as the session reply carries them.
 */
public class TEXT_MESSAGES {

    /**
     * The fields carry no annotations, so a reflection-based reader matches each one to the reply
     * by its own name; renaming a field changes which text fills it.
     */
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
    private String ACTIVITY_UPDATING;
    private String CANCEL_BUTTON;
    private String CHANGE_LOCATION;
    private String COMMON_ALERT;
    private String COMMON_CHECK_YOUR_INTERNET;
    private String COMMON_MESSAGE;
    private String CURRENT_LOCATION_SELECTED;
    private String DRAFT_SUCCESS_MSG;
    private String EDIT_LOCATION;
    private String EVIDENCE_CAMERA;
    private String EVIDENCE_LIBRARY;
    private String EVIDENCE_LIBRARY_VIDEO;
    private String EVIDENCE_VIDEO;
    private String NO_LOCATION_AVAILABLE;
    private String NULL_LOV;
    private String OK_BUTTON;
    private String REPORT_VALIDATION_BODY;
    private String SUBMIT_FILE_INFO;
    private String SUBMIT_REPORT_FAILURE;
    private String SUBMIT_REPORT_INFO;
    private String SUBMIT_SUCCESS_TITLE;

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

    public String getACTIVITY_UPDATING() {
        return ACTIVITY_UPDATING;
    }

    public String getCANCEL_BUTTON() {
        return CANCEL_BUTTON;
    }

    public String getCHANGE_LOCATION() {
        return CHANGE_LOCATION;
    }

    public String getCOMMON_ALERT() {
        return COMMON_ALERT;
    }

    public String getCOMMON_CHECK_YOUR_INTERNET() {
        return COMMON_CHECK_YOUR_INTERNET;
    }

    public String getCOMMON_MESSAGE() {
        return COMMON_MESSAGE;
    }

    public String getCURRENT_LOCATION_SELECTED() {
        return CURRENT_LOCATION_SELECTED;
    }

    public String getDRAFT_SUCCESS_MSG() {
        return DRAFT_SUCCESS_MSG;
    }

    public String getEDIT_LOCATION() {
        return EDIT_LOCATION;
    }

    public String getEVIDENCE_CAMERA() {
        return EVIDENCE_CAMERA;
    }

    public String getEVIDENCE_LIBRARY() {
        return EVIDENCE_LIBRARY;
    }

    public String getEVIDENCE_LIBRARY_VIDEO() {
        return EVIDENCE_LIBRARY_VIDEO;
    }

    public String getEVIDENCE_VIDEO() {
        return EVIDENCE_VIDEO;
    }

    public String getNO_LOCATION_AVAILABLE() {
        return NO_LOCATION_AVAILABLE;
    }

    public String getNULL_LOV() {
        return NULL_LOV;
    }

    public String getOK_BUTTON() {
        return OK_BUTTON;
    }

    public String getREPORT_VALIDATION_BODY() {
        return REPORT_VALIDATION_BODY;
    }

    public String getSUBMIT_FILE_INFO() {
        return SUBMIT_FILE_INFO;
    }

    public String getSUBMIT_REPORT_FAILURE() {
        return SUBMIT_REPORT_FAILURE;
    }

    public String getSUBMIT_REPORT_INFO() {
        return SUBMIT_REPORT_INFO;
    }

    public String getSUBMIT_SUCCESS_TITLE() {
        return SUBMIT_SUCCESS_TITLE;
    }
}
