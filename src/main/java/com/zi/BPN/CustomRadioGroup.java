package com.ZI.BPN;

import android.content.Context;
import android.widget.RadioGroup;

import com.ZI.BPN.pojos.ITEM;

/**
 * A one-of-several choice field built from one ITEM: one radio button per lookup answer.
 */
public class CustomRadioGroup extends RadioGroup implements ItemView {

    private final ITEM item;

    public CustomRadioGroup(Context context, ITEM item) {
        super(context);
        this.item = item;
    }

    @Override
    public ITEM getItem() {
        return item;
    }
}
