package com.ZI.BPN;

import android.content.Context;
import android.widget.RadioGroup;

import com.ZI.BPN.pojos.ITEM;

/**
 * A one-of-several choice field built from one ITEM: one radio button per lookup answer.
 */
public class CustomRadioGroup extends RadioGroup {

    private final ITEM item;

    public CustomRadioGroup(Context context, ITEM item) {
        super(context);
        this.item = item;
    }

    public String getI_ID() {
        return item.getI_ID();
    }

    public String getI_NAME() {
        return item.getI_NAME();
    }

    public String getI_CODE() {
        return item.getI_CODE();
    }

    public String getI_IS_REQUIRED() {
        return item.getI_IS_REQUIRED();
    }
}
