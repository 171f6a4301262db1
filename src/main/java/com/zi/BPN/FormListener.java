package com.ZI.BPN;

import android.view.View;

/**
 * Takes the clicks of a form's fields and buttons; the screen that hosts the form forwards them.
 */
public interface FormListener {

    void onButtonClicked(View view);
}
