package com.ZI.BPN.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.zi.VedaAyurgram.R;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Pays the order of a submitted report through Razorpay's Checkout. The report form starts it for
 * result 9290 with ORDER_ID, REPORT_ID, TAB and P_RESPONSE, the server's order as a JSON string:
 * key (the checkout key id), amount (in the currency's smallest unit), currency, description.
 * Checkout's success returns RESULT_OK with P_ORDER_ID, P_PAYMENT_ID and P_ORDER_SIGNATURE;
 * an error or the close control returns without them.
 */
public class PaymentActivity extends Activity implements PaymentResultWithDataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        findViewById(R.id.payment_close).setOnClickListener(new FinishOnClickListener(this));
        try {
            JSONObject order = new JSONObject(getIntent().getStringExtra("P_RESPONSE"));
            ((TextView) findViewById(R.id.payment_amount)).setText(String.format(Locale.US, "%s %.2f",
                    order.getString("currency"), order.getLong("amount") / 100.0));
            ((TextView) findViewById(R.id.payment_description)).setText(order.optString("description"));

            JSONObject options = new JSONObject();
            options.put("order_id", getIntent().getStringExtra("ORDER_ID"));
            options.put("amount", order.getLong("amount"));
            options.put("currency", order.getString("currency"));
            options.put("description", order.optString("description"));
            Checkout checkout = new Checkout();
            checkout.setKeyID(order.getString("key"));
            checkout.open(this, options);
        } catch (Exception e) {
            AppLogger.log(PaymentActivity.class, "Checkout could not open: " + e);
            finish();
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId, PaymentData paymentData) {
        Intent result = new Intent();
        result.putExtra("P_ORDER_ID", paymentData.getOrderId());
        result.putExtra("P_PAYMENT_ID", paymentId);
        result.putExtra("P_ORDER_SIGNATURE", paymentData.getSignature());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onPaymentError(int code, String message, PaymentData paymentData) {
        AppLogger.log(PaymentActivity.class, "Payment failed (" + code + "): " + message);
        finish();
    }
}
