package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.DraftReportData;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.I_FACILITIES;
import com.ZI.BPN.pojos.I_LOOKUP;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.SurveyFormsData;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.UserPrefs;
import com.ZI.BPN.utils.ViewUtils;
import com.ZI.BPN.utils.WebServiceClient;
import com.zi.VedaAyurgram.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Report form screen. It saves the entered values either as a survey form or as a draft report,
 * and both are stored per user.
 */
public class ReportFragment extends Fragment implements ReportHelper.OnActionListener, ReportHelper.OnResultListener, ViewPager.OnPageChangeListener, WebServiceClient.ResponseListener, FormListener, ReportCallback {

    static int typeFlag = 0;

    /**
     * Static, like pages, pageIndex and typeFlag, so the value is shared by every instance of this
     * fragment.
     */
    private static PagerHolder pager;
    TEXT_MESSAGES textMessages;
    CustomEditText bookingField;
    FragmentActivity hostActivity;
    private int categoryId;
    private String formName;
    StringBuffer logBuffer = new StringBuffer();
    private static REGION currentRegion;
    private static ArrayList<PAGE> pages = new ArrayList<>();
    static int pageIndex = 0;
    private SettingsStore dataHolder;
    /**
     * When non-null and holding draft_report_index, saveDraftReport overwrites that stored draft
     * instead of appending a new one.
     */
    HashMap<String, String> draftData = null;

    private String captionText;
    private int mTaskId;
    private SharedPreferences preferences;
    private CATEGORY category;
    private ArrayList<ArrayList<REPORT_DATA>> groupedReports = new ArrayList<>();
    private ArrayList<REPORT_DATA> reportData = new ArrayList<>();
    private StringBuffer evidenceBuffer = new StringBuffer();

    private HashMap<String, String> formValues = new HashMap<>();
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList<>();
    private HashMap<String, String> draftValues = new HashMap<>();
    /**
     * Each entry is a page root expected to be a LinearLayout. Both finder methods walk these.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Static and reused by every checkbox dialog. It holds the answers of the most recently opened
     * dialog.
     */
    public static ArrayList<String> selectedValues = new ArrayList<>();

    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... evidenceImagePaths) {
            int len = evidenceImagePaths.length;
            AppLogger.log(EvidenceUploadTask.class, "Params length: " + len);
            // Only the first path is used and any further arguments are ignored. An is_primary of
            // "1" uses type REPORT_EVI and any other value uses REPORT_QA_EVI. A null is_primary
            // throws.
            EvidenceImagePaths paths = evidenceImagePaths[0];
            String evidenceType;
            if (paths.getIs_primary().equalsIgnoreCase("1"))
                evidenceType = "REPORT_EVI";
            else evidenceType = "REPORT_QA_EVI";
            mediaHelper.processEvidence(paths.getImagePath(), "", evidenceBuffer, -1, evidenceType, null, paths.getEvidence_id(),
                    paths.getEvidence_que_name(),
                    "" + paths.getNumber_of_plugins_count(),
                    "" + paths.getPlugin_evidences_count()
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

    }

    /**
     * Multi-choice dialog over the field's lookup answers. selectedValues is static and backs the
     * adapter, so it is cleared and refilled on each call. Its positions match the lookup list
     * indices, which lets setItemChecked use the lookup index directly.
     */
    private void showCheckBoxDialog(CustomEditText Object) {

        AppLogger.log(ReportFragment.class, "showCheckBoxDialog---");

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.b(Object.getI_NAME());
        builder.a(R.layout.alert_list);
        final AlertDialog dialog = builder.a();
        dialog.show();

        final String items[] = new String[Object.getI_LOOKUPS_LIST().size()];
        selectedValues.clear();
        for (int i = 0; i < items.length; i++) {
            selectedValues.add(((I_LOOKUP) Object.getI_LOOKUPS_LIST().get(i)).getI_LU_ANSWER());
        }

        final ListView listView = (ListView) dialog.findViewById(R.id.choice_list);
        final ArrayAdapter<String> adapater = new ArrayAdapter<String>(hostActivity, R.layout.list_item_multiple_choice, selectedValues);
        listView.setAdapter(adapater);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Pre-check the answers already entered in the field
        if (Object.getText() != null && !Object.getText().toString().equalsIgnoreCase("")) {
            // Field text is split on commas and each part is compared case-insensitively with each
            // answer. Parts keep any surrounding spaces, so " B" does not match "B". Lookups with
            // a null answer are skipped.
            String[] array = Object.getText().toString().split(",");

            for (int i = 0; i < array.length; i++) {
                for (int j=0; j<Object.getI_LOOKUPS_LIST().size();j++){
                    if(((I_LOOKUP) Object.getI_LOOKUPS_LIST().get(j)).getI_LU_ANSWER() != null){
                        if(array[i].equalsIgnoreCase(((I_LOOKUP) Object.getI_LOOKUPS_LIST().get(j)).getI_LU_ANSWER()))
                        {
                            listView.setItemChecked(j, true);
                        }
                    }
                }

            }

        }

        listView.setOnItemClickListener(new CheckBoxItemClickListener(this));

        Button okbtn = (Button) dialog.findViewById(R.id.button1);
        okbtn.setText(textMessages.getOK_BUTTON());

        okbtn.setOnClickListener(new CheckBoxOkClickListener(this, listView, Object, dialog));


    }


    private void showAlertDialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.b(title);
        builder.a(msg);
        builder.a(false);
        builder.c(textMessages.getOK_BUTTON(), new AlertDialogOkListener(this));

        builder.c();
    }

    /**
     * Finds the CustomEditText with the given code on the form pages.
     **/


    private CustomEditText findEditTextByCode(String cODE) {

        CustomEditText ev = null;
        for (int k = 0; k < pageViews.size(); k++) {
            LinearLayout rootEditText = (LinearLayout) pageViews.get(k);
            for (int i = 0; i < rootEditText.getChildCount(); i++) {
                if (rootEditText.getChildAt(i) instanceof ScrollView) {
                    LinearLayout rootLayout = (LinearLayout) (((ScrollView) rootEditText.getChildAt(i)).getChildAt(0));

                    for (int j = 0; j < rootLayout.getChildCount(); j++) {
                        if (rootLayout.getChildAt(j) instanceof LinearLayout) {
                            LinearLayout roo = (LinearLayout) rootLayout.getChildAt(j);

                            for (int j1 = 0; j1 < roo.getChildCount(); j1++) {
                                if (roo.getChildAt(j1) instanceof LinearLayout) {
                                    LinearLayout rootLayout1 = (LinearLayout) roo.getChildAt(j1);
                                    for (int j2 = 0; j2 < rootLayout1.getChildCount(); j2++) {
                                        if (rootLayout1.getChildAt(j2) instanceof CustomEditText) {
                                            ev = (CustomEditText) rootLayout1.getChildAt(j2);
                                            if (ev.getI_CODE() != null && ev.getI_CODE().equalsIgnoreCase(cODE)) {
                                                return ev;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;

    }

    /**
     * Shows the Image Options Dialog box for media capture
     **/


    private void showImagePickOptions2(final CustomEditText object) {
        Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_pick_options);
        dialog.show();
        ViewUtils.applyStyle((LinearLayout) dialog.findViewById(R.id.mainregitrationFailedLayout));
        Button takePhoto = (Button) dialog.findViewById(R.id.alertTakePhoto);
        Button pickFromGallery = (Button) dialog.findViewById(R.id.alertPickFromGallery);
        Button recordVideo = (Button) dialog.findViewById(R.id.alertRecordVideo);
        Button cancel = (Button) dialog.findViewById(R.id.alertCancelBtn);
        Button alertRecordAudio = (Button) dialog.findViewById(R.id.alertRecordAudio);
        Button pickVideo = (Button) dialog.findViewById(R.id.alertpickvideo);
        takePhoto.setText(textMessages.getEVIDENCE_CAMERA());
        pickFromGallery.setText(textMessages.getEVIDENCE_LIBRARY());
        recordVideo.setText(textMessages.getEVIDENCE_VIDEO());
        cancel.setText(textMessages.getCANCEL_BUTTON());
        alertRecordAudio.setText("Record Audio");
        // Falls back to a fixed label when no message text is set for picking a video.
        pickVideo.setText(textMessages.getEVIDENCE_LIBRARY_VIDEO() != null ? textMessages.getEVIDENCE_LIBRARY_VIDEO() : "SELECT VIDEO FROM LIBRARY");
        pickVideo.setVisibility(View.VISIBLE);
        alertRecordAudio.setOnClickListener(new RecordAudioClickListener(this, dialog));
        pickVideo.setOnClickListener(new PickVideoClickListener(this, dialog));
        takePhoto.setOnClickListener(new TakePhotoClickListener(this, dialog));
        pickFromGallery.setOnClickListener(new PickGalleryClickListener(this, dialog));
        recordVideo.setOnClickListener(new RecordVideoClickListener(this, dialog));
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
    }


    private void showOkAlert(String strMsg, String strMsgHeading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.b(strMsgHeading);
        builder.a(strMsg);
        builder.a(false);

        builder.c(textMessages.getOK_BUTTON(), new OkAlertButtonListener(this));

        builder.c();
    }

    /**
     * Same walk as findEditTextByCode, but it matches on I_TYPE and also checks SettingsStore
     * views. Returns the first CustomEditText or SettingsStore of that type, or null.
     */
    private View findViewByType(String dATA_TYPE) {

        CustomEditText ev = null;
        SettingsStore ev_S = null;
        for (int k = 0; k < pageViews.size(); k++) {
            LinearLayout rootEditText = (LinearLayout) pageViews.get(k);
            for (int i = 0; i < rootEditText.getChildCount(); i++) {
                if (rootEditText.getChildAt(i) instanceof ScrollView) {
                    LinearLayout rootLayout = (LinearLayout) (((ScrollView) rootEditText.getChildAt(i)).getChildAt(0));

                    for (int j = 0; j < rootLayout.getChildCount(); j++) {
                        if (rootLayout.getChildAt(j) instanceof LinearLayout) {
                            LinearLayout roo = (LinearLayout) rootLayout.getChildAt(j);

                            for (int j1 = 0; j1 < roo.getChildCount(); j1++) {
                                if (roo.getChildAt(j1) instanceof LinearLayout) {
                                    LinearLayout rootLayout1 = (LinearLayout) roo.getChildAt(j1);
                                    for (int j2 = 0; j2 < rootLayout1.getChildCount(); j2++) {
                                        if (rootLayout1.getChildAt(j2) instanceof CustomEditText) {
                                            ev = (CustomEditText) rootLayout1.getChildAt(j2);
                                            if (ev.getI_TYPE() != null && ev.getI_TYPE().equalsIgnoreCase(dATA_TYPE)) {
                                                return ev;
                                            }
                                        } else if (rootLayout1.getChildAt(j2) instanceof SettingsStore) {
                                            ev_S = (SettingsStore) rootLayout1.getChildAt(j2);
                                            if (ev_S.getI_TYPE() != null && ev_S.getI_TYPE().equalsIgnoreCase(dATA_TYPE)) {
                                                return ev_S;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    private void saveSurveyForm() {

        SurveyFormsData existingFormData = (SurveyFormsData)
                ObjectStorage.load(SurveyFormsData.class.getSimpleName(), hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

        // created_on is the time of this save, not the time the form was started.
        String createdOn = SessionPrefs.formatDate(Calendar.getInstance().getTime());

        // Captured before the puts below, so this log shows the values without the form metadata.
        final String mDraftDataMap = String.valueOf(draftValues);
        AppLogger.log(ReportFragment.class, "mDraftReportDataMap: " + mDraftDataMap);

        final String mDraftDataList = String.valueOf(reportData);
        AppLogger.log(ReportFragment.class, "mReportDataList: " + mDraftDataList);

        final String taskFormId = captionText;
        AppLogger.log(ReportFragment.class, "P_TASK_FORM_ID: " + taskFormId);

        // draftValues is changed in place. A missing form_id is stored as "0".
        draftValues.put("P_FORM_ID", preferences.getString("form_id", "0"));
        draftValues.put("P_CATEGORY_ID", String.valueOf(categoryId));
        draftValues.put("P_TASK_ID", String.valueOf(mTaskId));
        draftValues.put("P_TASK_FORM_ID", captionText);
        draftValues.put("IS_UPDATED", "1");
        draftValues.put("created_on", createdOn);
        draftValues.put("form_name", formName);
        draftValues.put("category_name", category.getC_NAME());
        draftValues.put("created_by", UserPrefs.getUserName(hostActivity));
        draftValues.put("task_form_id", "");

        int evidenceCount = countEvidence(evidenceImages);


        AppLogger.log(ReportFragment.class, "  getTotalEvidencesCount( mImagePickerPluginDataMap ) ==============" + evidenceCount);

        // A stored SurveyFormsData keeps three lists that must stay index-aligned: entry i of the
        // details maps, of the report lists and of the evidence maps all describe the same saved
        // form. Every change below touches all three at the same index.
        if (existingFormData != null) {

            int pluginCount = countEvidence(evidenceImages);
            AppLogger.log(ReportFragment.class, "  getTotalEvidencesCount( mImagePickerPluginDataMap ) ==============" + pluginCount);

            boolean isTaskModified = false;

            ArrayList<HashMap<String, String>> dataMapList = existingFormData.getListofSavedSurveyformDetails();
            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> list = existingFormData.getEvidenceMapList();
            ArrayList<ArrayList<REPORT_DATA>> draftReportDataList = existingFormData.getmReportDataList();


            int dataListSize = dataMapList.size();
            AppLogger.log(ReportFragment.class, "list of reprots size: " + dataListSize);

            // Replace the saved form that has the same task form id
            for (int i = 0; i < dataMapList.size(); i++) {

                String taskFormIId = dataMapList.get(i).get("P_TASK_FORM_ID");

                AppLogger.log(ReportFragment.class, "Task FOrm ID:" + taskFormIId);

                String map = captionText;
                AppLogger.log(ReportFragment.class, "map: " + map);
                if (dataMapList.get(i).get("P_TASK_FORM_ID") != null &&
                        dataMapList.get(i).get("P_TASK_FORM_ID").equalsIgnoreCase(captionText)) {
                    // Removing and re-adding at i keeps the position, so the replaced form stays
                    // aligned with its report list and evidence map. The break stops after the
                    // first match, so a later entry with the same task form id is left as it was.
                    dataMapList.remove(i);
                    draftReportDataList.remove(i);
                    dataMapList.add(i, draftValues);
                    draftReportDataList.add(i, reportData);
                    existingFormData.setmReportDataList(draftReportDataList);
                    isTaskModified = true;
                    existingFormData.setListofSavedSurveyformDetails(dataMapList);

                    int isAddedToPosition1;
                    int isAddedToPosition;

                    isAddedToPosition = list.size();
                    AppLogger.log(ReportFragment.class, "Before :" + isAddedToPosition);


                    // An empty map is stored when there is no evidence, so the evidence list still
                    // holds an entry at i and stays the same length as the other two lists.
                    if (countEvidence(evidenceImages) > 0) {
                        list.remove(i);
                        list.add(i, evidenceImages);
                    } else {
                        list.remove(i);
                        list.add(i, new HashMap<>());
                    }

                    existingFormData.setEvidenceMapList(list);

                    isAddedToPosition1 = existingFormData.getEvidenceMapList().size();
                    AppLogger.log(ReportFragment.class, "Before :" + isAddedToPosition1);

                    // Saved under a key suffixed with the user id, so each user's forms are kept
                    // apart.
                    boolean isSerialized = ObjectStorage.save(existingFormData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));
                    break;
                }
            }

            // No saved form for this task form id yet: append it
            if (!isTaskModified) {
                dataMapList.add(draftValues);
                draftReportDataList.add(reportData);
                existingFormData.setmReportDataList(draftReportDataList);
                existingFormData.setListofSavedSurveyformDetails(dataMapList);

                int isAddedToPosition1;
                int isAddedToPosition = list.size();
                AppLogger.log(ReportFragment.class, "Before :" + isAddedToPosition);
                if (countEvidence(evidenceImages) > 0) {
                    list.add(evidenceImages);
                } else
                    list.add(new HashMap<>());
                existingFormData.setEvidenceMapList(list);

                isAddedToPosition1 = existingFormData.getEvidenceMapList().size();
                AppLogger.log(ReportFragment.class, "Before :" + isAddedToPosition1);
                boolean isSerialized = ObjectStorage.save(existingFormData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));
            }

        } else {

            // No forms are stored for this user yet, so each of the three lists starts with this
            // form at index 0.
            SurveyFormsData mDraftData = SurveyFormsData.getInstance();


            ArrayList<HashMap<String, String>> mDraftReportDataMapList = new ArrayList<>();
            mDraftReportDataMapList.add(draftValues);
            ArrayList<ArrayList<REPORT_DATA>> reportDataArrayList = new ArrayList<>();
            reportDataArrayList.add(reportData);
            mDraftData.setListofSavedSurveyformDetails(mDraftReportDataMapList);
            mDraftData.setmReportDataList(reportDataArrayList);


            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMap = new ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>>();
            if (countEvidence(evidenceImages) > 0) {
                evidenceMap.add(evidenceImages);
            } else
                evidenceMap.add(new HashMap<>());


            mDraftData.setEvidenceMapList(evidenceMap);
            boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

            AppLogger.log(ReportFragment.class, "isSerialized:" + isSerialized);
        }

    }

    /**
     * Shows the FacilitiesDialog
     **/
    private void showFacilitiesDialog(CustomEditText mLookUpView) {

        List<I_FACILITIES> facilitiesArrayList = mLookUpView.getI_FACILITIES();

        // FACILITY_IDs and FACILITY are filled in list order, so index i in each refers to the
        // same facility as entry i of the list.
        final List<String> FACILITY_IDs = new ArrayList<>();
        String[] FACILITY = new String[facilitiesArrayList.size()];

        if (facilitiesArrayList != null && facilitiesArrayList.size() > 0) {

            for (int i = 0; i < facilitiesArrayList.size(); i++) {

                FACILITY_IDs.add(facilitiesArrayList.get(i).getFACILITY_ID() + "");
                FACILITY[i] = (facilitiesArrayList.get(i).getFACILITY());
            }

        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);

        ListView modeList = new ListView(hostActivity);
        alertDialog.b(modeList);
        final AlertDialog dialog = alertDialog.a();
        dialog.show();

        FacilityListAdapter mFacilitylistAdapter = new FacilityListAdapter(facilitiesArrayList);
        modeList.setAdapter(mFacilitylistAdapter);
        modeList.setOnItemClickListener(new FacilityItemClickListener(this, dialog, mLookUpView, FACILITY, FACILITY_IDs, facilitiesArrayList));
    }


    private void saveDraftReport() {


        DraftReportData mDraftData = (DraftReportData)
                ObjectStorage.load(DraftReportData.class.getSimpleName(), hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

        String mDraftDataMap = String.valueOf(draftValues);
        AppLogger.log(ReportFragment.class, "mDraftReportDataMap:" + mDraftDataMap);
        int imagePickerPluginDataMap = countEvidence(evidenceImages);


        // Tags the draft with the current form id, or "0" when no form_id is stored.
        draftValues.put("draft_report_form_id", preferences.getString("form_id", "0"));
        AppLogger.log(ReportFragment.class, "mDraftReportDataMap: After adding current form id :" + String.valueOf(draftValues));

        // First draft for this user: each of the three lists starts with this draft at index 0.
        // The question filtering below runs only in this branch.
        if (mDraftData == null) {
            mDraftData = DraftReportData.getInstance();
            ArrayList<HashMap<String, String>> mDraftReportDataMapList = new ArrayList<>();
            mDraftReportDataMapList.add(draftValues);
            ArrayList<ArrayList<REPORT_DATA>> reportDataArrayList = new ArrayList<>();

            // Keep only the listed questions; the request lines get the grouped reports
            if (isNameValid(category.getC_NAME())) {
                ArrayList<REPORT_DATA> buffer = new ArrayList<>();
                for (REPORT_DATA data : collectedReports) {
                    switch (data.getQUESTION().getVALUE()) {
                        case "Reason For Travel":
                        case "Currency Type":
                        case "Travel Currency":
                        case "Expected Date":
                        case "Purpose":
                            break;

                        case "Expense Request Lines":
                        case "Reimbursement Request Lines":
                            data.getANSWER().setValue(groupedReports);
                            break;

                        default:
                            continue;
                    }
                    buffer.add(data);
                }
                collectedReports = buffer;
            }

            reportDataArrayList.add(collectedReports);
            mDraftData.setListofreports(mDraftReportDataMapList);
            mDraftData.setReportDataArrayList(reportDataArrayList);
            // uniqueId is set when a draft is created or appended, but not when an existing draft
            // is overwritten.
            mDraftData.setUniqueId(System.currentTimeMillis());
            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMap = new ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>>();

            if (countEvidence(evidenceImages) > 0) {
                evidenceMap.add(evidenceImages);
            } else
                evidenceMap.add(new HashMap<>());


            mDraftData.setEvidenceMapList(evidenceMap);
            boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

            AppLogger.log(ReportFragment.class, "1" + "isSerialized:" + mDraftData.toString());
        } else {

            // An existing draft is being edited: overwrite it at its index
            if (draftData != null && draftData.size() > 0 && draftData.get("draft_report_index") != null) {
                ArrayList<HashMap<String, String>> dataMapList = mDraftData.getListofreports();
                dataMapList.set(Integer.parseInt(draftData.get("draft_report_index")), draftValues);
                ArrayList<ArrayList<REPORT_DATA>> reportDataList = mDraftData.getReportDataArrayList();
                Log.i(ReportFragment.class.getSimpleName(), "reportDataList : " + reportDataList.toString());
                reportDataList.set(Integer.parseInt(draftData.get("draft_report_index")), collectedReports);

                mDraftData.setListofreports(dataMapList);
                mDraftData.setReportDataArrayList(reportDataList);
                ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> list = mDraftData.getEvidenceMapList();
                if (countEvidence(evidenceImages) > 0) {
                    list.set(Integer.parseInt(draftData.get("draft_report_index")), evidenceImages);
                } else
                    list.set(Integer.parseInt(draftData.get("draft_report_index")), new HashMap<>());

                mDraftData.setEvidenceMapList(list);
                boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));


                AppLogger.log(ReportFragment.class, "2" + "isSerialized:" + mDraftData.toString());


            } else {
                ArrayList<HashMap<String, String>> dataMapList = mDraftData.getListofreports();
                dataMapList.add(draftValues);

                ArrayList<ArrayList<REPORT_DATA>> reportDataList = mDraftData.getReportDataArrayList();
                reportDataList.add(collectedReports);
                mDraftData.setUniqueId(System.currentTimeMillis());
                mDraftData.setReportDataArrayList(reportDataList);

                mDraftData.setListofreports(dataMapList);

                ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> list = mDraftData.getEvidenceMapList();
                if (countEvidence(evidenceImages) > 0) {
                    list.add(evidenceImages);
                } else
                    list.add(new HashMap<>());

                mDraftData.setEvidenceMapList(list);
                boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));


                AppLogger.log(ReportFragment.class, "3" + "isSerialized:" + mDraftData.toString());
            }
        }


        showOkAlert(textMessages.getDRAFT_SUCCESS_MSG(), textMessages.getCOMMON_MESSAGE());
    }

    /**
     * Marks the draft at position as submitted by setting the string flag "true". The entry stays
     * in the list. position must parse as an int and index an existing draft. Nothing happens when
     * no drafts are stored.
     */
    private void submitDraftReport(String position) {

        DraftReportData mDraftData = (DraftReportData)
                ObjectStorage.load(DraftReportData.class.getSimpleName(),
                        hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

        if (mDraftData != null) {
            ArrayList<HashMap<String, String>> dataMapList = mDraftData.getListofreports();
            HashMap<String, String> dataMap = dataMapList.get(Integer.parseInt(position));
            dataMap.put("draft_report_is_submitted", "true");
            dataMapList.set(Integer.parseInt(position), dataMap);

            mDraftData.setListofreports(dataMapList);
            boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));


            AppLogger.log(ReportFragment.class, "isSerialized:" + isSerialized);


        }
    }
}
