package com.ZI.BPN;

import android.content.Context;
import android.widget.EditText;

import com.ZI.BPN.pojos.ITEM;

/**
 * A date, time or date-and-time field built from one ITEM (by its keyboard type DATE, TIME or
 * DATETIME). Its text is the chosen value in the matching format below.
 */
public class CustomDateTimeField extends EditText implements ItemView {

    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATETIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;

    private final ITEM item;

    public CustomDateTimeField(Context context, ITEM item) {
        super(context);
        this.item = item;
    }

    @Override
    public ITEM getItem() {
        return item;
    }

    public String getI_KEYBOARD_TYPE() {
        return item.getI_KEYBOARD_TYPE();
    }
}
