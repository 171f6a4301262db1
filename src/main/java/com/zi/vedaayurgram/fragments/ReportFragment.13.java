package com.zi.vedaayurgram.fragments;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.WasteManagement.WasteHomeActivity;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.database.TaskDao;
import com.ZI.BPN.common.PagerHolder;
import com.ZI.BPN.mobileWorker.pojos.Billing;
import com.ZI.BPN.mobileWorker.pojos.WasteTask;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.Report_Request_Params;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.FileUploader;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.UserPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that gathers report data and submits it as stock, bill, weigh-bridge, waste-task or
 * payment-confirmation requests. Each request is sent through an AsyncTask that encodes the JSON
 * before the web-service call and shows the server message afterwards.
 */
public class ReportFragment extends Fragment implements ReportHelper.Callback, ReportHelper.Listener, ViewPager.f_2,
        WebServiceClient.Callback,
        FormListener,
        ReportCallback {
    /**
     * Static, so the selected values are shared by every instance of this fragment and outlive its
     * recreation.
     */
    public static ArrayList<String> selectedValues;

    static {
        selectedValues = new ArrayList<String>();
    }

    /**
     * pageIndex, TYPE_FLAG_B, pager, items and pages are static too, and carry over between
     * fragment instances.
     */
    static int pageIndex = 0;
    static int TYPE_FLAG_B = 0;
    private static PagerHolder pager;
    private static ArrayList<ITEM> items = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<PAGE>();
    FormButton actionButton;
    CustomEditText bookingField;
    Tab tab;
    TEXT_MESSAGES textMessages;
    String imagePickerId;
    FragmentActivity hostActivity;
    FileUploader fileHelper;
    LinearLayout container;
    ProgressDialog progressDialog;
    StringBuffer logBuffer = new StringBuffer();
    private SettingsStore settingsStore;
    private boolean loaded = false;
    private int categoryId, typePk, imageCount;
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private ROOT_REPORT_DATA rootReportData;
    private ArrayList<REPORT_DATA> reportData = new ArrayList<REPORT_DATA>();
    private WebServiceClient mediaHelper;
    private StringBuffer evidenceBuffer = new StringBuffer();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList<REPORT_DATA>();
    private long reportId = 0;

    /**
     * Uploads one evidence image per execution, appending to evidenceBuffer through mediaHelper.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected Void doInBackground(EvidenceImagePaths... evidenceImagePathsList) {
            int count = evidenceImagePathsList.length;
            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + count);
            // Only the first element is uploaded; further paths passed in the same execute call
            // are counted in the log but ignored.
            EvidenceImagePaths evidenceImagePaths = evidenceImagePathsList[0];
            // A case-insensitive "1" in is_primary selects the REPORT_EVI caller; any other value
            // uploads as REPORT_QA_EVI.
            String caller = (evidenceImagePaths.getIs_primary().equalsIgnoreCase("1")) ? "REPORT_EVI" : "REPORT_QA_EVI";
            mediaHelper.uploadFile(evidenceImagePaths.getImagePath(), "", evidenceBuffer, -1, caller, null, evidenceImagePaths.getEvidence_id(), evidenceImagePaths.getEvidence_que_name(),
                    "" + evidenceImagePaths.getNumber_of_plugins_count(), "" + evidenceImagePaths.getPlugin_evidences_count());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the collected report data as an iAddStock request and reports the server's P_MESSAGE.
     */
    class SubmitStockTask extends AsyncTask<Void, JSONObject, JSONObject> {
        protected JSONObject doInBackground(Void... args) {
            // The current reportData list is attached to rootReportData just before serializing,
            // so entries added after this point are not sent. rootReportData must already be set.
            rootReportData.setREPORT_DATA(reportData);
            JSONObject resJo = null;
            try {
                Report_Request_Params params = new Report_Request_Params();
                // Integer.parseInt throws on a null or non-numeric council id. The catch below
                // then returns null, and onPostExecute shows the failure dialog.
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                params.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
                params.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
                params.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
                params.setP_WS_NAME("iAddStock");
                params.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
                params.setP_STOCK_DATA(rootReportData);
                params.setP_CREATED_BY(UserPrefs.getCreatedBy(hostActivity));
                params.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));

                // When appId is 0, P_APP_ID is left unset and the request carries whatever default
                // the params object holds.
                if (AppConfig.appId != 0)
                    params.setP_APP_ID(AppConfig.appId);

                // The token's type is passed to toJson so Gson serializes the params with that
                // declared type rather than the runtime class alone.
                Type type = new StockRequestTypeToken(this).b();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                // The encoder is initialised on first use, so encode is never called before it is
                // ready.
                if (!SessionPrefs.isEncoderReady(hostActivity)) {
                    SessionPrefs.initEncoder(hostActivity);
                }
                requestJson = SessionPrefs.encode(hostActivity, requestJson);
                resJo = mediaHelper.callWebService(requestJson);
                AppLogger.debug(getClass(), "--------Submit Report WebService Response is---------");
                if (resJo != null) {
                    AppLogger.debug(getClass(), "P_RESULT>>" + resJo.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return resJo;
        }

        @Override
        protected void onPreExecute() {
            // An existing dialog is kept rather than stacking a second one, and
            // StockProgressUpdater is run on the UI thread instead.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(hostActivity,
                        "", textMessages.getSUBMIT_REPORT_INFO(), false, false);
            } else {
                AppLogger.debug(SubmitStockTask.class, " change Messgae========");
                StockProgressUpdater docPro = new StockProgressUpdater(
                        SubmitStockTask.this);
                hostActivity.runOnUiThread(docPro);
            }
        }

        @Override
        protected void onPostExecute(JSONObject resJo) {
            boolean isProgressShowing = progressDialog.isShowing();
            AppLogger.debug(SubmitStockTask.class, " Progress is showing " + isProgressShowing);
            if (progressDialog != null) {
                AppLogger.debug(SubmitStockTask.class, " Progress is showing ");
                // The dialog is nulled after dismissal so the next submission's onPreExecute
                // builds a new one instead of reusing a dismissed dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The collected reports are cleared whatever the outcome, including a null response.
            collectedReports.clear();
            if (resJo != null) {
                // The button is re-enabled only when a response arrived; on a null response it
                // keeps its current state.
                actionButton.setEnabled(true);
                // A response lacking either P_RESULT or P_MESSAGE shows no dialog at all.
                if (resJo.has("P_RESULT") && resJo.has("P_MESSAGE")) {
                    try {
                        showAlertDialog(resJo.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showAlertDialog(textMessages.getSUBMIT_REPORT_FAILURE(), textMessages.getCOMMON_MESSAGE());
            }
        }
    }

    /**
     * Same flow as SubmitStockTask under iAddBill, plus saving any returned bill details.
     */
    class SubmitBillTask extends AsyncTask<Void, JSONObject, JSONObject> {
        protected JSONObject doInBackground(Void... args) {
            rootReportData.setREPORT_DATA(reportData);
            JSONObject resJo = null;
            try {
                Report_Request_Params params = new Report_Request_Params();
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                // P_TYPE carries imageCount, and P_TYPE_PK carries typePk.
                params.setP_TYPE(imageCount);
                params.setP_TYPE_PK(typePk);
                params.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
                params.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
                params.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
                params.setP_WS_NAME("iAddBill");
                params.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
                params.setP_BILL_DATA(rootReportData);
                params.setP_CREATED_BY(UserPrefs.getCreatedBy(hostActivity));
                params.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));

                if (AppConfig.appId != 0)
                    params.setP_APP_ID(AppConfig.appId);

                Type type = new BillRequestTypeToken(this).b();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isEncoderReady(hostActivity)) {
                    SessionPrefs.initEncoder(hostActivity);
                }
                requestJson = SessionPrefs.encode(hostActivity, requestJson);
                resJo = mediaHelper.callWebService(requestJson);
                AppLogger.debug(getClass(), "--------Submit Report WebService Response is---------");
                if (resJo != null) {
                    AppLogger.debug(getClass(), "P_RESULT>>" + resJo.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return resJo;
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(hostActivity,
                        "", textMessages.getSUBMIT_REPORT_INFO(), false, false);
            } else {
                AppLogger.debug(SubmitBillTask.class, " change Messgae========");
                BillProgressUpdater docPro = new BillProgressUpdater(
                        SubmitBillTask.this);
                hostActivity.runOnUiThread(docPro);
            }
        }

        @Override
        protected void onPostExecute(JSONObject resJo) {
            boolean isProgressShowing = progressDialog.isShowing();
            AppLogger.debug(SubmitBillTask.class, " Progress is showing " + isProgressShowing);
            if (progressDialog != null) {
                AppLogger.debug(SubmitBillTask.class, " Progress is showing ");
                progressDialog.dismiss();
                progressDialog = null;
            }
            collectedReports.clear();
            if (resJo != null) {
                actionButton.setEnabled(true);
                if (resJo.has("P_RESULT") && resJo.has("P_MESSAGE")) {
                    try {
                        // P_BILL_DETAILS is read as a JSON string and parsed into Billing. It is
                        // saved locally before the success dialog is shown.
                        if (resJo.has("P_BILL_DETAILS")) {
                            Gson gson = new Gson();

                            Billing bi = gson.fromJson(resJo.getString("P_BILL_DETAILS"), Billing.class);
                            AppLogger.debug(getClass(), " ** Billing Details **");
                            AppLogger.debug(getClass(), " ** billing_id :" + bi.getBilling_id());
                            AppLogger.debug(getClass(), " ** billing_type_id :" + bi.getBilling_type_id());
                            AppLogger.debug(getClass(), " ** Billing Details **");

                            saveBilling(bi);
                            showAlertDialog(resJo.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                        } else {
                            showAlertDialog(resJo.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showAlertDialog(textMessages.getSUBMIT_REPORT_FAILURE(), textMessages.getCOMMON_MESSAGE());
            }
        }
    }

    /**
     * The web-service name comes from args[0], so the caller must pass it.
     */
    class SubmitWeighBridgeTask extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog dialog;
        long startTime = 0;

        private SubmitWeighBridgeTask() {}

        protected JSONObject doInBackground(String... args) {
            JSONObject resjo = null;
            new WebServiceClient(hostActivity, null);
            rootReportData.setREPORT_DATA(reportData);
            DatabaseHelper.getInstance(ZIApplication.appContext).getDatabase();
            try {
                Report_Request_Params params = new Report_Request_Params();
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                params.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
                params.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
                params.setP_WS_NAME(args[0]);
                params.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
                params.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
                params.setP_WEIGH_BRIDGE_DATA(rootReportData);
                params.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));

                if (AppConfig.appId != 0)
                    params.setP_APP_ID(AppConfig.appId);

                Type type = new WeighBridgeRequestTypeToken(this).b();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isEncoderReady(hostActivity)) {
                    SessionPrefs.initEncoder(hostActivity);
                }
                requestJson = SessionPrefs.encode(hostActivity, requestJson);
                resjo = mediaHelper.callWebService(requestJson);
                if (resjo != null) {
                    System.currentTimeMillis();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return resjo;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }

        @Override
        protected void onPostExecute(JSONObject resjo) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                // The button is re-enabled even when the response is null, and no failure dialog
                // is shown in that case.
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + resjo + " ");
                if (resjo != null) {
                    if (resjo.has("P_MESSAGE")) {

                        showMessageDialog(resjo.getString("P_MESSAGE"), textMessages.getCOMMON_ALERT());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends waste data under the name in args[0], then replaces the local task table with the
     * returned tasks before opening the waste home screen.
     */
    class SubmitWasteTasksTask extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog dialog;
        long insertedCount = 0;

        private SubmitWasteTasksTask() {}

        protected JSONObject doInBackground(String... args) {
            JSONObject resjo = null;
            new WebServiceClient(hostActivity, null);
            rootReportData.setREPORT_DATA(reportData);
            DatabaseHelper dbhelper = DatabaseHelper.getInstance(ZIApplication.appContext);
            SQLiteDatabase db = dbhelper.getDatabase();
            try {
                Report_Request_Params params = new Report_Request_Params();
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                params.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
                params.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
                params.setP_WS_NAME(args[0]);
                params.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
                params.setP_WASTE_DATA(rootReportData);
                params.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));

                if (AppConfig.appId != 0)
                    params.setP_APP_ID(AppConfig.appId);

                Type type = new WasteRequestTypeToken(this).b();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);
                if (!SessionPrefs.isEncoderReady(hostActivity)) {
                    SessionPrefs.initEncoder(hostActivity);
                }
                requestJson = SessionPrefs.encode(hostActivity, requestJson);
                long startTime = System.currentTimeMillis();
                resjo = mediaHelper.callWebService(requestJson);
                long timeForWebServiceResponse = System.currentTimeMillis();
                // Integer division reports whole seconds, so a 2500 ms call logs 2.
                AppLogger.debug(getClass(), "Total Time for webservice REsponse: " + ((timeForWebServiceResponse - startTime) / 1000));
                if (resjo != null) {
                    startTime = System.currentTimeMillis();
                    TaskDao taskDao = ((new TaskDao()));
                    // The delete runs before beginTransaction, so it is not rolled back if the
                    // loop below fails; in that case the table is left empty rather than holding
                    // the previous task list.
                    int noofRows = taskDao.deleteAll(db);
                    AppLogger.debug(getClass(), " Number of records delelted are: " + noofRows);
                    Gson gson1 = new Gson();
                    // The whole response is parsed as a WasteTask, so its task list must be
                    // present. A missing list throws inside the try, the inserts are rolled back
                    // and the table stays empty.
                    WasteTask wasteTask = gson1.fromJson(resjo.toString(), WasteTask.class);
                    db.beginTransaction();
                    for (int i = 0; i < wasteTask.getTask().size(); i++) {
                        ContentValues values = new ContentValues();
                        values.put("address", wasteTask.getTask().get(i).getAddress());
                        values.put("latitude", wasteTask.getTask().get(i).getLatitude());
                        values.put("longitude", wasteTask.getTask().get(i).getLongitude());
                        values.put("status", wasteTask.getTask().get(i).getStatus());
                        values.put("status_name", wasteTask.getTask().get(i).getStatus_name());
                        values.put("subject", wasteTask.getTask().get(i).getSubject());
                        values.put("task_type", wasteTask.getTask().get(i).getTask_type());
                        values.put("task_id", wasteTask.getTask().get(i).getTask_id());
                        values.put("street_name", wasteTask.getTask().get(i).getStreet_name());
                        values.put("lifecycle_id", wasteTask.getTask().get(i).getLifecycle_id());
                        values.put("route_sequence", wasteTask.getTask().get(i).getRoute_sequence());
                        AppLogger.debug(getClass(), "route_sequence:" + wasteTask.getTask().get(i).getRoute_sequence());
                        // distance is reset to 0 on every row written from the server list.
                        values.put("distance", 0);
                        TaskDao mbpTaskDao = new TaskDao();

                        // update an existing task row, insert a new one otherwise
                        if (mbpTaskDao.exists(db, wasteTask.getTask().get(i).getTask_id() + "")) {
                            // insertedCount keeps only the value returned by the last update or
                            // insert, not a running total.
                            insertedCount = dbhelper.updateRecord(db, TaskDao.TABLE_NAME, values, wasteTask.getTask().get(i).getTask_id() + "");
                        } else {
                            insertedCount = dbhelper.insertRecord(db, TaskDao.TABLE_NAME, values);
                        }
                    }
                    // The inserts and updates are committed together; any exception before this
                    // line discards all of them in the finally block.
                    db.setTransactionSuccessful();
                    AppLogger.debug(getClass(), " Total time to insert " + insertedCount + " records: " + ((System.currentTimeMillis() - startTime) / 1000));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The check is needed because an exception thrown before beginTransaction would
                // otherwise reach endTransaction with no transaction open.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
            return resjo;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }


        @Override
        protected void onPostExecute(JSONObject resjo) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + resjo + " ");
                if (resjo != null) {
                    Intent intent = new Intent(hostActivity, WasteHomeActivity.class);
                    intent.putExtra("TAB", tab);
                    // An existing WasteHomeActivity in the back stack is brought forward with the
                    // activities above it finished, and the current tab is passed under the key
                    // "TAB".
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Confirms a completed payment for reportId with the server and shows its P_MESSAGE.
     */
    class ConfirmPaymentTask extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog dialog;
        long startTime = 0;

        private ConfirmPaymentTask() {}

        protected JSONObject doInBackground(String... args) {
            JSONObject resjo = null;
            new WebServiceClient(hostActivity, null);
            try {
                Report_Request_Params params = new Report_Request_Params();
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                params.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
                params.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
                params.setP_WS_NAME("iConfirmPayment");
                params.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
                params.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
                params.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));
                params.setP_ERROR_CODE("");
                params.setP_ORDER_ID(args[0]);
                // The three arguments must be passed in the order order id, payment id, signature.
                // Index 2 is read here before index 1.
                params.setP_ORDER_SIGNATURE(args[2]);
                params.setP_PAYMENT_ID(args[1]);
                params.setP_PAYMENT_MESSAGE("");
                // The confirmation always reports SUCCESS with an empty error code and message.
                // The payment outcome is carried only by the order id, payment id and signature.
                params.setP_PAYMENT_RESULT("SUCCESS");
                // reportId is 0 unless it was set before this task runs.
                params.setP_REPORT_ID(reportId);

                if (AppConfig.appId != 0)
                    params.setP_APP_ID(AppConfig.appId);

                Type type = new PaymentRequestTypeToken(this).b();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isEncoderReady(hostActivity)) {
                    SessionPrefs.initEncoder(hostActivity);
                }
                requestJson = SessionPrefs.encode(hostActivity, requestJson);
                resjo = mediaHelper.callWebService(requestJson);
                if (resjo != null) {
                    System.currentTimeMillis();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return resjo;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }

        @Override
        protected void onPostExecute(JSONObject resjo) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + resjo + " ");
                if (resjo != null) {
                    if (resjo.has("P_MESSAGE")) {
                        showMessageDialog(resjo.getString("P_MESSAGE"), textMessages.getCOMMON_ALERT());
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
