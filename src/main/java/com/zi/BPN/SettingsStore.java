package com.ZI.BPN;

import android.content.Context;
import android.widget.TextView;

import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_WS_INPUTS;

import java.util.List;

/**
 * A WEB_SERVICE_REF item on a form page: it holds the settings of the web service the form calls
 * and shows no text until the service's output gives it a title.
 */
public class SettingsStore extends TextView {

    private final ITEM item;

    public SettingsStore(Context context, ITEM item) {
        super(context);
        this.item = item;
    }

    public String getI_ID() {
        return item.getI_ID();
    }

    public String getI_TYPE() {
        return item.getI_TYPE();
    }

    public String getI_WS_ID() {
        return item.getI_WS_ID();
    }

    public String getI_WS_CALL_METHOD() {
        return item.getI_WS_CALL_METHOD();
    }

    public List<I_WS_INPUTS> getI_WS_INPUTS() {
        return item.getI_WS_INPUTS();
    }
}
