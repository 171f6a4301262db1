package com.ZI.BPN;

import android.content.Context;
import android.widget.Spinner;

import com.ZI.BPN.pojos.ITEM;

/**
 * A drop-down list field built from one ITEM, on the page with id pageId.
 */
public class CustomSpinner extends Spinner implements ItemView {

    private final ITEM item;
    private final String pageId;

    public CustomSpinner(Context context, ITEM item, String pageId) {
        super(context);
        this.item = item;
        this.pageId = pageId;
    }

    @Override
    public ITEM getItem() {
        return item;
    }

    public String getI_PLACEHOLDER() {
        return item.getI_PLACEHOLDER();
    }

    /**
     * The id of the page the field stands on; its dependent items are searched on that page.
     */
    public String getP_ID() {
        return pageId;
    }
}
