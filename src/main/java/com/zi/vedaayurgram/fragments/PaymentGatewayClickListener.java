package com.zi.vedaayurgram.fragments;

import android.content.DialogInterface;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.pojos.PAYMENT_GATEWAY;

import java.util.List;

/**
 * A gateway of the payment dialog: the field shows its name and keeps its code.
 */
class PaymentGatewayClickListener implements DialogInterface.OnClickListener {

    final ReportFragment fragment;
    final CustomEditText field;
    final List<PAYMENT_GATEWAY> gateways;

    PaymentGatewayClickListener(ReportFragment fragment, CustomEditText field, List<PAYMENT_GATEWAY> gateways) {
        this.fragment = fragment;
        this.field = field;
        this.gateways = gateways;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        field.setText(gateways.get(which).getVALUE());
        field.setI_PG_ID(gateways.get(which).getCODE());
        dialog.dismiss();
    }
}
