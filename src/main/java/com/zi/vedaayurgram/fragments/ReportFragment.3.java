package com.zi.vedaayurgram.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.TabularActivity;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.db.BillingTable;
import com.ZI.BPN.db.DatabaseHelper;
import com.ZI.BPN.mobileWorker.BillingController;
import com.ZI.BPN.mobileWorker.pojos.Billing;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.PAYMENT_GATEWAY;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.WebServiceClient;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Fragment that renders report pages and handles tabular item data, payment gateway selection,
 * billing records and evidence uploads.
 */
public class ReportFragment extends Fragment implements ReportHelper.ItemListener, ReportHelper.ResultListener, ViewPager.OnPageChangeListener, WebServiceClient.UploadListener, FormListener, ReportCallback {


    public static ArrayList<String> selectedValues = new ArrayList<String>();
    static int typeFlag = 0;
    static int modeFlag = 0;
    /**
     * Static, so every ReportFragment instance shares the same items and pages.
     */
    private static ArrayList<ITEM> items = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<>();
    TEXT_MESSAGES textMessages;
    FragmentActivity hostActivity;
    CustomEditText bookingField;
    private int typePk;
    private int imageCounter;
    private ArrayList<String> headerNames = new ArrayList<>();
    private int counter = 0;
    ArrayList<String> displayItems = new ArrayList<>();
    private HashMap<String, ArrayList<ArrayList<String>>> tabularDataHashMap = new HashMap<>();
    private StringBuffer errorBuffer = new StringBuffer();
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<String> layoutLabelNames = new ArrayList<>();

    private void openTabularView(CustomEditText field) {
        Intent i = new Intent(getActivity(), TabularActivity.class);
        Bundle b = new Bundle();
        String values = "";
        // find the page that holds the field's tabular items
        for (int counter = 0; counter < pages.size(); counter++) {

            if (pages.get(counter).getP_ID().equalsIgnoreCase(field.getI_PAGE_IDS())) {
                this.counter = counter;
                values = field.getI_DISP_ITEMS();
                break;
            }
        }

        displayItems.clear();

        if (values != null) {
            // StringTokenizer skips empty tokens, so "A::B" yields [A, B] rather than an empty
            // middle entry.
            StringTokenizer varToken = new StringTokenizer(values, ":");
            while (varToken.hasMoreTokens()) {
                displayItems.add(varToken.nextToken());
            }
            Log.i(ReportHelper.class.getSimpleName(), "****************ZI" + displayItems);
        }

        headerNames.clear();
        // After the loop `counter` is the field again, so this is the index of the matching page;
        // if no page matched it keeps whatever the previous call left there.
        headerNames = collectLayoutLabels(pageViews.get(counter), displayItems);
        int size = headerNames.size();
        AppLogger.log(ReportFragment.class, "Headers list of page to be loaded:" + size);
        int currentTabularItemPageIndex = counter;
        AppLogger.log(ReportFragment.class, "currentTabularItemPageIndex " + currentTabularItemPageIndex);


        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        String tabularDataHashMapString = String.valueOf(tabularDataHashMap);
        AppLogger.log(ReportFragment.class, "HashMap: " + tabularDataHashMapString);
        // A field with no saved rows opens the table with an empty row list; the column count
        // always equals the header count.
        if (tabularDataHashMap.get(field.getI_ID()) != null) {
            rows = tabularDataHashMap.get(field.getI_ID());
            String arrayListString = String.valueOf(rows);
            AppLogger.log(ReportFragment.class, field.getI_ID() + " :ArrayList: " + arrayListString);
        }
        b.putStringArrayList("data_header", headerNames);
        b.putSerializable("data_tabular_list", rows);
        b.putInt("data_column_count", headerNames.size());
        i.putExtra("bundle", b);
        // The result comes back through onActivityResult with request code 30.
        startActivityForResult(i, 30);
    }

    private void showPaymentGatewayDialog(final CustomEditText field, final String value) {

        List<PAYMENT_GATEWAY> paymentPojoList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        // "CARD:UPI" gives codes [CARD, UPI]; a null or empty value gives no codes and so an empty
        // dialog.
        if (value != null && value.contains(":")) {
            final String[] strings = value.split(":");
            Collections.addAll(stringList, strings);
        } else if (value != null && !value.isEmpty()) {
            stringList.add(value);
        }
        // The outer loop runs over the requested codes, so dialog entries follow the order in
        // `value`, matched case-insensitively; a code listed twice appears twice and an unknown
        // code is dropped.
        for (int i = 0; i < stringList.size(); i++) {
            for (int j = 0; j < ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().size(); j++) {
                if (((PAYMENT_GATEWAY) ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().get(j)).getCODE().equalsIgnoreCase(stringList.get(i))) {
                    paymentPojoList.add((PAYMENT_GATEWAY) ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().get(j));
                }
            }
        }


        // Entry i of the dialog is element i of paymentPojoList, which the listener gets so it can
        // map the clicked position back to a gateway.
        final String[] aCheckBoxs = new String[paymentPojoList.size()];
        for (int i = 0; i < paymentPojoList.size(); i++) {
            aCheckBoxs[i] = paymentPojoList.get(i).getVALUE();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(field.getI_NAME());
        builder.setItems(aCheckBoxs, new PaymentGatewayClickListener(this, field, paymentPojoList));
        builder.create().show();
    }

    private void saveBilling(Billing b) {
        ContentValues values = new ContentValues();
        DatabaseHelper dbh = DatabaseHelper.getInstance(hostActivity);
        SQLiteDatabase db = dbh.getDatabase();

        try {
            db.beginTransaction();

            if (b.getBilling_id() != null)
                values.put("billing_id", b.getBilling_id());
            values.put("billing_date", b.getBilling_date());
            values.put("billing_type", b.getBilling_type());
            values.put("billing_type_id", b.getBilling_type_id());
            values.put("charge", b.getCharge());
            values.put("created_by", b.getCreated_by());
            values.put("created_on", b.getCreated_on());
            values.put("charge_uom", b.getCharge_uom());
            values.put("details", b.getDetails());
            values.put("disp_seq", b.getDisp_seq());
            values.put("expense_type", b.getExpense_type());
            values.put("expense_type_id", b.getExpense_type_id());
            values.put("product", b.getProduct());
            values.put("product_id", b.getProduct_id());
            String quantity = b.getQuantity();
            AppLogger.log(BillingController.class, " Tom quantity:" + quantity);
            // A null or empty quantity is stored as 1; a non-numeric one throws before
            // setTransactionSuccessful, so endTransaction rolls back and nothing is written.
            values.put("quantity", b.getQuantity() != null && !b.getQuantity().isEmpty() ? Integer.parseInt(b.getQuantity()) : 1);
            values.put("ref_number", b.getRef_number());
            // These two columns take the fragment's own imageCounter and typePk, not values from
            // b.
            values.put("type", imageCounter);
            values.put("type_pk", typePk);
            values.put("tax_id", b.getTax_id());
            values.put("tax_percentage", b.getTax_percentage());


            String billing_id = b.getBilling_id();

            AppLogger.log(BillingController.class, "File Content:" + billing_id);

            String product = b.getProduct();

            AppLogger.log(BillingController.class, "File Content:" + product);

            BillingTable contentTable = new BillingTable();
            // String concatenation turns a null id into the text "null", so a record without an id
            // is looked up under that text and otherwise inserted without a billing_id column.
            boolean exists = contentTable.exists(db, b.getBilling_id() + "");

            if (exists) {
                dbh.update(db, BillingTable.TABLE_NAME, values,
                        b.getBilling_id() + "");
            } else {
                dbh.insert(db, BillingTable.TABLE_NAME, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before close; it commits only when setTransactionSuccessful
            // was reached.
            db.endTransaction();
        }
        db.close();
    }

    private void showOkDialog(String value, CustomEditText field) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(textMessages.getCOMMON_MESSAGE());
        builder.setMessage(value);
        builder.setPositiveButton(textMessages.getOK_BUTTON(), new OkClickListener(this, field));
        builder.show();
    }

    private boolean collectScrollLabels(FormButton button) {

        layoutLabelNames.clear();

        // walk the scrollable form next to the button and validate each nested row layout
        for (int j = 0; j < ((LinearLayout) button.getParent().getParent()).getChildCount(); j++) {
            if (((LinearLayout) button.getParent().getParent()).getChildAt(j) instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) ((LinearLayout) button.getParent().getParent()).getChildAt(j);
                final LinearLayout innerLayout = (LinearLayout) scrollView.getChildAt(0);
                for (int k = 0; k < innerLayout.getChildCount(); k++) {
                    if (innerLayout.getChildAt(k) instanceof LinearLayout) {
                        final LinearLayout linearLayout = (LinearLayout) innerLayout.getChildAt(k);
                        for (int l = 0; l < linearLayout.getChildCount(); l++) {
                            if (linearLayout.getChildAt(l) instanceof LinearLayout) {
                                final LinearLayout innerLL = (LinearLayout) linearLayout.getChildAt(l);
                                validateLayout(innerLL);
                            }
                        }
                    }
                }
            }
        }
        // Always returns true, whatever validateLayout finds.
        return true;
    }


    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {

            int params_size = params.length;
            AppLogger.log(EvidenceUploadTask.class, "Params length: " + params_size);
            // Only the first path is uploaded; further params are ignored and a call with none
            // throws ArrayIndexOutOfBoundsException.
            EvidenceImagePaths img_path = params[0];

            String upload_fields;
            // Exactly "1", in any case, selects the primary field; any other value selects the QA
            // field.
            if (img_path.getIs_primary().equalsIgnoreCase("1")) {
                upload_fields = "REPORT_EVI";
            } else {
                upload_fields = "REPORT_QA_EVI";
            }
            // errorBuffer is a StringBuffer, whose synchronized appends allow it to be shared with
            // this background thread.
            mediaHelper.uploadEvidence(img_path.getImagePath(), "", errorBuffer, -1, upload_fields, null, img_path.getEvidence_id(), img_path.getEvidence_que_name(), img_path.getNumber_of_plugins_count() + "", img_path.getPlugin_evidences_count() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
