package com.zi.vedaayurgram.fragments;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.TimesheetDetail;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.constants.FieldType;
import com.ZI.BPN.mobileWorker.ProductSearchFragmentActivity;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_WS_INPUTS;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.SessionPrefs;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a paged report form. It sends field taps to pickers and dialogs by field type, and button
 * taps to submit, save or page moves by action code and branch.
 */
public class ReportFragment extends Fragment implements ReportHelper.Listener, ReportHelper.ActionListener, ViewPager.f_2,
        com.ZI.BPN.utils.PickerUtils.Callback, com.ZI.BPN.FormListener, com.ZI.BPN.ReportCallback {
    /**
     * These static fields are shared by every instance of this fragment and outlive any one of
     * them.
     */
    private static REGION currentRegion;
    private static com.ZI.BPN.widgets.PagerHolder pager;
    public static ArrayList<String> selectedValues = new ArrayList<String>();
    static int pageIndex = 0;
    static int evidenceCount = 0;
    private static ArrayList<ITEM> items = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<>();
    private boolean isEditable;
    private String captionText;
    private int categoryId;
    private CustomEditText assetNameField;
    private CustomEditText editTextB;
    private CATEGORY category;
    Tab tab;
    CustomEditText wasteField;
    private CustomEditText editTextD;
    LOCATION_DATA locationData;
    private CustomEditText editTextE;
    private String isPrimary;
    private String imagePickerCode;
    private CustomEditText currentEvidenceItem;
    private int clickCount;
    private ReportHelper reportHelper;
    CustomEditText locationField;
    TEXT_MESSAGES textMessages;
    private com.ZI.BPN.SettingsStore dataHolder;
    CustomEditText bookingField;
    com.ZI.BPN.utils.UploadHelper uploadHelper;
    LinearLayout container;
    ProgressDialog progressDialog;
    String imagePickerId;
    CustomEditText checkboxField;
    com.ZI.BPN.FormButton actionButton;
    FragmentActivity hostActivity;
    private String imagePickerName;
    private int mSavedPageIndex;
    private long resumeTime;
    /**
     * A non-empty buffer sends a fresh submit through the evidence upload path.
     */
    StringBuffer logBuffer = new StringBuffer();
    private boolean loaded = false;
    /**
     * One group per saved tabular row, later used as the answer of the helper's question.
     */
    private ArrayList<ArrayList<REPORT_DATA>> groupedReports = new ArrayList<>();
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    /**
     * One group per saved timesheet row, each ending with its DATE entry.
     */
    private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList<>();
    private ArrayList<String> headerNames = new ArrayList<>();
    private CustomEditText focusedEditText = null;
    private CustomEditText calendarField = null;
    private int counter = 0;
    ArrayList<String> displayItemIds = new ArrayList<>();
    /**
     * For each tabular field id, the saved rows as strings in headerNames column order.
     */
    private HashMap<String, ArrayList<ArrayList<String>>> tabularData = new HashMap<>();
    /**
     * For each calendar field id, the saved timesheet rows as strings in headerNames column order.
     */
    private HashMap<String, ArrayList<ArrayList<String>>> answerMap = new HashMap<>();
    private ArrayList<TimesheetDetail> timesheetDetails = new ArrayList<>();
    private String dateValue = null;
    private ArrayList<REPORT_DATA> reportData = new ArrayList<REPORT_DATA>();
    private StringBuffer evidenceBuffer = new StringBuffer();
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
    private HashMap<String, String> draftValues = new HashMap<>();
    private ArrayList<String> collectedLabels = new ArrayList<>();
    /**
     * Stays null unless a draft was loaded, and decides which submit path is used.
     */
    HashMap<String, String> draftData = null;
    private HashMap<String, String> binDayValues = new HashMap<String, String>();
    int pageCount = 0;
    int calendarPageIndex = 0;

    /**
     * Handles a tap on any form view: a field by its type, a button by its branch or action code,
     * and an image by opening it.
     */
    private void performClick(View v) {
        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "perFormClick called--->" + v.getClass().getSimpleName() + "," + (v instanceof CustomEditText ? ((CustomEditText) v).getI_TYPE() : ""));
        SessionPrefs.recordClick(hostActivity, v);

        // The first three checks test the type for null. The branches after them call getI_TYPE()
        // directly, so any field reaching them must have a type.
        if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE() != null && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("BOOKING")) {
            bookingField = (CustomEditText) v;
            showFacilitiesDialog(bookingField);
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_KEYBOARD_TYPE() != null && ((CustomEditText) v).getI_KEYBOARD_TYPE().equalsIgnoreCase("WASTE")) {
            wasteField = (CustomEditText) v;
            if (SessionPrefs.isOnline(hostActivity)) {
                if (locationData.getREPORT_UPRN() != null) {
                    String mUprn = locationData.getREPORT_UPRN();
                    new DynamicAnswersTask().execute(wasteField.getI_ID(), mUprn);
                }
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE() != null && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCT_SEARCH")) {
            editTextD = (CustomEditText) v;
            Intent intent = new Intent(hostActivity, ProductSearchFragmentActivity.class);
            intent.putExtra("TAB", tab);
            intent.putExtra("HEADER", editTextD.getI_NAME());
            // Request code 26 marks the product search result when it comes back to this fragment.
            startActivityForResult(intent, 26);
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase(FieldType.LOCATION_PICKER.getCode()) && ((CustomEditText) v).getI_LOC_DISP_MAP() == 1) {
            locationField = (CustomEditText) v;
            // A location that is already set offers options; an empty one opens the map directly.
            if (locationField.getText() != null && locationField.getText().toString() != null && !locationField.getText().toString().isEmpty()) {
                showImagePickOptions(locationField);
            } else {
                openMapScreen(locationField);
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase(FieldType.IMAGE_PICKER.getCode())) {
            currentEvidenceItem = (CustomEditText) v;
            isPrimary = currentEvidenceItem.getI_IS_PRIMARY();
            imagePickerCode = currentEvidenceItem.getI_CODE();
            imagePickerId = currentEvidenceItem.getI_ID();
            // The primary flag is kept with the draft values so a resumed draft uploads its images
            // with the same type.
            draftValues.put("draft_report_is_primary", isPrimary);
            showImagePickOptions2(currentEvidenceItem);
            // The picker's parent layout is remembered for the images added to it later.
            container = (LinearLayout) ((CustomEditText) v).getParent();
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("TABULAR")) {
            if (isNameValid(category.getC_NAME())) {
                focusedEditText = ((CustomEditText) v);
                // The current page is remembered so the form can return to it from the tabular
                // view.
                pageCount = pager.getCurrentItem();
                openTabularView(focusedEditText);
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("CALENDAR")) {
            calendarField = (CustomEditText) (v);
            if (canProceed(category.getC_NAME())) {
                // The current page is remembered so the form can return to it from the timesheet.
                calendarPageIndex = pager.getCurrentItem();
                openTimeSheet(calendarField);
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("ASSETS")) {
            assetNameField = (CustomEditText) v;
            openAddAsset();
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase(FieldType.CHECKBOX.getCode())) {
            checkboxField = (CustomEditText) v;
            showCheckBoxDialog(checkboxField);
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PAYMENT_INTG")) {
            String C_PG_IDS = category.getC_PG_IDS();
            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "C_PG_IDS:" + C_PG_IDS);
            checkboxField = (CustomEditText) v;
            showPaymentGatewayDialog(checkboxField, category.getC_PG_IDS());
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {

            // The empty layouts are defaults. If the view tree does not have the expected shape,
            // rl has no children, the loop finds no button and no draft is collected.
            LinearLayout ll = new LinearLayout(hostActivity);
            RelativeLayout rl = new RelativeLayout(hostActivity);
            // The field must sit at least five levels below a parent. Otherwise one of these
            // getParent() calls returns null.
            String str = String.valueOf(v.getParent().getParent().getParent().getParent().getParent());
            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, str + "");
            // The page layout sits at a different depth depending on whether the form is wrapped in a ScrollView
            if (v.getParent().getParent().getParent().getParent().getParent() instanceof ScrollView) {
                if (v.getParent().getParent().getParent().getParent() instanceof LinearLayout) {

                    ll = (LinearLayout) v.getParent().getParent().getParent().getParent();
                }

            } else if (v.getParent().getParent().getParent().getParent().getParent() instanceof LinearLayout) {
                ll = (LinearLayout) v.getParent().getParent().getParent().getParent().getParent();
            }
            if (ll.getChildAt(0) instanceof RelativeLayout) {
                rl = (RelativeLayout) ll.getChildAt(0);
            }
            mSavedPageIndex = pager.getCurrentItem();
            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "*************mSavedPageIndex***********" + mSavedPageIndex);
            // A draft is collected at most once, and only when the first row of the page holds a
            // FormButton. The current page is recorded first so the form can return to it after
            // the cart.
            for (int count = 0; count < rl.getChildCount(); ++count) {
                if (rl.getChildAt(count) instanceof com.ZI.BPN.FormButton) {
                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "***********Validation Item found**********");
                    collectStandardDraftReports();
                    break;
                }
            }
            openProductCart((CustomEditText) v);

        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCTS")) {
            editTextB = (CustomEditText) v;
            openAddProduct();
        }

        // These checks are not chained to the field branches above, so every kind of view is
        // tested in turn.
        if (v instanceof FormButton) {
            actionButton = (FormButton) v;
            String mAction = actionButton.getB_ACTION_CODE();
            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "perFormButtonClick called- action is--" + mAction);
            String mBranch = actionButton.getB_BRANCH();
            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "perFormButtonClick called and branch to---" + mBranch);

            // This service call does not end the click. The same button still goes through the
            // branch and action handling below.
            if (actionButton.getB_CODE() != null && actionButton.getB_CODE().equalsIgnoreCase("WEB_SERVICE_REF")) {
                dataHolder = (com.ZI.BPN.SettingsStore) findViewByType("WEB_SERVICE_REF");
                // The service is called from a click only when the holder's call method is
                // ONCLICK, ignoring case. The holder's call method must not be null.
                if (dataHolder != null && dataHolder.getI_WS_CALL_METHOD().equalsIgnoreCase("ONCLICK")) {
                    try {
                        JSONObject dataJsonObject = new JSONObject();
                        JSONObject inputJsonObject = new JSONObject();
                        if (dataHolder.getI_WS_INPUTS() != null && dataHolder.getI_WS_INPUTS().size() > 0) {
                            for (int j = 0; j < dataHolder.getI_WS_INPUTS().size(); j++) {
                                I_WS_INPUTS input = (I_WS_INPUTS) dataHolder.getI_WS_INPUTS().get(j);
                                String value = input.getI_WS_IN_SOURCE();
                                // These are substring tests, so any input name containing
                                // P_CLIENT_ID matches. It also needs a source containing CLIENT.
                                if (input.getI_WS_INPUT_NAME().contains("P_CLIENT_ID") && input.getI_WS_IN_SOURCE().contains("CLIENT")) {
                                    value = SessionPrefs.getClientId(hostActivity) + "";
                                } else if (input.getI_WS_INPUT_NAME().contains("P_PRODUCT_ID")) {
                                    String data = input.getI_WS_IN_SOURCE();
                                    // The non-greedy group pulls out each code between a pair of
                                    // hashes; for example "#QTY#" gives "QTY". With several
                                    // markers the last match wins. With no marker, the raw source
                                    // string is sent unchanged.
                                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(.*?)#").matcher(data);
                                    while (m.find()) {
                                        value = findEditTextByCode(m.group(1)).getP_PROD_ID();
                                    }
                                } else if (input.getI_WS_INPUT_NAME().contains("P_LANGUAGE")) {
                                    value = SessionPrefs.getLanguage(hostActivity);
                                }
                                inputJsonObject.put(input.getI_WS_INPUT_NAME(), value);
                            }
                        }
                        // The item id, the service id and the council id must be numeric strings.
                        // A NumberFormatException is not caught by the JSONException handler and
                        // leaves this method.
                        dataJsonObject.put("P_ITEM_ID", Integer.parseInt(dataHolder.getI_ID()));
                        dataJsonObject.put("P_CLIENT_ID", SessionPrefs.getClientId(hostActivity));
                        dataJsonObject.put("P_USER_ID", SessionPrefs.getUserId(hostActivity));
                        dataJsonObject.put("P_WS_ID", Integer.parseInt(dataHolder.getI_WS_ID()));
                        dataJsonObject.put("P_LANGUAGE_CODE", SessionPrefs.getLanguage(hostActivity));
                        dataJsonObject.put("P_COUNCIL_ID", Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                        dataJsonObject.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(hostActivity));
                        dataJsonObject.put("P_WS_NAME", "iCallWebService");
                        dataJsonObject.put("P_DEVICE_DETAIL", SessionPrefs.getDeviceDetail(hostActivity));
                        dataJsonObject.put("P_INPUT", inputJsonObject);
                        // An appId of 0 means none is configured, and then P_APP_ID is left out of
                        // the request.
                        if (AppConfig.appId != 0) {
                            dataJsonObject.put("P_APP_ID", AppConfig.appId);
                        }
                        // A session is started if none exists, so the request always goes out with
                        // one in place.
                        if (!SessionPrefs.hasSession(hostActivity)) {
                            SessionPrefs.startSession(hostActivity);
                        }
                        new WebServiceCallTask().execute(dataJsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A button with no branch is handled by its action code. A button with a branch only
            // moves the pager.
            if (actionButton.getB_BRANCH() == null) {
                // Each submit action first refreshes the validation labels, then disables the
                // button so a second tap cannot start another submit. Only the validation-failure
                // and offline paths below turn the button back on.
                if (actionButton.getB_ACTION_CODE() != null && (actionButton.getB_ACTION_CODE().equalsIgnoreCase("iSubmitReport") || actionButton.getB_ACTION_CODE().equalsIgnoreCase("doSubmit")) || actionButton.getB_ACTION_CODE().equalsIgnoreCase("saveDynamicData")) {
                    collectScrollLabels(actionButton);
                    actionButton.setEnabled(false);
                    reportData.clear();
                    ContentValues values = new ContentValues();
                    // Active time is the span since resume. For example, resumed at 1,000,000 ms
                    // and tapped at 1,045,000 ms gives an active_time of 45,000.
                    long duration = System.currentTimeMillis() - resumeTime;
                    values.put("active_time", duration);
                    values.put("end_ts", System.currentTimeMillis());
                    values.put("start_ts", resumeTime);
                    values.put("type", "BUTTON");
                    values.put("type_pk", actionButton.getB_ID());
                    SessionPrefs.logActivity(hostActivity, values);
                    if (SessionPrefs.isOnline(hostActivity)) {
                        // An empty collectedLabels list means every field passed validation. A
                        // REGEX entry shows the regex error of editTextE; any other entry shows
                        // the general error list.
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                            // For tabular forms, the answer of the helper's question is replaced
                            // by all saved rows. The row-entry fields in displayItemIds are
                            // dropped, and every other field is kept.
                            if (isNameValid(category.getC_NAME())) {
                                ArrayList<REPORT_DATA> reportData1 = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA items : reportData) {
                                    if (items.getQUESTION().getID().equalsIgnoreCase(reportHelper.getQuestionId())) {
                                        items.getANSWER().setValue(groupedReports);
                                        reportData1.add(items);
                                    } else if (displayItemIds.contains(items.getQUESTION().getID())) {
                                    } else {
                                        reportData1.add(items);
                                    }
                                }
                                reportData = reportData1;
                            }
                            // For a Timesheet category, only entries whose question value is
                            // "Timesheet" survive, each carrying every saved timesheet row. All
                            // other answers are dropped.
                            if (category.getC_NAME().equalsIgnoreCase("Timesheet")) {
                                ArrayList<REPORT_DATA> reportData1 = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA items : reportData) {
                                    if (items.getQUESTION().getVALUE().equalsIgnoreCase("Timesheet")) {
                                        items.getANSWER().setValue(reportGroups);
                                        reportData1.add(items);
                                    }
                                }
                                reportData = reportData1;
                            }
                            // A draft submit decides by the real image count. A fresh submit
                            // decides by whether logBuffer holds anything.
                            if ((draftData != null && evidenceImages != null)) {
                                Iterator it = evidenceImages.entrySet().iterator();
                                int size1 = countEvidence(evidenceImages);
                                // The upload branches do not start the report submit here. Only
                                // the no-image branch calls SubmitReportTask2 directly.
                                if (size1 > 0) {
                                    while (it.hasNext()) {
                                        Map.Entry pairs = (Map.Entry) it.next();
                                        ArrayList<EvidenceImagePaths> ArrEvidenceImagePaths = (ArrayList<EvidenceImagePaths>) pairs.getValue();
                                        int length = ArrEvidenceImagePaths.size();
                                        // This is static and shared with every instance. After the
                                        // loop it holds the image count of the last entry
                                        // iterated, not a total.
                                        evidenceCount = length;
                                        // The dialog cannot be cancelled by the user. A new one is
                                        // shown for each picker entry and the field is reassigned
                                        // each time, so it ends up holding the dialog of the last
                                        // entry.
                                        progressDialog = ProgressDialog.show(hostActivity, "", textMessages.getSUBMIT_FILE_INFO(), false, false);
                                        int pluginsSize = evidenceImages.size();
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "==== plug in evidence plugins size: ===" + pluginsSize);
                                        int size = evidenceCount;
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "==== Length: ===" + size);
                                        String plugin_evidence_id = String.valueOf(pairs.getKey());
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "=======================Image Picker ID===============" + plugin_evidence_id);

                                        for (int i = 0; i < ArrEvidenceImagePaths.size(); i++) {
                                            String imageId = ArrEvidenceImagePaths.get(i).getEvidence_id();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker ID:" + imageId);
                                            String imageCode = ArrEvidenceImagePaths.get(i).getEvidence_code();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker Code:" + imageCode);
                                            String isPrimary = ArrEvidenceImagePaths.get(i).getIs_primary();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker IS Primary:" + isPrimary);
                                            String imagePathNew = ArrEvidenceImagePaths.get(i).getImagePath();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker Image Path:" + imagePathNew);
                                            ArrEvidenceImagePaths.get(i).setPlugin_evidences_count(ArrEvidenceImagePaths.size());
                                            ArrEvidenceImagePaths.get(i).setNumber_of_plugins_count(size1);
                                            try {
                                                new EvidenceUploadTask().execute(ArrEvidenceImagePaths.get(i));
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "===============================================");
                                    }

                                } else {
                                    // When no images were picked, an empty answer is still added
                                    // for the image picker question so the question is sent.
                                    if (imagePickerId != null && !imagePickerId.isEmpty()) {
                                        QUESTION questionObject = new QUESTION();
                                        ANSWER answer = new ANSWER();
                                        REPORT_DATA data = new REPORT_DATA();
                                        questionObject.setID(imagePickerId);
                                        questionObject.setVALUE(imagePickerName);
                                        answer.setID("");
                                        answer.setValue("");
                                        data.setQUESTION(questionObject);
                                        data.setANSWER(answer);
                                        reportData.add(data);
                                    }
                                    Log.i(ReportFragment.class.getSimpleName(), "********************* value" + reportData);
                                    new SubmitReportTask2().execute();
                                }
                            } else {
                                if (logBuffer.length() > 0) {
                                    Iterator it = evidenceImages.entrySet().iterator();
                                    int size1 = countEvidence(evidenceImages);
                                    while (it.hasNext()) {
                                        Map.Entry pairs = (Map.Entry) it.next();
                                        ArrayList<EvidenceImagePaths> ArrEvidenceImagePaths = (ArrayList<EvidenceImagePaths>) pairs.getValue();
                                        int length = ArrEvidenceImagePaths.size();
                                        evidenceCount = length;
                                        progressDialog = ProgressDialog.show(hostActivity, "", textMessages.getSUBMIT_FILE_INFO(), false, false);
                                        int pluginsSize = evidenceImages.size();
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "==== plug in evidence plugins size: ===" + pluginsSize);
                                        int size = evidenceCount;
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "==== Length: ===" + size);
                                        String plugin_evidence_id = String.valueOf(pairs.getKey());
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "=======================Image Picker ID===============" + plugin_evidence_id);

                                        for (int i = 0; i < ArrEvidenceImagePaths.size(); i++) {
                                            String imageId = ArrEvidenceImagePaths.get(i).getEvidence_id();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker ID:" + imageId);
                                            String imageCode = ArrEvidenceImagePaths.get(i).getEvidence_code();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker Code:" + imageCode);
                                            String isPrimary = ArrEvidenceImagePaths.get(i).getIs_primary();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker IS Primary:" + isPrimary);
                                            String imagePathNew = ArrEvidenceImagePaths.get(i).getImagePath();
                                            com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Image Picker Image Path:" + imagePathNew);
                                            ArrEvidenceImagePaths.get(i).setPlugin_evidences_count(ArrEvidenceImagePaths.size());
                                            ArrEvidenceImagePaths.get(i).setNumber_of_plugins_count(size1);
                                            try {
                                                // From HONEYCOMB on, a plain execute() runs
                                                // AsyncTasks one after another on a single
                                                // background thread. The thread pool lets the
                                                // uploads here run in parallel, while the draft path
                                                // above uploads its files one at a time.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    new EvidenceUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ArrEvidenceImagePaths.get(i));
                                                } else {
                                                    new EvidenceUploadTask().execute(ArrEvidenceImagePaths.get(i));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "===============================================");
                                    }
                                } else {
                                    // The empty image-picker answer is added only when canProceed
                                    // is false. This check does not test whether imagePickerId is
                                    // set.
                                    if (!canProceed(category.getC_NAME())) {
                                        QUESTION questionObject = new QUESTION();
                                        ANSWER answer = new ANSWER();
                                        REPORT_DATA data = new REPORT_DATA();
                                        questionObject.setID(imagePickerId);
                                        questionObject.setVALUE(imagePickerName);
                                        answer.setID("");
                                        answer.setValue("");
                                        data.setQUESTION(questionObject);
                                        data.setANSWER(answer);
                                        reportData.add(data);
                                    }

                                    Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                                    new SubmitReportTask2().execute();
                                }
                            }
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(true);
                        // When offline the button is enabled again and the user can retry or
                        // cancel.
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetrySubmitListener(this), new CancelSubmitListener(this));
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iPopView")) {
                    // A non-empty caption closes the whole activity instead of going back a page.
                    if (captionText != null && !captionText.isEmpty()) {
                        hostActivity.finish();
                    } else {
                        if (isNameValid(category.getC_NAME())) {
                            // The tabular view is reopened and the activity callback is then
                            // cleared.
                            if (isAutoExecute(-1)) {
                                openTabularView(focusedEditText);
                                ((MainActivity) hostActivity).setCallback((com.ZI.BPN.ReportCallback) null);
                            } else {
                                hostActivity.getSupportFragmentManager().A();
                            }
                        } else if (canProceed(category.getC_NAME())) {
                            if (isAutoExecute(-1)) {
                                openTimeSheet(calendarField);
                                ((MainActivity) hostActivity).setCallback((com.ZI.BPN.ReportCallback) null);
                            } else {
                                hostActivity.getSupportFragmentManager().A();
                            }
                        } else {
                            hostActivity.getSupportFragmentManager().A();
                        }
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("SAVE")) {
                    if (isNameValid(category.getC_NAME())) {
                        if (isAutoExecute(-1)) {
                            collectScrollLabels(actionButton);
                            if (collectedLabels.size() == 0) {
                                actionButton.setEnabled(false);
                                Log.i(ReportFragment.class.getSimpleName(), "SAVE BUTTON ACTION" + collectStandardDraftReports().toString());
                                ArrayList<REPORT_DATA> reportsdata = collectExecTypeTwoReports();
                                Log.i(ReportFragment.class.getSimpleName(), "REPORT DATA " + reportsdata);
                                // Here size is a flag. It stays 1 when every row-entry field is
                                // empty, and then no row is stored and the tabular view simply
                                // reopens.
                                int size = 1;
                                for (REPORT_DATA item : reportsdata) {
                                    if (displayItemIds.contains(item.getQUESTION().getID()) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        size = 0;
                                    }
                                }
                                if (size != 0) {
                                    openTabularView(focusedEditText);
                                    actionButton.setEnabled(true);
                                    return;
                                }
                                ArrayList<REPORT_DATA> reports = new ArrayList<REPORT_DATA>();
                                ArrayList<String> dataList = new ArrayList<String>();
                                for (REPORT_DATA items : reportsdata) {
                                    if (displayItemIds.contains(items.getQUESTION().getID())) {
                                        // The column is found by the key "VALUE:ID", for example
                                        // "Qty:17". add(index, …) inserts and shifts later values,
                                        // so an index of -1 or above the current list size throws
                                        // IndexOutOfBoundsException.
                                        int index = headerNames.indexOf(items.getQUESTION().getVALUE() + ":" + items.getQUESTION().getID());
                                        String s = String.valueOf(displayItemIds);
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "" + s);
                                        com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "" + index);
                                        dataList.add(index, items.getANSWER().getValue().toString());
                                        reports.add(items);
                                    }
                                }
                                String data = String.valueOf(dataList);
                                com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, " Data: " + data);
                                String data2 = String.valueOf(tabularData);
                                com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, " hashmap data: " + data2);
                                ArrayList<ArrayList<String>> Arraydata;
                                if (tabularData.get(focusedEditText.getI_ID()) != null) {
                                    Arraydata = tabularData.get(focusedEditText.getI_ID());
                                } else {
                                    Arraydata = new ArrayList<ArrayList<String>>();
                                }
                                // Rows build up per tabular field id in tabularData and
                                // groupedReports. reportsByKey keeps only the last row saved for
                                // each field, because put replaces the earlier one.
                                Arraydata.add(dataList);
                                tabularData.put(focusedEditText.getI_ID(), Arraydata);
                                groupedReports.add(reports);
                                reportsByKey.put(focusedEditText.getI_ID(), reports);
                                Log.i(ReportFragment.class.getSimpleName(), "*****************************" + groupedReports.toString());
                                openTabularView(focusedEditText);
                                actionButton.setEnabled(true);
                            } else {
                                actionButton.setEnabled(true);
                                if (collectedLabels.contains("REGEX")) {
                                    showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                                } else {
                                    showValidationErrors();
                                }
                            }
                        }
                    }
                    // This is not an else. When both checks pass, both the tabular save and the
                    // timesheet save run on the same tap.
                    if (canProceed(category.getC_NAME())) {
                        if (isAutoExecute(-1)) {
                            collectScrollLabels(actionButton);
                            if (collectedLabels.size() == 0) {
                                actionButton.setEnabled(false);
                                Log.i(ReportFragment.class.getSimpleName(), "SAVE BUTTON ACTION" + collectPageReports().toString());
                                ArrayList<REPORT_DATA> reportsdata = collectPageReports();
                                ArrayList<REPORT_DATA> items = new ArrayList<REPORT_DATA>();
                                TimesheetDetail details = new TimesheetDetail();
                                ArrayList<String> dataList = new ArrayList<String>();
                                // The row is filled with one empty string per header first, so
                                // set() below can write any column. A question missing from
                                // headerNames gives -1 and throws.
                                for (int i = 0; i < headerNames.size(); i++) {
                                    dataList.add(i, "");
                                }
                                String currentTabularItemheaderList = String.valueOf(headerNames);
                                com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "currentTabularItemheaderList:" + currentTabularItemheaderList);


                                for (REPORT_DATA itemsList : reportsdata) {
                                    int m = headerNames.indexOf(itemsList.getQUESTION().getVALUE() + ":" + itemsList.getQUESTION().getID());
                                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "currentTabularItemheaderList:" + m);
                                    dataList.set(m, itemsList.getANSWER().getValue().toString());
                                    // Every answer has already been written into the row. The
                                    // default case skips only adding the entry to items, so
                                    // unlisted labels stay out of the timesheet report data.
                                    switch (itemsList.getQUESTION().getVALUE()) {
                                        case "Type":
                                            details.setType(itemsList.getANSWER().getValue().toString());
                                            break;
                                        case "Hours":
                                            details.setHours(itemsList.getANSWER().getValue().toString());
                                            break;
                                        case "Add your Comments":
                                            details.setComments(itemsList.getANSWER().getValue().toString());
                                            break;
                                        case "Cost center":
                                        case "Project":
                                        case "Tasks":
                                        case "Cases":
                                        case "Service requests":
                                            break;
                                        default:
                                            continue;
                                    }
                                    items.add(itemsList);
                                }
                                // Each timesheet row gets an extra DATE entry holding dateValue.
                                // Its question id is empty and its answer id is "DATE".
                                REPORT_DATA reportData = new REPORT_DATA();
                                QUESTION questionObject = new QUESTION();
                                questionObject.setID("");
                                questionObject.setVALUE("DATE");
                                ANSWER answer = new ANSWER();
                                answer.setValue(dateValue);
                                answer.setID("DATE");
                                reportData.setANSWER(answer);
                                reportData.setQUESTION(questionObject);
                                details.setDate(dateValue);
                                items.add(reportData);
                                reportGroups.add(items);
                                timesheetDetails.add(details);
                                ArrayList<ArrayList<String>> Arraydata;
                                if (answerMap.get(calendarField.getI_ID()) != null) {
                                    Arraydata = answerMap.get(calendarField.getI_ID());
                                } else {
                                    Arraydata = new ArrayList<ArrayList<String>>();
                                }
                                Arraydata.add(dataList);
                                answerMap.put(calendarField.getI_ID(), Arraydata);
                                Log.i(ReportFragment.class.getSimpleName(), "*****************************" + reportGroups.toString());
                                openTimeSheet(calendarField);
                                actionButton.setEnabled(true);
                            } else {
                                actionButton.setEnabled(true);
                                if (collectedLabels.contains("REGEX")) {
                                    showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                                } else {
                                    showValidationErrors();
                                }
                            }
                        }
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iSaveForLater")) {
                    // The draft is saved whatever the validation result; the collected labels are
                    // not checked.
                    collectScrollLabels(actionButton);
                    collectStandardDraftReports();
                    saveDraftReport();
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iAddBill")) {
                    // The bill is submitted only when no validation labels are recorded. Otherwise
                    // nothing happens and no message is shown.
                    if (SessionPrefs.isOnline(hostActivity)) {
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            new SubmitBillTask().execute();
                        }
                    } else {
                        actionButton.setEnabled(true);
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetryAddBillListener(this), new CancelAddBillListener(this));
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iAddStock")) {
                    // The stock is submitted only when no validation labels are recorded.
                    // Otherwise nothing happens and no message is shown.
                    if (SessionPrefs.isOnline(hostActivity)) {
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            new SubmitStockTask().execute();
                        }
                    } else {
                        actionButton.setEnabled(true);
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetryAddStockListener(this), new CancelAddStockListener(this));
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iSubmitTaskForm")) {
                    // A form that is not editable saves the note and the survey and closes the
                    // activity. An editable one saves only the note and then calls A().
                    if (!this.isEditable) {
                        actionButton.setEnabled(false);
                        collectScrollLabels(actionButton);
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            if (isNameValid(category.getC_NAME())) {
                                int size = 1;
                                for (REPORT_DATA item : reportData) {
                                    // Here size is a flag as well. It stays 1 when every field
                                    // outside the row-entry ids is empty, and then nothing is
                                    // saved and the screen closes.
                                    if (!(displayItemIds.contains(item.getQUESTION().getID())) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        size = 0;
                                    }
                                }
                                if (size != 0) {
                                    Log.i(ReportFragment.class.getSimpleName(), "Cannot Add Empty Data");
                                    hostActivity.finish();
                                    return;
                                }
                                Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                                ArrayList<REPORT_DATA> list = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA items : reportData) {
                                    // A tabular field's answer becomes a list holding only its
                                    // last saved row group.
                                    if (reportsByKey.get(items.getQUESTION().getID()) != null) {
                                        ArrayList<ArrayList<REPORT_DATA>> reportsList = new ArrayList<ArrayList<REPORT_DATA>>();
                                        reportsList.add(reportsByKey.get(items.getQUESTION().getID()));
                                        items.getANSWER().setValue(reportsList);
                                        list.add(items);
                                    } else if (!(displayItemIds.contains(items.getQUESTION().getID()))) {
                                        list.add(items);
                                    }
                                }
                                reportData = list;
                                Log.i(ReportFragment.class.getSimpleName(), "****************** after" + reportData.toString());
                            }
                            saveNote();
                            saveSurveyForm();
                            hostActivity.finish();
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(false);
                        collectScrollLabels(actionButton);
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            if (isNameValid(category.getC_NAME())) {
                                int size = 1;
                                for (REPORT_DATA item : reportData) {
                                    if (!(displayItemIds.contains(item.getQUESTION().getID())) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        size = 0;
                                    }
                                }
                                if (size != 0) {
                                    Log.i(ReportFragment.class.getSimpleName(), "Cannot Add Empty Data");
                                    hostActivity.getSupportFragmentManager().A();
                                    return;
                                }
                                Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                                ArrayList<REPORT_DATA> list = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA items : reportData) {
                                    if (items.getQUESTION().getID().equalsIgnoreCase(reportHelper.getQuestionId())) {
                                        items.getANSWER().setValue(groupedReports);
                                        list.add(items);
                                    } else if (!(displayItemIds.contains(items.getQUESTION().getID()))) {
                                        list.add(items);
                                    }
                                }
                                reportData = list;
                                Log.i(ReportFragment.class.getSimpleName(), "****************** after" + reportData.toString());
                            }
                            saveNote();
                            hostActivity.getSupportFragmentManager().A();
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }

                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iFindBinDay")) {
                    actionButton.setEnabled(false);

                    collectScrollLabels(actionButton);
                    // Results of an earlier lookup are cleared before the new request.
                    binDayValues.clear();
                    reportData.clear();
                    if (SessionPrefs.isOnline(hostActivity)) {
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            new SubmitReportTask().execute(actionButton.getB_ACTION_CODE());
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(true);
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetryBinDayListener(this), new CancelBinDayListener(this));
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iGetWasteCollection")) {
                    actionButton.setEnabled(false);
                    collectScrollLabels(actionButton);
                    reportData.clear();

                    if (SessionPrefs.isOnline(hostActivity)) {

                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            new SyncWasteTasksTask().execute(actionButton.getB_ACTION_CODE());
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(true);
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetryWasteListener(this), new CancelWasteListener(this));
                    }
                } else if (actionButton != null && actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("iSubmitWeighBridge")) {
                    actionButton.setEnabled(false);
                    collectScrollLabels(actionButton);
                    reportData.clear();
                    if (SessionPrefs.isOnline(hostActivity)) {
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            new SubmitWeighBridgeTask().execute(actionButton.getB_ACTION_CODE());
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(true);
                        showConfirmDialog(textMessages.getCOMMON_MESSAGE(), textMessages.getCOMMON_CHECK_YOUR_INTERNET(), new RetryWeighBridgeListener(this), new CancelWeighBridgeListener(this));
                    }
                }
            } else {
                // LEFT-aligned buttons move between pages without validating. The loop does not
                // stop, so the last page with a matching id is the one shown.
                if (actionButton.getB_ALIGN().equalsIgnoreCase("LEFT")) {
                    clickCount++;
                    if (actionButton.getB_BRANCH() != null) {
                        for (int j = 0; j < pages.size(); j++) {
                            // Here we will do the comparison with actionButton.b_BRANCH and Page ID's.
                            if (pages.get(j).getP_ID().equalsIgnoreCase(actionButton.getB_BRANCH())) {
                                int indexId = pager.getCurrentItem();
                                com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Curent page index:  639   " + indexId);
                                // clickCount is set to the index of the target page rather than
                                // counted up.
                                clickCount = j;
                                pager.setCurrentItem(j);
                            }
                        }
                    }
                } else {

                    // Other branch buttons validate first and move to the first page whose id
                    // matches. The move is animated.
                    collectScrollLabels(actionButton);
                    if (collectedLabels.size() == 0) {
                        clickCount++;
                        if (actionButton.getB_BRANCH() != null) {
                            for (int j = 0; j < pages.size(); j++) {
                                String data = pages.get(j).getP_ID();
                                com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "P_ID" + data);
                                // Here we will do the comparison with actionButton.b_BRANCH and Page ID's.
                                if (pages.get(j).getP_ID().equalsIgnoreCase(actionButton.getB_BRANCH())) {
                                    int indexId = pager.getCurrentItem();
                                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Curent page index:  610" + indexId);
                                    clickCount = j;
                                    pager.setCurrentItem(j, true);
                                    int tot = pager.getChildCount();
                                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "Pages count:" + tot);
                                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "j:" + j);

                                    int index = pager.getCurrentItem();
                                    com.ZI.BPN.utils.AppLogger.log(ReportFragment.class, "after page index:" + index);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (collectedLabels.contains("REGEX")) {
                            showOkDialog(editTextE.getI_ERR_MSG(), editTextE);
                        } else {
                            showValidationErrors();
                        }
                    }

                }


            }
        }

        // Tapping an image opens the photo or video it shows.
        if (v instanceof ImageView) {
            openImageOrVideo(v);
        }
    }

    /**
     * Uploads one evidence file in the background, as report or question evidence depending on its
     * primary flag.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
            int size = params.length;
            com.ZI.BPN.utils.AppLogger.log(EvidenceUploadTask.class, "Params length: " + size);
            int i = 0;
            // Only params[0] is uploaded, because the loop stops after one pass. Every caller
            // starts a separate task for each EvidenceImagePaths, so one task uploads one file.
            for (; i < 1; i++) {
                String evidence_type = "REPORT_QA_EVI";
                // An is_primary of "1" marks primary report evidence; any other value sends the
                // file as question evidence. The value must not be null.
                if (params[i].getIs_primary().equalsIgnoreCase("1")) {
                    evidence_type = "REPORT_EVI";
                }
                // Each upload carries two counts set by the submit loop: how many images its own
                // picker holds, and the total from countEvidence. For example, with pickers of 3
                // and 2 images, the three files of the first picker each send 3 and the same
                // total.
                fileHelper.upload(params[i].getImagePath(), "", evidenceBuffer, -1, evidence_type, null, params[i].getEvidence_id(), params[i].getEvidence_que_name(), params[i].getNumber_of_plugins_count() + "", params[i].getPlugin_evidences_count() + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * View references for one list row.
     */
    static class ItemViewHolder {

        private TextView dateView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView valueView;
        private ImageView iconView;
        private LinearLayout rowLayout;
  }
}
