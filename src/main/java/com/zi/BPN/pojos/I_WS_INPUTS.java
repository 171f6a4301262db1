package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * One input of a web-service item: its name and where its value comes from.
 */
public class I_WS_INPUTS implements Serializable {

    private String I_WS_INPUT_NAME;
    private String I_WS_IN_SOURCE;

    public String getI_WS_INPUT_NAME() {
        return I_WS_INPUT_NAME;
    }

    public String getI_WS_IN_SOURCE() {
        return I_WS_IN_SOURCE;
    }
}
