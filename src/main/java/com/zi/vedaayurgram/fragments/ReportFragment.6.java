package com.zi.vedaayurgram.fragments;
import android.os.AsyncTask;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.Constants;
import com.ZI.BPN.CustomDateTimeField;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomRadioGroup;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.LOCATION_VALUE;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.SerializationHelper;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that turns a form of custom views into REPORT_DATA answers and receives the helper,
 * pager, web service and form callbacks.
 */
public class ReportFragment extends Fragment implements
        ReportHelper.ItemSelectionListener, ReportHelper.ActionListener, ViewPager.f_2, WebServiceClient.ResponseListener,
        FormListener, ReportCallback {

    /**
     * Static, so the list is shared by every ReportFragment instance and outlives any one of them.
     */
    public static ArrayList<String> selectedValues = new ArrayList<>();
    private static REGION currentRegion;
    /**
     * pageIndex and TYPE_FLAG_B are static and shared across instances.
     */
    static int pageIndex = 0;
    static int TYPE_FLAG_B = 0;
    LinearLayout container;
    private CATEGORY category;
    androidx.fragment.app.k hostActivity;
    private int categoryId;
    /**
     * When this is empty, edit fields can fail the canProceed check in validateLayout.
     */
    private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList<>();
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private ArrayList<String> reportKeys = new ArrayList<>();
    /**
     * Holds field names, error messages, or the marker "REGEX" for a failed pattern or an
     * out-of-range value.
     */
    private ArrayList<String> collectedLabels = new ArrayList<>();
    private ArrayList<REPORT_DATA> reportData = new ArrayList<>();
    private StringBuffer evidenceBuffer = new StringBuffer();
    private String checkboxId, isPrimary, imagePickerCode;
    /**
     * When non-null, product-order keys get the "draft_" prefix.
     */
    HashMap<String, String> draftData = null;
    private HashMap<String, String> answersByCode = new HashMap<>();
    private HashMap<String, String> draftValues = new HashMap<>();
    /**
     * The edit field that made validateLayout return false early.
     */
    private CustomEditText editTextE;
    /**
     * Last product-order key computed in validateLayout: "<categoryId>_<code>", with a "draft_"
     * prefix when draftData is set.
     */
    private String productOrderKey = "";

    /**
     * Uploads a single evidence image on a background thread, tagged either as report evidence or
     * as question evidence.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * params must hold at least one entry. An empty call throws ArrayIndexOutOfBoundsException
         * at params[0].
         */
        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
            EvidenceImagePaths evidenceImagePaths;

            int len = params.length;

            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + len);
            // Only the first evidence entry is uploaded
            evidenceImagePaths = params[0];

            String evidenceType = "";
            // getIs_primary() must be non-null. "1", in any case, marks report-level evidence;
            // every other value is uploaded as "REPORT_QA_EVI".
            if (evidenceImagePaths.getIs_primary().equalsIgnoreCase("1")) {
                evidenceType = "REPORT_EVI";
            } else {
                evidenceType = "REPORT_QA_EVI";
            }

            // The counts are passed as strings by concatenation. evidenceBuffer is the fragment's
            // StringBuffer, handed to this background thread; StringBuffer methods are
            // synchronized.
            mediaHelper.uploadEvidence(evidenceImagePaths.getImagePath(),
                    "", evidenceBuffer, -1, evidenceType, null, evidenceImagePaths.getEvidence_id(),
                    evidenceImagePaths.getEvidence_que_name(), evidenceImagePaths.getNumber_of_plugins_count() + "", evidenceImagePaths.getPlugin_evidences_count() + "");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    TEXT_MESSAGES textMessages;
    LOCATION_DATA locationData;
    /**
     * Id of the last image picker seen during validation.
     */
    String imagePickerId;

    /**
     * Walks the children of linearLayout depth first and turns each form view into a REPORT_DATA
     * entry in reportData. It also stores the view's text in answersByCode under the field code.
     * Failing fields are named in collectedLabels. Nothing here clears reportData, answersByCode
     * or collectedLabels, so a second walk over the same form appends to what the first one left.
     */
    private boolean validateLayout(LinearLayout linearLayout) {
        View view;
        // The returned flag is whatever the last child to set it chose. A failure seen earlier can
        // be overwritten by a later valid field, while collectedLabels keeps every failure.
        boolean isValid = true;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof CustomEditText) {
                view = linearLayout.getChildAt(i);

                AppLogger.debug(ReportFragment.class, "----Report validation item name---->" + ((CustomEditText) view).getI_ID());
                REPORT_DATA item;
                QUESTION i_question;
                ANSWER answer;
                // The pattern check runs only when a pattern is set and the text is non-empty. An
                // empty field with a pattern falls through to the later branches, such as the
                // required check.
                if (((CustomEditText) view).getI_REGEXP() != null && !((CustomEditText) view).getText().toString().isEmpty()) {
                    // String.matches needs the whole text to match the pattern, not a substring. A
                    // mismatch returns at once with the marker "REGEX" instead of the field name,
                    // and editTextE points at that field. Children after it are not visited, so
                    // their answers are not collected.
                    if (!((CustomEditText) view).getText().toString().matches(((CustomEditText) view).getI_REGEXP())) {
                        AppLogger.debug(ReportFragment.class, "Regex:" + ((CustomEditText) view).getI_REGEXP());
                        AppLogger.debug(ReportFragment.class, "======validation falied==========3");
                        collectedLabels.add("REGEX");
                        editTextE = ((CustomEditText) view);
                        return false;
                    } else {
                        item = new REPORT_DATA();
                        i_question = new QUESTION();
                        answer = new ANSWER();
                        i_question.setID(((CustomEditText) view).getI_ID());
                        i_question.setVALUE(((CustomEditText) view).getI_NAME());
                        answer.setID("");
                        answer.setValue(((CustomEditText) view).getText().toString());
                        if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                            item.setQUESTION(i_question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                        }
                        isValid = true;
                    }
                } else if (((CustomEditText) view).getI_VALIDATION_TYPE() != null && ((CustomEditText) view).getI_VALIDATION_TYPE().equalsIgnoreCase("VALUE_BETWEEN")) {
                    // Empty text skips the range check entirely. Nothing is added and isValid is
                    // left as it was.
                    if (!((CustomEditText) view).getText().toString().equals("")) {
                        // Integer.parseInt throws NumberFormatException when the text or either
                        // bound is not a whole number, for example "2.5". Bounds are inclusive:
                        // with min 1 and max 10, "1" and "10" pass and "11" fails.
                        int i_min_val = Integer.parseInt(((CustomEditText) view).getI_MIN_VAL());
                        int i_max_val = Integer.parseInt(((CustomEditText) view).getI_MAX_VAL());
                        int userdata = Integer.parseInt(((CustomEditText) view).getText().toString());

                        if (userdata <= i_max_val && userdata >= i_min_val) {
                            item = new REPORT_DATA();
                            i_question = new QUESTION();
                            answer = new ANSWER();
                            i_question.setID(((CustomEditText) view).getI_ID());
                            i_question.setVALUE(((CustomEditText) view).getI_NAME());
                            answer.setID("");
                            answer.setValue(((CustomEditText) view).getText().toString());
                            if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                                item.setQUESTION(i_question);
                                item.setANSWER(answer);
                                reportData.add(item);
                                answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                            }
                            isValid = true;
                        } else {

                            AppLogger.debug(ReportFragment.class, "======validation falied==========1");
                            collectedLabels.add("REGEX");
                            editTextE = ((CustomEditText) view);
                            return false;
                        }
                    }
                } else if (((CustomEditText) view).getText() != null && ((CustomEditText) view).getI_CODE().equalsIgnoreCase("EMAIL")) {
                    // flag is true only when a pattern exists and the text fails it. Without a
                    // pattern any email text is accepted.
                    boolean flag = ((CustomEditText) view).getI_REGEXP() != null && !((CustomEditText) view).getText().toString().matches(((CustomEditText) view).getI_REGEXP());
                    if (!flag) {
                        if (((CustomEditText) view).getText() != null && ((CustomEditText) view).getText().toString().length() > 0) {
                            REPORT_DATA item1 = new REPORT_DATA();
                            QUESTION i_question1 = new QUESTION();
                            ANSWER answer1 = new ANSWER();

                            i_question1.setID(((CustomEditText) view).getI_ID());
                            i_question1.setVALUE(((CustomEditText) view).getI_NAME());
                            answer1.setID("");
                            answer1.setValue(((CustomEditText) view).getText().toString());
                            if (!((String) answer1.getValue()).equalsIgnoreCase("")) {

                                item1.setQUESTION(i_question1);
                                item1.setANSWER(answer1);
                                reportData.add(item1);
                                answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                            }
                            isValid = true;
                        }
                    } else {
                        collectedLabels.add("REGEX");
                        editTextE = ((CustomEditText) view);
                        return false;
                    }
                } else if ((((CustomEditText) view).getI_IS_REQUIRED() != null)
                        && (((CustomEditText) view).getI_IS_REQUIRED().equalsIgnoreCase("1"))
                        && (((CustomEditText) view).getText().toString() != null)
                        && (((CustomEditText) view).getText().toString().equalsIgnoreCase(""))) {
                    // Mandatory field is empty
                    String entityNameImage = ((CustomEditText) view).getI_TYPE();
                    AppLogger.debug(ReportFragment.class, "IMAGE PICKER:" + entityNameImage);
                    // The parent is cached on first use and reused by later calls.
                    if (container == null) {
                        container = (LinearLayout) ((CustomEditText) view).getParent();
                    }
                    // An image picker counts as filled when the first child of a
                    // HorizontalScrollView beside it holds at least one view. That first child
                    // must be a LinearLayout, or the cast throws.
                    if ((((CustomEditText) view).getI_TYPE() != null && (((CustomEditText) view).getI_TYPE().equals("IMAGE_PICKER")) && container != null)) {
                        imagePickerId = ((CustomEditText) view).getI_ID();
                        isPrimary = ((CustomEditText) view).getI_IS_PRIMARY();
                        draftValues.put("draft_report_is_primary", isPrimary);
                        draftValues.put("draft_report_imagepicker_id", imagePickerId);
                        draftValues.put("draft_report_imagepicker_code", imagePickerCode);
                        answersByCode.put("draft_report_is_primary", isPrimary);
                        answersByCode.put("draft_report_imagepicker_id", imagePickerId);
                        answersByCode.put("draft_report_imagepicker_code", imagePickerCode);
                        container = (LinearLayout) ((CustomEditText) view).getParent();
                        imagePickerCode = ((CustomEditText) view).getI_CODE();
                        String imageEditorCode = imagePickerCode;
                        AppLogger.debug(ReportFragment.class, "imageEditorCode:" + imageEditorCode);
                        // Every HorizontalScrollView in the container sets isValid, so with
                        // several strips the last one decides. Each empty strip adds the picker
                        // name again.
                        for (int j = 0; j < container.getChildCount(); j++) {
                            if (container.getChildAt(j) instanceof HorizontalScrollView) {
                                LinearLayout l = (LinearLayout) ((HorizontalScrollView) container.getChildAt(j)).getChildAt(0);
                                int count = l.getChildCount();
                                AppLogger.debug(ReportFragment.class, "Evidence count:" + count);
                                if (l.getChildCount() > 0) {
                                    isValid = true;
                                } else {
                                    isValid = false;
                                    collectedLabels.add(((CustomEditText) view).getI_NAME());
                                }
                            }
                        }

                    } else if (((CustomEditText) view).getI_VALIDATION_TYPE() != null && ((CustomEditText) view).getI_VALIDATION_TYPE().equalsIgnoreCase("VALUE_BETWEEN")) {
                        if (((CustomEditText) view).getText() != null && !((CustomEditText) view).getText().toString().equals("")) {
                            int i_min_val = Integer.parseInt(((CustomEditText) view).getI_MIN_VAL());
                            int i_max_val = Integer.parseInt(((CustomEditText) view).getI_MAX_VAL());
                            int userdata = Integer.parseInt(((CustomEditText) view).getText().toString());

                            if (userdata <= i_max_val && userdata >= i_min_val) {
                                item = new REPORT_DATA();
                                i_question = new QUESTION();
                                answer = new ANSWER();
                                i_question.setID(((CustomEditText) view).getI_ID());
                                i_question.setVALUE(((CustomEditText) view).getI_NAME());
                                answer.setID("");
                                answer.setValue(((CustomEditText) view).getText().toString());
                                if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                                    item.setQUESTION(i_question);
                                    item.setANSWER(answer);
                                    reportData.add(item);
                                    answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                                }
                                isValid = true;
                            } else {
                                AppLogger.debug(ReportFragment.class, "======validation falied==========2");
                                collectedLabels.add(((CustomEditText) view).getI_ERR_MSG());
                                isValid = false;
                            }
                        }
                    } else if ((((CustomEditText) view).getI_TYPE() != null) && ((CustomEditText) view).getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                        ProductsDrafts productsDrafts;
                        // Drafts are read from the file suffixed with "_" plus the question id,
                        // while the copy below is written under the session draft key.
                        if ((((CustomEditText) view).getI_IS_REQUIRED() != null) && (((CustomEditText) view).getI_IS_REQUIRED().equalsIgnoreCase("1"))) {
                            productsDrafts = (ProductsDrafts) SerializationHelper.deserialize(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (((CustomEditText) view).getI_ID()));


                            if (productsDrafts != null) {
                                PRODUCT_ORDER product_order = null;
                                HashMap<String, PRODUCT_ORDER> mUserDetailsMap = productsDrafts.getListOfProducts();
                                AppLogger.debug(ReportFragment.class, "====mUserDetailsMap====" + draftData);
                                // The lookup key depends on whether a draft is loaded. For
                                // categoryId 12 and code "PO" it is "draft_12_PO" with draftData
                                // set and "12_PO" without.
                                if (draftData != null) {
                                    productOrderKey = "draft_" + categoryId + "_" + (((CustomEditText) view).getI_CODE());
                                } else {
                                    productOrderKey = categoryId + "_" + (((CustomEditText) view).getI_CODE());
                                }
                                AppLogger.debug(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);
                                product_order = mUserDetailsMap.get(productOrderKey);

                                // A stored order with an empty order list fails the field. A
                                // missing order or missing orders object adds no label here.
                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() == 0) {
                                        collectedLabels.add(((CustomEditText) view).getI_NAME());
                                        isValid = false;
                                    }

                                item = new REPORT_DATA();
                                i_question = new QUESTION();
                                answer = new ANSWER();


                                AppLogger.debug(ReportFragment.class, product_order + "************" + (((CustomEditText) view).getI_CODE()));

                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() != 0) {
                                        // Totals are summed over all lines, and each line is
                                        // renumbered from 1. Example: lines with totals 100 and 50
                                        // and taxes 18 and 9 give a total tax of 27 and a grand
                                        // total of 177. Both values pass through
                                        // SessionPrefs.formatAmount.
                                        Double paid_amount = 0d, total_tax = 0d;

                                        for (int i1 = 0; i1 < product_order.getOrders().getOrder().size(); i1++) {
                                            paid_amount = paid_amount + product_order.getOrders().getOrder().get(i1).getTotal();
                                            product_order.getOrders().getOrder().get(i1).setSrno(i1 + 1);
                                            total_tax = total_tax + product_order.getOrders().getOrder().get(i1).getTax();
                                        }

                                        Double final_total = paid_amount + total_tax;

                                        product_order.getOrders().setGrand_total(SessionPrefs.formatAmount(final_total));

                                        product_order.getOrders().setTotal_tax(SessionPrefs.formatAmount(total_tax));

                                        // The order is put back under the bare question code,
                                        // although it was read with productOrderKey, so the saved
                                        // map can hold both keys.
                                        mUserDetailsMap.put((((CustomEditText) view).getI_CODE()), product_order);


                                        productsDrafts.setListOfProducts(mUserDetailsMap);

                                        // The drafts are written and then read back from the same
                                        // file, and the answer takes the order from the read-back
                                        // copy under productOrderKey. mUserDetailsMap is cleared
                                        // only after the write, so the file keeps its entries.
                                        boolean isSerialized = SerializationHelper.serialize(productsDrafts,
                                                hostActivity, "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        AppLogger.debug(ReportFragment.class, "isSerialized:" + isSerialized);

                                        ProductsDrafts savedProductsDrafts = (ProductsDrafts) SerializationHelper.deserialize(
                                                ProductsDrafts.class.getSimpleName(),
                                                hostActivity,
                                                "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        mUserDetailsMap.clear();

                                        product_order = savedProductsDrafts.getListOfProducts().get(
                                                productOrderKey);

                                        item = new REPORT_DATA();
                                        i_question = new QUESTION();
                                        answer = new ANSWER();
                                        i_question.setID(((CustomEditText) view).getI_ID());
                                        i_question.setVALUE(((CustomEditText) view).getI_NAME());

                                        String answerId = findAnswerLookupCodeId(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                                        AppLogger.debug(ReportFragment.class, "anser id is---->" + answerId);
                                        answer.setID("");
                                        // The answer value is the whole PRODUCT_ORDER object
                                        // rather than a string, and its ID stays empty. answerId
                                        // only feeds the log line.
                                        answer.setValue(product_order);

                                        item.setQUESTION(i_question);
                                        item.setANSWER(answer);
                                        reportData.add(item);

                                        draftValues.put(((CustomEditText) view).getI_ID(), ((CustomEditText) view).getText().toString());


                                    }

                            } else {
                                // A required product order with no draft file for its question id
                                // is reported by name.
                                collectedLabels.add(((CustomEditText) view).getI_NAME());
                                isValid = false;
                            }
                        } else {

                            // Optional product orders are collected the same way but never
                            // reported as missing.
                            item = new REPORT_DATA();
                            i_question = new QUESTION();
                            answer = new ANSWER();

                            productsDrafts = (ProductsDrafts) SerializationHelper.deserialize(
                                    ProductsDrafts.class.getSimpleName(),
                                    hostActivity,
                                    "_" + (((CustomEditText) view).getI_ID()));


                            if (productsDrafts != null) {
                                HashMap<String, PRODUCT_ORDER> mUserDetailsMap = productsDrafts.getListOfProducts();
                                AppLogger.debug(ReportFragment.class, "====mUserDetailsMap====" + draftData);
                                if (draftData != null) {
                                    productOrderKey = "draft_" + categoryId + "_" + (((CustomEditText) view).getI_CODE());
                                } else {
                                    productOrderKey = categoryId + "_" + (((CustomEditText) view).getI_CODE());
                                }
                                AppLogger.debug(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);
                                PRODUCT_ORDER product_order = mUserDetailsMap.get(productOrderKey);

                                AppLogger.debug(ReportFragment.class, product_order + "************" + (((CustomEditText) view).getI_CODE()));

                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() != 0) {

                                        item = new REPORT_DATA();
                                        i_question = new QUESTION();
                                        answer = new ANSWER();

                                        Double paid_amount = 0d, total_tax = 0d;

                                        for (int i1 = 0; i1 < product_order.getOrders().getOrder().size(); i1++) {
                                            paid_amount = paid_amount + product_order.getOrders().getOrder().get(i1).getTotal();
                                            product_order.getOrders().getOrder().get(i1).setSrno(i1 + 1);
                                            total_tax = total_tax + product_order.getOrders().getOrder().get(i1).getTax();
                                        }

                                        Double final_total = paid_amount + total_tax;

                                        product_order.getOrders().setGrand_total(SessionPrefs.formatAmount(final_total));

                                        product_order.getOrders().setTotal_tax(SessionPrefs.formatAmount(total_tax));

                                        mUserDetailsMap.put((((CustomEditText) view).getI_CODE()), product_order);


                                        productsDrafts.setListOfProducts(mUserDetailsMap);

                                        boolean isSerialized = SerializationHelper.serialize(productsDrafts,
                                                hostActivity, "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        AppLogger.debug(ReportFragment.class, "isSerialized:" + isSerialized);

                                        ProductsDrafts savedProductsDrafts = (ProductsDrafts) SerializationHelper.deserialize(
                                                ProductsDrafts.class.getSimpleName(),
                                                hostActivity,
                                                "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        mUserDetailsMap.clear();

                                        product_order = savedProductsDrafts.getListOfProducts().get(
                                                productOrderKey);

                                        item = new REPORT_DATA();
                                        i_question = new QUESTION();
                                        answer = new ANSWER();
                                        i_question.setID(((CustomEditText) view).getI_ID());
                                        i_question.setVALUE(((CustomEditText) view).getI_NAME());

                                        String answerId = findAnswerLookupCodeId(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                                        AppLogger.debug(ReportFragment.class, "anser id is---->" + answerId);
                                        answer.setID("");
                                        answer.setValue(product_order);

                                        item.setQUESTION(i_question);
                                        item.setANSWER(answer);
                                        reportData.add(item);

                                        draftValues.put(((CustomEditText) view).getI_ID(), ((CustomEditText) view).getText().toString());


                                    }

                            }
                        }

                    } else {
                        // Any other required field left empty is reported by name.
                        isValid = false;
                        collectedLabels.add(((CustomEditText) view).getI_NAME());
                    }
                } else {
                    answer = new ANSWER();
                    item = new REPORT_DATA();
                    i_question = new QUESTION();

                    if ((((CustomEditText) view).getI_TYPE() != null)
                            && ((CustomEditText) view).getI_TYPE().equals("CHECKBOX")
                            && (((CustomEditText) view).getText() != null)
                            && (!((CustomEditText) view).getText().toString().equals(""))) {

                        checkboxId = ((CustomEditText) view).getI_ID();

                        // Checkbox text is a comma-separated list of selected answers. Each one is
                        // matched, ignoring case, against the lookup answers, and the matching
                        // lookup code ids are joined with ":". Example: "Red,Blue" where Red has
                        // id 4 and Blue has id 7 gives "4:7". A selection with no matching lookup
                        // adds nothing, so with no match at all the ID stays empty. The split
                        // keeps spaces, so "Red, Blue" matches only "Red".
                        String[] selectedItems = ((CustomEditText) view).getText().toString().split(",");

                        String ansID = "";
                        for (int i1 = 0; i1 < selectedItems.length; i1++) {

                            for (int j = 0; j < ((CustomEditText) view).getI_LOOKUPS_LIST().size(); j++) {

                                if ((((CustomEditText) view).getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER()) != null) {
                                    if (selectedItems[i1].equalsIgnoreCase(((CustomEditText) view).getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER())) {
                                        ansID += ((CustomEditText) view).getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER_LOOKUP_CODE_ID() + ":";
                                    }
                                }
                            }
                        }
                        // Drops the trailing ":" left by the loop. It is skipped when nothing
                        // matched, since substring(0, -1) would throw.
                        if (ansID.length() > 0) {
                            ansID = ansID.substring(0, ansID.length() - 1);
                        }

                        QUESTION question = new QUESTION();
                        ANSWER answer5 = new ANSWER();
                        REPORT_DATA item2 = new REPORT_DATA();

                        AppLogger.debug(ReportFragment.class, "view.getI_ID()---------------" + ((CustomEditText) view).getI_ID());

                        question.setID(((CustomEditText) view).getI_ID());
                        question.setVALUE(((CustomEditText) view).getI_NAME());

                        answer5.setID(ansID);
                        answer5.setValue((((CustomEditText) view).getText().toString()));

                        item2.setQUESTION(question);
                        item2.setANSWER(answer5);
                        reportData.add(item2);
                        answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());

                    } else if ((((CustomEditText) view).getI_TYPE() != null) && (
                            ((CustomEditText) view).getI_TYPE().equals("SELECT_LIST") ||
                                    ((((CustomEditText) view).getI_TYPE().equalsIgnoreCase(Constants.ItemType.TOGGLE_SWITCH.getValue())))
                    )) {

                        // getI_IS_REQUIRED() is dereferenced without a null check here and in the
                        // BOOKING branch. A required empty list is reported in collectedLabels,
                        // yet isValid is still set to true after this chain.
                        if ((((CustomEditText) view).getI_IS_REQUIRED().equalsIgnoreCase("1"))
                                && ((((CustomEditText) view).getText()) != null
                                && (((CustomEditText) view).getText().toString().equals("")))) {

                            collectedLabels.add(((CustomEditText) view).getI_NAME());

                        } else {

                            item = new REPORT_DATA();
                            i_question = new QUESTION();
                            answer = new ANSWER();
                            i_question.setID(((CustomEditText) view).getI_ID());
                            i_question.setVALUE(((CustomEditText) view).getI_NAME());
                            String answerId = findAnswerLookupCodeId(((CustomEditText) view).getI_ID(), ((CustomEditText) view).getText().toString());
                            AppLogger.debug(ReportFragment.class, "anser id is---->" + answerId);
                            answer.setID(findAnswerLookupCodeId(((CustomEditText) view).getI_ID(), ((CustomEditText) view).getText().toString()));
                            answer.setValue(((CustomEditText) view).getText().toString());

                            if (((CustomEditText) view).getText().toString().length() > 0) {
                                item.setQUESTION(i_question);
                                item.setANSWER(answer);
                                reportData.add(item);
                                answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                            }

                        }
                    } else if ((((CustomEditText) view).getI_TYPE() != null) && ((CustomEditText) view).getI_TYPE().equalsIgnoreCase("BOOKING")) {
                        // A booking is judged by its facility id, not its text. A required booking
                        // with no facility id is reported by name.
                        if ((((CustomEditText) view).getI_IS_REQUIRED().equalsIgnoreCase("1"))
                                && ((((CustomEditText) view).getFACILITY_ID() == null) || (((CustomEditText) view).getFACILITY_ID().equals("")))) {
                            collectedLabels.add(((CustomEditText) view).getI_NAME());
                        } else {

                            QUESTION question = new QUESTION();
                            ANSWER answer5 = new ANSWER();
                            REPORT_DATA item2 = new REPORT_DATA();


                            question.setID(((CustomEditText) view).getI_ID());
                            question.setVALUE(((CustomEditText) view).getI_NAME());

                            String answerId = findAnswerLookupCodeId(((CustomEditText) view).getI_ID(), ((CustomEditText) view).getText().toString());
                            AppLogger.debug(ReportFragment.class, "anser id is---->" + answerId);
                            // The answer ID is the facility id followed by the literal "[][]".
                            // When the text is empty the entry is not added, even if a facility id
                            // is set.
                            answer5.setID(((CustomEditText) view).getFACILITY_ID() + "[][]");

                            answer5.setValue((((CustomEditText) view).getText().toString()));

                            if (((CustomEditText) view).getText().toString().length() > 0) {
                                item2.setQUESTION(question);
                                item2.setANSWER(answer5);
                                reportData.add(item2);
                                answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                            }
                        }
                    }
                    else if ((((CustomEditText) view).getI_TYPE() != null) && ((CustomEditText) view).getI_TYPE().equalsIgnoreCase("LOCATION_PICKER")) {

                        LOCATION_VALUE locationValue = new LOCATION_VALUE();

                        LOCATION_DATA location_data = null;
                        boolean hasLocation = true;

                        // A display flag of 0 takes the location stored on the field itself. Any
                        // other value takes the fragment's locationData, and only when both its
                        // latitude and longitude are set.
                        if (((CustomEditText) view).getI_LOC_DISP_MAP() == 0) {
                            location_data = ((CustomEditText) view).getLocation_data();
                        } else {
                            if (locationData != null && locationData.getINCIDENT_LATITUDE() != null
                                    && locationData.getINCIDENT_LONGITUDE() != null) {
                                location_data = locationData;
                            } else {
                                // No location picked on the map yet: the field is skipped
                                hasLocation = false;
                            }
                        }

                        if (hasLocation) {
                            locationValue.setLOCATION_DATA(location_data);

                            i_question.setID(((CustomEditText) view).getI_ID());
                            i_question.setVALUE(((CustomEditText) view).getI_NAME());

                            answer.setID("");
                            answer.setValue(locationValue);

                            item.setQUESTION(i_question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            // answersByCode gets the field text, not the coordinates.
                            answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                        }
                    } else if ((((CustomEditText) view).getI_TYPE() != null) && ((CustomEditText) view).getI_TYPE().equals("IMAGE_PICKER")) {
                        // Image pickers reaching this branch add no report entry. Only their id
                        // and code are kept in the draft and answer maps.
                        imagePickerId = ((CustomEditText) view).getI_ID();
                        imagePickerCode = ((CustomEditText) view).getI_CODE();
                        draftValues.put("draft_report_imagepicker_id", imagePickerId);
                        draftValues.put("draft_report_imagepicker_code", imagePickerCode);
                        answersByCode.put("draft_report_imagepicker_id", imagePickerId);
                        answersByCode.put("draft_report_imagepicker_code", imagePickerCode);
                    } else if ((((CustomEditText) view).getI_TYPE() != null) && ((CustomEditText) view).getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                        ProductsDrafts productsDrafts;
                        // Here the lookup key never has the "draft_" prefix, unlike the
                        // required-empty branch above. A required order with no draft file, no
                        // entry, no orders object or no lines is reported by name.
                        if ((((CustomEditText) view).getI_IS_REQUIRED() != null) && (((CustomEditText) view).getI_IS_REQUIRED().equalsIgnoreCase("1"))) {
                            productsDrafts = (ProductsDrafts) SerializationHelper.deserialize(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (((CustomEditText) view).getI_ID()));
                            PRODUCT_ORDER product_order;
                            if (productsDrafts == null
                                    || (product_order = productsDrafts.getListOfProducts().get(categoryId + "_" + ((CustomEditText) view).getI_CODE())) == null
                                    || product_order.getOrders() == null
                                    || product_order.getOrders().getOrder().size() == 0) {
                                collectedLabels.add(((CustomEditText) view).getI_NAME());
                            }
                        } else {
                            productsDrafts = (ProductsDrafts) SerializationHelper.deserialize(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (((CustomEditText) view).getI_ID()));
                            if (productsDrafts != null) {
                                PRODUCT_ORDER product_order = productsDrafts.getListOfProducts().get(categoryId + "_" + ((CustomEditText) view).getI_CODE());
                                if (product_order != null && product_order.getOrders() != null) {
                                    product_order.getOrders().getOrder().size();
                                }
                            }
                        }

                    } else {

                        // Any other type is sent as plain text, and only when it is non-empty.
                        i_question.setID(((CustomEditText) view).getI_ID());
                        i_question.setVALUE(((CustomEditText) view).getI_NAME());
                        answer.setID("");
                        answer.setValue(((CustomEditText) view).getText().toString());
                        if (!((((CustomEditText) view).getText().toString()).equals(""))) {
                            item.setQUESTION(i_question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            answersByCode.put(((CustomEditText) view).getI_CODE(), ((CustomEditText) view).getText().toString());
                        }
                    }
                    isValid = true;
                }
                // This runs for every edit field after its answer has been collected, and category
                // must be non-null. When canProceed holds for the category name, the field fails
                // unless reportGroups has entries or isAutoExecute(-1) is true. The answer already
                // added stays in reportData.
                if (canProceed(category.getC_NAME())) {
                    if (reportGroups.size() == 0 && !isAutoExecute(-1)) {
                        editTextE = ((CustomEditText) view);
                        collectedLabels.add(((CustomEditText) view).getI_NAME());
                        return false;
                    }
                }
            } else if (linearLayout.getChildAt(i) instanceof CustomRadioGroup) {

                CustomRadioGroup g = (CustomRadioGroup) linearLayout.getChildAt(i);

                // getCheckedRadioButtonId() returns -1 when no button is checked.
                // getI_IS_REQUIRED() must be non-null.
                int btn = ((CustomRadioGroup) g).getCheckedRadioButtonId();
                AppLogger.debug(ReportFragment.class, "CustomRadion BUtton is========>" + btn);
                if ((((CustomRadioGroup) g).getI_IS_REQUIRED().equalsIgnoreCase("1")) && (((CustomRadioGroup) g).getCheckedRadioButtonId() == -1)) {
                    isValid = false;
                    collectedLabels.add(((CustomRadioGroup) g).getI_NAME());
                } else if (((CustomRadioGroup) g).getCheckedRadioButtonId() != -1) {
                    REPORT_DATA item = new REPORT_DATA();
                    QUESTION i_question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    i_question.setID(((CustomRadioGroup) g).getI_ID());
                    i_question.setVALUE(((CustomRadioGroup) g).getI_NAME());
                    RadioButton rb = (RadioButton) g.findViewById(((CustomRadioGroup) g).getCheckedRadioButtonId());
                    // The answer ID is the Android view id of the checked button as a string, not
                    // a lookup code.
                    answer.setID(((CustomRadioGroup) g).getCheckedRadioButtonId() + "");
                    answer.setValue(((rb.getText().toString())));
                    item.setQUESTION(i_question);
                    item.setANSWER(answer);
                    reportData.add(item);
                    answersByCode.put(((CustomRadioGroup) g).getI_CODE(), rb.getText().toString());
                    isValid = true;
                }
            } else if ((linearLayout.getChildAt(i) instanceof CustomSpinner)) {

                CustomSpinner spinner = (CustomSpinner) linearLayout.getChildAt(i);
                // String.valueOf turns a null selection into "null", so this line does not throw.
                String selected = String.valueOf((spinner.getSelectedItem()));
                AppLogger.debug(ReportFragment.class, "Crash:" + selected);
                if ((((CustomSpinner) spinner).getI_IS_REQUIRED().equalsIgnoreCase("1"))
                        && (((CustomSpinner) spinner).getSelectedItem() == null)) {

                    isValid = false;
                    collectedLabels.add(spinner.getI_NAME());
                } else if (spinner.getSelectedItem() != null) {
                    REPORT_DATA item = new REPORT_DATA();
                    QUESTION i_question = new QUESTION();

                    ANSWER answer = new ANSWER();
                    i_question.setID(spinner.getI_ID());
                    i_question.setVALUE(spinner.getI_NAME());
                    answer.setID(findAnswerLookupCodeId(spinner.getI_ID(), spinner.getSelectedItem().toString()));
                    answer.setValue(((spinner.getSelectedItem().toString())));
                    // A selection equal, ignoring case, to the NULL_LOV text or the placeholder is
                    // not reported but still leaves isValid true. textMessages must be set before
                    // any spinner with a selection is validated.
                    if (!spinner.getSelectedItem().toString().equalsIgnoreCase(textMessages.getNULL_LOV())
                            && !spinner.getSelectedItem().toString().equalsIgnoreCase(spinner.getI_PLACEHOLDER())) {
                        item.setQUESTION(i_question);
                        item.setANSWER(answer);
                        reportData.add(item);
                        answersByCode.put(spinner.getI_CODE(), spinner.getSelectedItem().toString());
                    }
                    isValid = true;
                }
            } else if (linearLayout.getChildAt(i) instanceof LinearLayout) {
                // A nested layout's result replaces isValid instead of combining with it. An early
                // false inside it ends only that nested walk.
                isValid = validateLayout((LinearLayout) linearLayout.getChildAt(i));
            } else if (linearLayout.getChildAt(i) instanceof CustomDateTimeField) {

                CustomDateTimeField customDateTimeField = (CustomDateTimeField) linearLayout.getChildAt(i);

                // A required date field with empty text fails. Otherwise the text is added only
                // when it is non-empty.
                if (customDateTimeField.getI_IS_REQUIRED() != null && (customDateTimeField.getI_IS_REQUIRED().equalsIgnoreCase("1")) &&
                        customDateTimeField.getText().toString() != null &&
                        customDateTimeField.getText().toString().equalsIgnoreCase("")) {

                    isValid = false;
                    collectedLabels.add(customDateTimeField.getI_NAME());

                } else {
                    REPORT_DATA item = new REPORT_DATA();
                    QUESTION i_question = new QUESTION();

                    ANSWER answer = new ANSWER();
                    i_question.setID(customDateTimeField.getI_ID());
                    i_question.setVALUE(customDateTimeField.getI_NAME());
                    if (customDateTimeField.getI_KEYBOARD_TYPE() != null) {
                        customDateTimeField.getI_KEYBOARD_TYPE().equalsIgnoreCase("DATETIME");
                    }
                    answer.setID("");
                    answer.setValue(customDateTimeField.getText().toString());
                    if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                        item.setQUESTION(i_question);
                        item.setANSWER(answer);
                        reportData.add(item);
                        answersByCode.put(customDateTimeField.getI_CODE(), customDateTimeField.getText().toString());
                    }
                    isValid = true;
                }
            }
        }
        return isValid;
    }

}
