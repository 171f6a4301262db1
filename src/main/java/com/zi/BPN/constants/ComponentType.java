package com.ZI.BPN.constants;

/**
 * Components an item can be shown as: each carries the I_TYPE value the session's form data uses.
 */
public enum ComponentType {
    TOGGLE_SWITCH("TOGGLE_SWITCH");

    private final String value;

    ComponentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
