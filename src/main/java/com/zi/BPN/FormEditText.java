package com.ZI.BPN;

import android.content.Context;
import android.widget.EditText;

/**
 * A plain text box on a form page; it is emptied with the page's fields.
 */
public class FormEditText extends EditText {

    public FormEditText(Context context) {
        super(context);
    }
}
