package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * One entry of a report: a question and its answer.
 */
public class REPORT_DATA implements Serializable {

    private QUESTION QUESTION;
    private ANSWER ANSWER;

    public QUESTION getQUESTION() {
        return QUESTION;
    }

    public void setQUESTION(QUESTION QUESTION) {
        this.QUESTION = QUESTION;
    }

    public ANSWER getANSWER() {
        return ANSWER;
    }

    public void setANSWER(ANSWER ANSWER) {
        this.ANSWER = ANSWER;
    }
}
