package com.ZI.BPN;

import android.content.Context;
import android.widget.Button;

import com.ZI.BPN.pojos.BUTTON;

/**
 * A button of a form page, built from one BUTTON: it either branches to another page or runs an
 * action.
 */
public class FormButton extends Button {

    private final BUTTON button;

    public FormButton(Context context, BUTTON button) {
        super(context);
        this.button = button;
    }

    public String getB_ID() {
        return button.getB_ID();
    }

    public String getB_CODE() {
        return button.getB_CODE();
    }

    public String getB_ACTION_CODE() {
        return button.getB_ACTION_CODE();
    }

    public String getB_BRANCH() {
        return button.getB_BRANCH();
    }

    public String getB_ALIGN() {
        return button.getB_ALIGN();
    }
}
