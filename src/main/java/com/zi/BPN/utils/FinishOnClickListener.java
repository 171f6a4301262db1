package com.ZI.BPN.utils;

import android.view.View;

/**
 * Closes the given PaymentActivity when the view is clicked.
 */
class FinishOnClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    FinishOnClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
