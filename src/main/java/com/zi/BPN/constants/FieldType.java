package com.ZI.BPN.constants;

/**
 * Item types the form handles by type: each carries the I_TYPE code the session's form data uses.
 */
public enum FieldType {
    LOCATION_PICKER("LOCATION_PICKER"),
    IMAGE_PICKER("IMAGE_PICKER"),
    CHECKBOX("CHECKBOX"),
    TOGGLE_SWITCH("TOGGLE_SWITCH");

    private final String code;

    FieldType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
