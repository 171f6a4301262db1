package com.ZI.BPN.pojos;

/**
 * The client's display texts, as the session reply carries them.
 */
public class TEXT_MESSAGES {

    private String TODAY;
    private String TOMORROW;
    private String YESTERDAY;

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
