package com.zi.vedaayurgram.fragments;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomDateTimeField;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomRadioGroup;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormHandler;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.constants.ComponentType;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.pojos.AssetPlugin;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.LOCATION_VALUE;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.pojos.ProductPlugin;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.DraftStore;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebserviceHelper;
import com.razorpay.Checkout;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportFragment extends Fragment implements ReportHelper.Listener, ReportHelper.DataListener,
        ViewPager.OnPageChangeListener, WebserviceHelper.WebserviceListener, FormListener, ReportCallback {
    StringBuffer logBuffer = new StringBuffer();
    private HashMap<String, String> draftValues = new HashMap<>();
    private SettingsStore dataHolder;
    /**
     * This is null when no draft is being restored. The location, image picker and product order
     * branches check it.
     */
    HashMap<String, String> draftData = null;
    /**
     * Static fields are shared by every instance of this fragment and outlive any one of them.
     */
    private static REGION currentRegion;
    private StringBuffer evidenceBuffer = new StringBuffer();
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList<>();
    private int categoryId;
    CustomEditText editTextC;
    CustomEditText currentEditText;
    LOCATION_DATA locationData;
    private String locationText;
    private ASSET_DATA assetData;
    private String assetText;
    private PRODUCT_DATA productData;
    private String isPrimary;
    private String checkboxId;
    public static ArrayList<String> selectedValues = new ArrayList<>();
    String imagePickerId;
    private String imagePickerCode, imagePickerName;
    private SharedPreferences preferences;
    TEXT_MESSAGES textMessages;
    FormHandler formHandler;
    FragmentActivity hostActivity;
    private HashMap<String, ArrayList<REPORT_DATA>> reportDataMap = new HashMap<>();
    private ArrayList<String> keyList = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    /**
     * Maps item code to the chosen answer code or text for the last form read.
     */
    private HashMap<String, String> binDayValues = new HashMap<>();
    private String draftFlag = "";
    private String productOrderKey = "";

    static int pageIndex = 0;
    static int TYPE_FLAG_B = 0;

    /**
     * Uploads one evidence image in the background.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
            AppLogger.log(EvidenceUploadTask.class, "Params length: " + params.length);
            EvidenceImagePaths paths = params[0];
            String cat;
            // An is_primary of "1" files the image as report evidence. Any other value files it as
            // question evidence.
            if (paths.getIs_primary().equalsIgnoreCase("1")) {
                cat = "REPORT_EVI";
            } else {
                cat = "REPORT_QA_EVI";
            }
            int flag = -1;
            mediaHelper.upload(paths.getImagePath(), "", evidenceBuffer, flag, cat, null, paths.getEvidence_id(), paths.getEvidence_que_name(), paths.getNumber_of_plugins_count() + "", paths.getPlugin_evidences_count() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Walks a form layout and turns each recognised input into a REPORT_DATA entry, and saves its
     * raw value in draftValues. Entries are appended to collectedReports, which this method never
     * clears.
     */
    private void collectLayoutData(LinearLayout linearLayout) {
        for (int v = 0; v < linearLayout.getChildCount(); v++) {
            if (linearLayout.getChildAt(v) instanceof CustomEditText) {
                CustomEditText ce = (CustomEditText) linearLayout.getChildAt(v);
                if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("BOOKING")) {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    // The facility id is sent with a "[][]" suffix. For example, facility "12"
                    // gives "12[][]".
                    answer.setID(ce.getFACILITY_ID()+"[][]");
                    answer.setValue(ce.getText().toString());
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("LOCATION_PICKER")) {
                    LOCATION_VALUE locationValue = new LOCATION_VALUE();
                    REPORT_DATA rData;
                    QUESTION question;
                    ANSWER answer;
                    // When I_LOC_DISP_MAP is 0 the widget's own location is used, whatever the
                    // fragment or the draft holds.
                    if (ce.getI_LOC_DISP_MAP() == 0) {
                        locationValue.setLOCATION_DATA(ce.getLocation_data());
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                    } else if (this.locationData != null && this.locationData.getINCIDENT_LATITUDE() != null && this.locationData.getINCIDENT_LONGITUDE() != null) {
                        AppLogger.log(ReportFragment.class, "if 1");
                        locationValue.setLOCATION_DATA(this.locationData);
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                        question.setID(ce.getI_ID());
                        question.setVALUE(ce.getI_NAME());
                        answer.setID("");
                        answer.setValue(locationValue);
                        rData.setQUESTION(question);
                        rData.setANSWER(answer);
                        collectedReports.add(rData);
                        continue;
                    } else if (this.draftData != null) {
                        if (this.draftData.get(ce.getI_ID()) != null) {
                            AppLogger.log(ReportFragment.class, "if 2");
                            String address = this.draftData.get("draft_report_address");
                            AppLogger.log(ReportFragment.class, "test   " + address);
                            // A draft with no real address, or one still showing a placeholder
                            // message, keeps only the coordinates. Reverse geocoding is marked as
                            // not done (0), so the address shows the current-location message.
                            if (this.draftData.get("draft_report_address") == null || this.draftData.get("draft_report_address").equalsIgnoreCase(textMessages.getNO_LOCATION_AVAILABLE()) || this.draftData.get("draft_report_address").equalsIgnoreCase(textMessages.getCURRENT_LOCATION_SELECTED())) {
                                AppLogger.log(ReportFragment.class, "if 4");
                                String lon = this.draftData.get("draft_report_long");
                                AppLogger.log(ReportFragment.class, "Draft 1 :" + lon);
                                String lat = this.draftData.get("draft_report_lat");
                                AppLogger.log(ReportFragment.class, "Draft 1 :" + lat);
                                // Replacing this.locationData means later LOCATION_PICKER fields,
                                // and later calls, take the branch above instead of re-reading the
                                // draft.
                                this.locationData = new LOCATION_DATA();
                                this.locationData.setIS_REVERSEGEOCODE_DONE(0);
                                draftValues.put("draft_is_reversegeocoding_done", "0");
                                draftValues.put("draft_report_long", this.draftData.get("draft_report_long"));
                                draftValues.put("draft_report_lat", this.draftData.get("draft_report_lat"));
                                draftValues.put("draft_report_address", textMessages.getCURRENT_LOCATION_SELECTED());
                                draftValues.put(ce.getI_ID(), textMessages.getCURRENT_LOCATION_SELECTED());
                                this.locationData.setINCIDENT_LONGITUDE(this.draftData.get("draft_report_long"));
                                this.locationData.setINCIDENT_LATITUDE(this.draftData.get("draft_report_lat"));
                                this.locationData.setLOCATION(textMessages.getCURRENT_LOCATION_SELECTED());
                            } else {
                                AppLogger.log(ReportFragment.class, "if 3");
                                this.locationData = new LOCATION_DATA();
                                this.locationData.setREPORT_PINCODE(this.draftData.get("draft_report_pincode"));
                                this.locationData.setREPORT_COUNTRY(this.draftData.get("draft_report_country"));
                                this.locationData.setREPORT_CITY(this.draftData.get("draft_report_city"));
                                this.locationData.setINCIDENT_LATITUDE(this.draftData.get("draft_report_lat"));
                                this.locationData.setINCIDENT_LONGITUDE(this.draftData.get("draft_report_long"));
                                this.locationData.setLOCATION(this.draftData.get("draft_report_address"));
                                this.locationData.setREPORT_ADDRESS1(this.draftData.get("draft_report_address1"));
                                this.locationData.setREPORT_ADDRESS2(this.draftData.get("draft_report_address2"));
                                this.locationData.setREPORT_STATE(this.draftData.get("draft_report_state"));
                                this.locationData.setGEO_LOCATION_TYPE(this.draftData.get("draft_report_geo_location_type"));
                                this.locationData.setGEO_TYPES(this.draftData.get("draft_report_geo_types"));
                                this.locationData.setREPORT_COUNTY(this.draftData.get("draft_report_county"));
                                this.locationData.setREPORT_TOWN(this.draftData.get("draft_report_town"));
                                this.locationData.setREPORT_SUBLOCALITY(this.draftData.get("draft_report_sublocality"));
                                this.locationData.setREPORT_UPRN(this.draftData.get("draft_report_uprn"));
                                this.locationData.setREPORT_USRN(this.draftData.get("draft_report_usrn"));
                                this.locationData.setREPORT_ADDRESS3(this.draftData.get("draft_report_address3"));
                                this.locationData.setIS_REVERSEGEOCODE_DONE(1);
                                draftValues.put("draft_report_city", this.draftData.get("draft_report_city"));
                                draftValues.put("draft_report_country", this.draftData.get("draft_report_country"));
                                draftValues.put("draft_report_pincode", this.draftData.get("draft_report_pincode"));
                                draftValues.put("draft_report_state", this.draftData.get("draft_report_state"));
                                draftValues.put("draft_report_sublocality", this.draftData.get("draft_report_sublocality"));
                                draftValues.put("draft_report_address2", this.draftData.get("draft_report_address2"));
                                draftValues.put("draft_report_address_number", this.draftData.get("draft_report_address_number"));
                                draftValues.put("draft_report_address1", this.draftData.get("draft_report_address1"));
                                draftValues.put("draft_report_town", this.draftData.get("draft_report_town"));
                                draftValues.put("draft_report_county", this.draftData.get("draft_report_county"));
                                draftValues.put("draft_report_geo_location_type", this.draftData.get("draft_report_geo_location_type"));
                                draftValues.put("draft_report_geo_types", this.draftData.get("draft_report_geo_types"));
                                draftValues.put("draft_report_lat", this.draftData.get("draft_report_lat"));
                                draftValues.put("draft_report_long", this.draftData.get("draft_report_long"));
                                draftValues.put("draft_report_address", this.draftData.get("draft_report_address"));
                                draftValues.put("draft_report_uprn", this.draftData.get("draft_report_uprn"));
                                draftValues.put("draft_report_usrn", this.draftData.get("draft_report_usrn"));
                                draftValues.put("draft_report_address3", this.draftData.get("draft_report_address3"));
                                draftValues.put("draft_is_reversegeocoding_done", "1");
                                // The field text is stored in the draft only on this full-address
                                // path.
                                if (ce.getText() != null) {
                                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                                }
                            }
                            locationValue.setLOCATION_DATA(this.locationData);
                            rData = new REPORT_DATA();
                            question = new QUESTION();
                            answer = new ANSWER();
                        } else {
                            rData = new REPORT_DATA();
                            question = new QUESTION();
                            answer = new ANSWER();
                        }
                    } else {
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                    }
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    answer.setID("");
                    answer.setValue(locationValue);
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equals("IMAGE_PICKER")) {
                    this.imagePickerId = ce.getI_ID();
                    this.imagePickerCode = ce.getI_CODE();
                    this.imagePickerName = ce.getI_NAME();
                    this.isPrimary = ce.getI_IS_PRIMARY();
                    this.draftValues.put("draft_report_is_primary", isPrimary);
                    this.draftValues.put("draft_report_imagepicker_id", this.imagePickerId);
                    this.draftValues.put("draft_report_imagepicker_code", this.imagePickerCode);
                    this.draftValues.put("draft_report_imagepicker_name", this.imagePickerName);
                    if (this.draftData != null) {
                        if (this.draftData.get(ce.getI_ID()) != null) {
                            if (this.draftData.get(this.imagePickerId) != null) {
                                String eviName = this.draftData.get(this.imagePickerId);
                                // Only the part before the first "#" is kept. For example,
                                // "photo1#x" gives "photo1". A value made only of "#" splits to an
                                // empty array, so the length check skips it.
                                String[] parts = eviName.split("#");
                                if (parts.length > 0)
                                    this.draftValues.put("draft_report_evidence", parts[0]);
                            }

                            StringBuffer paths = new StringBuffer();
                            ArrayList<EvidenceImagePaths> imagesList = this.evidenceImages.get(ce.getI_ID());
                            // This loop only logs the stored evidence paths. It changes nothing.
                            for (int i = 0; i < imagesList.size(); i++) {
                                String enm = imagesList.get(i).getEvidence_id();
                                String path = imagesList.get(i).getImagePath();
                                AppLogger.log(ReportFragment.class, enm + "**********************" + path);
                            }
                            // The draft value is the current logBuffer contents followed by the
                            // earlier draft value for this picker.
                            draftValues.put(ce.getI_ID(), this.logBuffer.toString() + ((String) this.draftData.get(this.imagePickerId)));
                            draftValues.put("draft_evidance_paths", this.logBuffer.toString() + ((String) this.draftData.get("draft_evidance_paths")));
                            // These draft values overwrite the ones taken from the widget above.
                            // The picker name keeps the widget's value.
                            draftValues.put("draft_report_is_primary", (String) this.draftData.get("draft_report_is_primary"));
                            draftValues.put("draft_report_imagepicker_id", (String) this.draftData.get("draft_report_imagepicker_id"));
                            draftValues.put("draft_report_imagepicker_code", (String) this.draftData.get("draft_report_imagepicker_code"));
                        }
                    }
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equals("CHECKBOX")) {
                    this.checkboxId = ce.getI_ID();
                    if (ce.getText() == null || ce.getText().toString().equals("")) {
                        REPORT_DATA rData = new REPORT_DATA();
                        QUESTION question = new QUESTION();
                        ANSWER answer = new ANSWER();
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                        question.setID(ce.getI_ID());
                        question.setVALUE(ce.getI_NAME());
                        answer.setID("");
                        answer.setValue("");
                        rData.setQUESTION(question);
                        rData.setANSWER(answer);
                        collectedReports.add(rData);
                    } else if (ce.getText().toString().contains(",")) {
                        String myField = ce.getText().toString();
                        String[] myStrings = myField.split(",");
                        String lookupCodeId = "";
                        for (int k = 0; k < myStrings.length; k++) {
                            for (int av = 0; av < ce.getI_LOOKUPS_LIST().size(); av++) {
                                if (ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER() != null && myStrings[k].equalsIgnoreCase(ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER())) {
                                    lookupCodeId = lookupCodeId + ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER_LOOKUP_CODE_ID() + ":";
                                }
                            }
                        }
                        // This drops the trailing ":" left by the loop above.
                        if (lookupCodeId.length() > 0 && lookupCodeId.contains(":")) {
                            lookupCodeId = lookupCodeId.substring(0, lookupCodeId.length() - 1);
                        }
                        REPORT_DATA rData = new REPORT_DATA();
                        QUESTION question = new QUESTION();
                        ANSWER answer = new ANSWER();
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                        question.setID(ce.getI_ID());
                        question.setVALUE(ce.getI_NAME());
                        answer.setID(lookupCodeId);
                        answer.setValue(ce.getText().toString());
                        rData.setQUESTION(question);
                        rData.setANSWER(answer);
                        collectedReports.add(rData);

                        draftValues.put(ce.getI_ID(), ce.getText().toString());
                    } else {
                        String lookupCodeId = "";
                        // Only one label is selected here. If several lookups match it, the last
                        // one's id is kept.
                        for (int av = 0; av < ce.getI_LOOKUPS_LIST().size(); av++) {
                            if (ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER() != null && ce.getText().toString().equalsIgnoreCase(ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER())) {
                                lookupCodeId = ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER_LOOKUP_CODE_ID();
                            }
                        }
                        if (lookupCodeId.length() > 0 && lookupCodeId.contains(":")) {
                            lookupCodeId = lookupCodeId.substring(0, lookupCodeId.length() - 1);
                        }
                        REPORT_DATA rData = new REPORT_DATA();
                        QUESTION question = new QUESTION();
                        ANSWER answer = new ANSWER();
                        rData = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                        question.setID(ce.getI_ID());
                        question.setVALUE(ce.getI_NAME());
                        answer.setID(lookupCodeId);
                        answer.setValue(ce.getText().toString());
                        rData.setQUESTION(question);
                        rData.setANSWER(answer);
                        collectedReports.add(rData);

                        draftValues.put(ce.getI_ID(), ce.getText().toString());
                    }
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("PAYMENT_INTG")) {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    // The payment gateway id is used for both the answer id and its value. The
                    // typed text goes only to the draft.
                    answer.setID(ce.getI_PG_ID());
                    answer.setValue(ce.getI_PG_ID());
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                    // draftFlag keeps the payment gateway id of the last payment field read.
                    draftFlag = ce.getI_PG_ID();
                    // The Razorpay checkout is preloaded against the host activity while the
                    // payment answer is collected.
                    Checkout.preload(hostActivity);
                } else if (ce.getI_TYPE() != null && (ce.getI_TYPE().equals("SELECT_LIST") || ce.getI_TYPE().equalsIgnoreCase(ComponentType.TOGGLE_SWITCH.getValue()))) {

                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    if (ce.getText().toString().length() > 0) {
                        // Collection type and round choices are also saved to SharedPreferences.
                        // commit() writes them synchronously before the loop goes on, so readers
                        // see them once this method returns.
                        if (ce.getI_CODE() != null && ce.getI_CODE().equalsIgnoreCase("COLLECTION_TYPE")) {

                            String collectionId = ce.getBIN_TYPE_ID();
                            AppLogger.log(ReportFragment.class, "lookup code id:" + collectionId);
                            answer.setID(ce.getBIN_TYPE_ID());
                            answer.setValue(ce.getText().toString());

                            //save value of bin type and bin type id
                            SharedPreferences.Editor e = preferences.edit();
                            String bin = ce.getText().toString();
                            AppLogger.log(ReportFragment.class, "Collection Type:--------------->" + bin);
                            String id = ce.getBIN_TYPE_ID();
                            AppLogger.log(ReportFragment.class, "Collection code----------->" + id);


                            e.putString("waste_wb_collection_type_name", ce.getText().toString());
                            e.putString("waste_wb_collection_type_id", ce.getBIN_TYPE_ID());
                            e.putString("waste_collection_type_item_code", ce.getI_CODE());
                            e.putString("waste_collection_type_item_id", ce.getI_ID());
                            e.commit();
                        } else if (ce.getI_CODE() != null && ce.getI_CODE().equalsIgnoreCase("ROUND")) {
                            String collectionId = ce.getROUND_ID();
                            AppLogger.log(ReportFragment.class, "lookup code id:" + collectionId);
                            answer.setID(ce.getROUND_ID());
                            answer.setValue(ce.getText().toString());


                            SharedPreferences.Editor e = preferences.edit();
                            String bin = ce.getText().toString();
                            AppLogger.log(ReportFragment.class, "ROUND Type:--------------->" + bin);
                            String id = ce.getROUND_ID();
                            AppLogger.log(ReportFragment.class, "ROUND code----------->" + id);


                            e.putString("waste_wb_round_name", ce.getText().toString());
                            e.putString("waste_wb_round_id", ce.getROUND_ID());
                            e.putString("waste_round_item_code", ce.getI_CODE());
                            e.putString("waste_round_item_id", ce.getI_ID());
                            e.commit();
                        } else {
                            // For WASTE keyboard fields the answer comes from the editTextC field,
                            // not from this widget.
                            if (ce.getI_KEYBOARD_TYPE() != null && ce.getI_KEYBOARD_TYPE() != null && ce.getI_KEYBOARD_TYPE().equalsIgnoreCase("WASTE")) {
                                answer.setID(editTextC.getLOOKUP_ANSWER_ID());
                                answer.setValue(editTextC.getText().toString());
                            } else {
                                String collectionId = findAnswerLookupCodeId(ce.getI_ID(), ce.getText().toString());
                                AppLogger.log(ReportFragment.class, "lookup code id:" + collectionId);
                                answer.setID(findAnswerLookupCodeId(ce.getI_ID(), ce.getText().toString()));
                                answer.setValue(ce.getText().toString());
                            }

                        }
                    } else {
                        answer.setID("");
                        answer.setValue("");
                    }
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                    // binDayValues keys on item code. A second field with the same code replaces
                    // the first.
                    binDayValues.put(ce.getI_CODE(), findAnswerCode(ce.getI_ID(), ce.getText().toString()));
                } else if (ce != null && ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("PRODUCT_SEARCH")) {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    // The answer comes from the locationText and assetText fields, not from this
                    // widget. Only the draft keeps the widget text.
                    answer.setID(locationText);
                    answer.setValue(assetText);
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                    ProductsDrafts mInstance = (ProductsDrafts) DraftStore.loadSerialized(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + ce.getI_ID());
                    REPORT_DATA question = new REPORT_DATA();
                    QUESTION question1 = new QUESTION();
                    ANSWER answer = new ANSWER();

                    // With no saved product draft for this item, the field adds no report entry
                    // and no draft value.
                    if (mInstance == null) {
                       continue;
                    }

                    HashMap<String, PRODUCT_ORDER> mProductMap = mInstance.getListOfProducts();
                    String mUserDetailsMap = String.valueOf(draftData);
                    AppLogger.log(ReportFragment.class, "====mUserDetailsMap===="+mUserDetailsMap);

                    if (draftData != null) {
                        // Draft edits use "draft_<categoryId>_<code>" and new reports use
                        // "<categoryId>_<code>". For example, categoryId 4 and code "ORD" give
                        // "draft_4_ORD" or "4_ORD".
                        productOrderKey = "draft_" + categoryId + "_" + ce.getI_CODE();
                    } else {
                        productOrderKey = "" + categoryId + "_" + ce.getI_CODE();
                    }

                    AppLogger.log(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);

                    PRODUCT_ORDER mProductOrder = mProductMap.get(productOrderKey);

                    String x = String.valueOf(mProductOrder);
                    String p = ce.getI_CODE();

                    AppLogger.log(ReportFragment.class, ""+x+"************"+p);

                    // An order that is missing or has no lines is skipped the same way, with
                    // nothing added to the report.
                    if (mProductOrder == null ||
                            mProductOrder.getOrders() == null ||
                            mProductOrder.getOrders().getOrder().size() == 0) continue;

                    //calculate total and the total tax of order
                    Double total = 0.00;
                    Double total_tax = 0.00;

                    // Line numbers are rewritten from 1 in list order on every collection. Totals
                    // and taxes are summed separately.
                    for (int i = 0; i < mProductOrder.getOrders().getOrder().size(); i++) {

                        total += mProductOrder.getOrders().getOrder().get(i).getTotal();
                        mProductOrder.getOrders().getOrder().get(i).setSrno(i + 1);
                        total_tax += mProductOrder.getOrders().getOrder().get(i).getTax();
                    }

                    // For example, line totals 100 and 50 with taxes 18 and 9 give total 150, tax
                    // 27 and grand total 177, before currency formatting.
                    Double grand_total = total + total_tax;


                    mProductOrder.getOrders().setGrand_total(SessionPrefs.formatCurrency(grand_total));
                    mProductOrder.getOrders().setTotal_tax(SessionPrefs.formatCurrency(total_tax));

                    // The updated order is stored under the bare item code, while the lookup used
                    // productOrderKey, so the map can hold both keys.
                    mProductMap.put(ce.getI_CODE(), mProductOrder);
                    mInstance.setListOfProducts(mProductMap);

                   // The merged order map is saved under the user-key suffix, not the "_" + item
                   // id suffix it was loaded from, and is then read back from that user-key store.
                   boolean isSerialized = DraftStore.saveSerialized(mInstance,hostActivity,"_"+SessionPrefs.getUserKey(hostActivity));
                    AppLogger.log(ReportFragment.class, "isSerialized:" + isSerialized);

                    ProductsDrafts mInstance1 = (ProductsDrafts) DraftStore.loadSerialized(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + SessionPrefs.getUserKey(hostActivity));

                    mProductMap.clear();
                    // The answer carries the order as read back from the saved store, not the
                    // in-memory copy whose totals were just set.
                    mProductOrder = mInstance1.getListOfProducts().get(productOrderKey);


                    question = new REPORT_DATA();
                    question1 = new QUESTION();
                    answer = new ANSWER();
                    question1.setID(ce.getI_ID());
                    question1.setVALUE(ce.getI_NAME());
                    String collectionId = findAnswerLookupCodeId(ce.getI_CODE(), ce.getText().toString());
                    AppLogger.log(ReportFragment.class, "anser id is---->" + collectionId);
                    answer.setID("");
                    answer.setValue(mProductOrder);
                    question.setQUESTION(question1);
                    question.setANSWER(answer);
                    collectedReports.add(question);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                }

                //Plugin data: ASSETS and PRODUCTS

                else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("ASSETS")) {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    answer.setID("");
                    AssetPlugin assets = new AssetPlugin();
                    assets.setASSET_DATA(assetData);
                    answer.setValue(assets);
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("PRODUCTS")) {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    answer.setID("");
                    ProductPlugin products = new ProductPlugin();
                    products.setPRODUCT_DATA(productData);
                    answer.setValue(products);
                    Log.i(ReportFragment.class.getSimpleName(), "*************************" + answer.getValue());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                } else {
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    if (!ce.getText().toString().equals("")) {
                        answer.setID("");
                        answer.setValue(ce.getText().toString());
                    } else {
                        answer.setID("");
                        answer.setValue("");
                    }

                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                    binDayValues.put(ce.getI_CODE(), ce.getText().toString());
                }
            } else if (linearLayout.getChildAt(v) instanceof CustomRadioGroup) {
                CustomRadioGroup rg = (CustomRadioGroup) linearLayout.getChildAt(v);
                REPORT_DATA rData = new REPORT_DATA();
                QUESTION question = new QUESTION();
                ANSWER answer = new ANSWER();
                question.setID(rg.getI_ID());
                question.setVALUE(rg.getI_NAME());
                if (rg.getCheckedRadioButtonId() != -1) {
                    RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                    // The answer id is the checked button's view id as a string, not a lookup
                    // code. The draft records a choice only when one is checked.
                    answer.setID(rg.getCheckedRadioButtonId() + "");
                    answer.setValue(rb.getText().toString());
                    draftValues.put(rg.getI_ID(), rg.getCheckedRadioButtonId() + "");
                } else {
                    answer.setID("");
                    answer.setValue("");
                }
                rData.setQUESTION(question);
                rData.setANSWER(answer);
                collectedReports.add(rData);
                // With nothing checked, an empty string is stored for this code.
                binDayValues.put(rg.getI_CODE(), answer.getValue() + "");
            } else if (linearLayout.getChildAt(v) instanceof CustomSpinner) {
                CustomSpinner spinner = (CustomSpinner) linearLayout.getChildAt(v);
                REPORT_DATA rData = new REPORT_DATA();
                QUESTION question = new QUESTION();
                ANSWER answer = new ANSWER();
                question.setID(spinner.getI_ID());
                question.setVALUE(spinner.getI_NAME());
                if (spinner.getSelectedItem() != null) {
                    answer.setID(findAnswerLookupCodeId(spinner.getI_ID(), spinner.getSelectedItem().toString()));
                    answer.setValue(spinner.getSelectedItem().toString());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    // The draft keeps the selected position, not the text. With no selection,
                    // AdapterView reports INVALID_POSITION (-1), and that value is stored.
                    draftValues.put(spinner.getI_ID(), spinner.getSelectedItemPosition() + "");
                } else {
                    answer.setID("");
                    answer.setValue("");
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(spinner.getI_ID(), spinner.getSelectedItemPosition() + "");
                }
            } else if (linearLayout.getChildAt(v) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) linearLayout.getChildAt(v);
                collectLayoutData(layout);
            } else if (linearLayout.getChildAt(v) instanceof CustomDateTimeField) {
                CustomDateTimeField dateTimeField = (CustomDateTimeField) linearLayout.getChildAt(v);
                REPORT_DATA rData = new REPORT_DATA();
                QUESTION question = new QUESTION();
                ANSWER answer = new ANSWER();
                question.setID(dateTimeField.getI_ID());
                question.setVALUE(dateTimeField.getI_NAME());
                // DATETIME and TIME values are reformatted, and DATE values are sent as typed. Any
                // other keyboard type, or empty text, leaves the value null, which is sent as a
                // blank answer.
                if (dateTimeField.getI_KEYBOARD_TYPE() != null && dateTimeField.getI_KEYBOARD_TYPE().equalsIgnoreCase("DATETIME") && !dateTimeField.getText().toString().equals("")) {
                    String str = SessionPrefs.formatDateTime(dateTimeField.getText().toString());
                    AppLogger.log(ReportFragment.class, "=====DATETIME=====" + str);
                    answer.setID("");
                    answer.setValue(SessionPrefs.formatDateTime(dateTimeField.getText().toString()));
                } else if (!dateTimeField.getText().toString().equals("") && dateTimeField.getI_KEYBOARD_TYPE() != null && dateTimeField.getI_KEYBOARD_TYPE().equalsIgnoreCase("DATE")) {
                    answer.setID("");
                    answer.setValue(dateTimeField.getText().toString());
                } else if (!dateTimeField.getText().toString().equals("") && dateTimeField.getI_KEYBOARD_TYPE() != null && dateTimeField.getI_KEYBOARD_TYPE().equalsIgnoreCase("TIME")) {
                    answer.setID("");
                    answer.setValue(SessionPrefs.formatTime(dateTimeField.getText().toString()));
                }

                // The null check must come before the cast, because no branch above may have set a
                // value.
                if (answer.getValue() != null && !((String) answer.getValue()).equalsIgnoreCase("")) {
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    // The draft keeps the text as typed, not the formatted value sent in the
                    // report.
                    draftValues.put(dateTimeField.getI_ID(), dateTimeField.getText().toString());
                } else {
                    answer.setID("");
                    answer.setValue("");
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                }
            }
        }
        // This size includes entries from earlier calls, because the list is never cleared here.
        int s = collectedReports.size();
        AppLogger.log(ReportFragment.class, "----Report data size-----" + s);
    }

}
