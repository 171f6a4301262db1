/*
 * Drives the payment screen and the stub server's payment confirmation. open starts the screen
 * with an order id, report id 7 and a JSON order, and the screen starts checkout at once. paid
 * builds the payment library's PaymentData through its non-public setters. confirm sends the same
 * iConfirmPayment request the report form sends, encoded for the session, and returns the server's
 * JSON reply. Success must leave enough in the result intent for the server to accept the payment;
 * close or error must leave nothing.
 */
package com.ZI.BPN.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ZI.BPN.StubTestBase;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.zi.VedaAyurgram.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends StubTestBase {

    /** Starts the screen with the extras the report form puts for result 9290. */
    private PaymentActivity open() {
        // The amount is in the smallest currency unit: 125050 is expected to show as "INR
        // 1250.50", that is, divided by 100.
        Intent intent = new Intent(app, PaymentActivity.class)
                .putExtra("ORDER_ID", "order_1").putExtra("REPORT_ID", 7L)
                .putExtra("P_RESPONSE", "{\"key\":\"rzp_test_key\",\"amount\":125050,\"currency\":\"INR\",\"description\":\"Clinic booking\"}");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** What Checkout hands over after a payment (its setters are the library's own). */
    public static PaymentData paid(String orderId, String paymentId, String signature) throws Exception {
        PaymentData data = new PaymentData();
        // Each pair names a setter and its value. getDeclaredMethod with setAccessible reaches
        // setters that are not public, and throws NoSuchMethodException if one is absent.
        for (String[] field : new String[][] {{"setOrderId", orderId}, {"setPaymentId", paymentId}, {"setSignature", signature}}) {
            Method setter = PaymentData.class.getDeclaredMethod(field[0], String.class);
            setter.setAccessible(true);
            setter.invoke(data, field[1]);
        }
        return data;
    }

    /** Sends iConfirmPayment as the report form's ConfirmPaymentTask does. */
    private JSONObject confirm(String orderId, String paymentId, String signature) throws Exception {
        // P_PAYMENT_RESULT is always SUCCESS and P_REPORT_ID is 7, the same report id that open
        // passes to the screen.
        JSONObject request = new JSONObject().put("P_WS_NAME", "iConfirmPayment")
                .put("P_ACCESS_KEY", SessionPrefs.getAccessKey(app)).put("P_ORDER_ID", orderId)
                .put("P_PAYMENT_ID", paymentId).put("P_ORDER_SIGNATURE", signature)
                .put("P_PAYMENT_RESULT", "SUCCESS").put("P_REPORT_ID", 7L);
        // The request carries the session's access key, so tests that confirm refresh the session
        // first.
        return new WebServiceClient(app).callWebService(SessionPrefs.encodeRequest(app, request.toString()));
    }

    @Test
    public void showsTheOrderAndOpensCheckout() {
        PaymentActivity activity = open();
        assertEquals("INR 1250.50", ((TextView) activity.findViewById(R.id.payment_amount)).getText().toString());
        assertEquals("Clinic booking", ((TextView) activity.findViewById(R.id.payment_description)).getText().toString());
        // Checkout starts during setup; the next intent started for a result must target the
        // library's checkout activity.
        Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
    }

    @Test
    public void successReturnsTheThreeExtrasThatTheServerAccepts() throws Exception {
        SessionPrefs.refreshSession(app);
        PaymentActivity activity = open();
        // The signature comes from the stub's own sign over the same order and payment ids, so the
        // server should accept it.
        activity.onPaymentSuccess("pay_1", paid("order_1", "pay_1", StubServer.sign("order_1", "pay_1")));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Only the three result extras are fed to the confirmation, which shows they are all the
        // server needs.
        JSONObject reply = confirm(result.getStringExtra("P_ORDER_ID"), result.getStringExtra("P_PAYMENT_ID"),
                result.getStringExtra("P_ORDER_SIGNATURE"));
        assertEquals(1, reply.getInt("P_RESULT"));
        // The accepted payment is stored by the stub with the report id 7 from the request.
        assertEquals(7L, stub.stored("paid").get(0).get("P_REPORT_ID").getAsLong());
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        SessionPrefs.refreshSession(app);
        // Signed for order_2 but sent with order_1, so the signature does not match: the reply is
        // 0 and nothing is stored.
        String forged = StubServer.sign("order_2", "pay_1");
        assertEquals(0, confirm("order_1", "pay_1", forged).getInt("P_RESULT"));
        assertTrue(stub.stored("paid").isEmpty());
    }

    @Test
    public void closeOrErrorReturnsWithoutExtras() {
        PaymentActivity closed = open();
        // Tapping the close button finishes with RESULT_CANCELED and no result intent.
        closed.findViewById(R.id.payment_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertNull(shadowOf(closed).getResultIntent());

        PaymentActivity failed = open();
        // A cancel reported by checkout also finishes with no result intent; its result code is
        // not checked here.
        failed.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getResultIntent());
    }
}
