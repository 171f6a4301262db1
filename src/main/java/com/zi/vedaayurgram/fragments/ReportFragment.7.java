package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.ActionButton;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.MobileWorkerActivity;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.ReportResultListener;
import com.ZI.BPN.TimeSheetActivity;
import com.ZI.BPN.VideoViewActivity;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.LookupValues;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.productplugin.ProductCartFragment;
import com.ZI.BPN.utils.CommonUtils;
import com.ZI.BPN.utils.LayoutUtils;
import com.ZI.BPN.utils.Logger;
import com.ZI.BPN.utils.WebServiceClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

// =====================================================================
// Evidence upload + lookup-code helpers + view access
// =====================================================================

public class ReportFragment extends Fragment implements ReportHelper.ReportListener, ReportHelper.ItemListener,
        ViewPager.f_2, WebServiceClient.UploadListener, ReportCallback,
        ReportResultListener {

    private int categoryId;
    CustomEditText textEditor;
    static int TYPE_FLAG_B = 0;
    /**
     * These static fields are shared by every ReportFragment instance and outlive any single one.
     */
    private static ArrayList<ITEM> items = new ArrayList<ITEM>();
    private static ArrayList<PAGE> pages = new ArrayList<PAGE>();
    private static REGION currentRegion;
    FragmentActivity hostActivity;
    TEXT_MESSAGES textMessages;

    static int pageIndex = 0;
    private static PagerHolder pager;
    private int index = 0;

    /**
     * Public and static, so these selections are visible across all instances.
     */
    public static ArrayList<String> selectedValues = new ArrayList<String>();

    // common to identify table items
    ArrayList<String> displayItemIds = new ArrayList<>();

    /**
     * Null means the report is not a draft. openProductCart picks its cart key from this.
     */
    HashMap<String, String> draftData = null;

    private HashMap<String, ArrayList<ArrayList<String>>> tabularData = new HashMap<String, ArrayList<ArrayList<String>>>();

    private HashMap<String, ArrayList<ArrayList<String>>> answerMap = new HashMap<String, ArrayList<ArrayList<String>>>();

    private ArrayList<String> headerNames = new ArrayList<>();
    ActionButton actionButton;

    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList<>();

    /**
     * This one buffer is handed to every evidence upload this fragment starts.
     */
    private StringBuffer evidence_buffer = new StringBuffer();
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Uploads evidence asynchronously
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {


        /**
         * Only the first path is uploaded, so at least one must be passed, and extra ones are
         * ignored.
         */
        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {

            int len = params.length;

            Logger.debug(EvidenceUploadTask.class, "Params length: " + len);
            EvidenceImagePaths paths = params[0];
            String evi = "REPORT_QA_EVI";
            // is_primary must be non-null. "1", in any case, marks primary evidence; every other
            // value uploads as QA evidence.
            if (paths.getIs_primary().equalsIgnoreCase("1")) {
                evi = "REPORT_EVI";
            }
            // The same evidence_buffer is passed to every upload from this fragment. The plugin
            // counts are sent as strings.
            webServiceClient.uploadEvidence(paths.getImagePath(), "", evidence_buffer, -1, evi, null, paths.getEvidence_id(), paths.getEvidence_que_name(), paths.getNumber_of_plugins_count() + "", paths.getPlugin_evidences_count() + "");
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
     * Returns the item's I_LU_ANSWER_CODE, while findAnswerLookupCodeId returns
     * I_LU_ANSWER_LOOKUP_CODE_ID for the same match. Gives null when no region holds ITEM_ID, the
     * item is missing, or no value matches name.
     */
    private String findAnswerCode(String ITEM_ID, String name) {

        Logger.debug(ReportFragment.class, " 4235 itemCode: " + ITEM_ID);

        String code = null;

        REGION reg = findRegionByItemId(ITEM_ID);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                if (item.getI_ID().equals(ITEM_ID)) {

                    String id = item.getI_ID();

                    Logger.debug(ReportFragment.class, "4248 REgion Item: " + id);

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getPRIORITY().size(); index++) {

                            if (value.getLOV_VALUES().getPRIORITY().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES().getPRIORITY()
                                        .get(index).getCODE();
                            }
                        }

                    } else {

                        for (int l = 0; l < item.getI_LOOKUPS().size(); l++) {
                            if (item.getI_LOOKUPS().get(l) == null) {
                                continue;
                            }
                            if (item.getI_LOOKUPS().get(l).getI_LU_ANSWER() == null) {
                                continue;
                            }
                            if (item.getI_LOOKUPS().get(l).getI_LU_ANSWER()
                                    .equals(name)) {
                                return item.getI_LOOKUPS().get(l).getI_LU_ANSWER_CODE();
                            }
                        }
                    }

                }

            }

        }
        return code;
    }


    /**
     * The view's tag holds the media path. Extension checks are case-sensitive: only ".mp4" and
     * ".3gp" open the video player, and anything else is shown as an image.
     */
    private void openImageOrVideo(View view) {

        try {
            FragmentTransaction ft;
            // MobileWorkerActivity hosts the image in content_frame, any other host in
            // realtabcontent.
            if (hostActivity instanceof MobileWorkerActivity) {

                if (view.getTag().toString().endsWith(".mp4") || view.getTag().toString().endsWith(".3gp")) {

                    Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                    intent.putExtra("VIDEO_URL", view.getTag().toString());
                    startActivity(intent);

                } else {

                    Logger.debug(getClass(), "Image clicked ");
                    ViewImageFragment viewImateFrag = new ViewImageFragment(view.getTag().toString());
                    ft = hostActivity.getSupportFragmentManager().b();
                    ft.a(com.zi.VedaAyurgram.R.id.content_frame, viewImateFrag);
                    ft.a((String) null);
                    ft.a();
                }


            } else {

                if (view.getTag().toString().endsWith(".mp4") || view.getTag().toString().endsWith(".3gp")) {

                    Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                    intent.putExtra("VIDEO_URL", view.getTag().toString());
                    startActivity(intent);

                } else {


                    Logger.debug(getClass(), "Image clicked ");
                    ViewImageFragment viewImateFrag = new ViewImageFragment(view.getTag().toString());
                    ft = hostActivity.getSupportFragmentManager().b();
                    ft.a(com.zi.VedaAyurgram.R.id.realtabcontent, viewImateFrag);
                    ft.a((String) null);
                    ft.a();
                }

            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Opens the product cart for this item. Draft and non-draft carts use different keys so they
     * never share contents. For example, category 12 and code "ITM" give "12_ITM", or
     * "draft_12_ITM" while draftData is set.
     */
    private void openProductCart(CustomEditText customEditText) {

        ProductCartFragment productCartFragment = new ProductCartFragment();

        productCartFragment.setDraft(draftData != null ? true : false);

        String key = draftData != null ? "draft_" + categoryId + "_" + customEditText.getI_CODE() : categoryId + "_" + customEditText.getI_CODE();

        productCartFragment.setCartKey(key);
        productCartFragment.setMaxQuantity(customEditText.getI_CART_MAX_QTY());
        productCartFragment.setItemId(customEditText.getI_ID());

        FragmentManager supportFragmentManager = hostActivity
                .getSupportFragmentManager();

        productCartFragment.setItemName(customEditText.getI_NAME());

        FragmentTransaction transaction = supportFragmentManager.b();

        // The container depends on the host: TaskCreateActivity uses content_view, anything else
        // realtabcontent. The fragment is tagged "PRODUCT_CART".
        transaction.a(hostActivity instanceof TaskCreateActivity ? com.zi.VedaAyurgram.R.id.content_view : com.zi.VedaAyurgram.R.id.realtabcontent, productCartFragment, "PRODUCT_CART");
        transaction.a((String) null);
        transaction.a(8194);
        transaction.a();
    }


    //get total save evidences count

    private int countEvidence(HashMap<String, ArrayList<EvidenceImagePaths>> allEvidence) {

        int totalEvidenceCount = 0;

        if (allEvidence != null && allEvidence.size() > 0) {

            totalEvidenceCount = 0;

            for (Map.Entry<String, ArrayList<EvidenceImagePaths>> entry : allEvidence.entrySet()) {

                String evidence_id = String.valueOf(entry.getKey());

                Logger.debug(ReportFragment.class, " ID: " + evidence_id);

                ArrayList<EvidenceImagePaths> paths_array = entry.getValue();

                totalEvidenceCount = totalEvidenceCount + paths_array.size();

                String id = String.valueOf(entry.getKey());

                Logger.debug(ReportFragment.class, "=======================Image Picker ID===============" + id);

                // This loop only logs each evidence entry and does not change the count.
                for (int i = 0; i < paths_array.size(); i++) {

                    id = paths_array.get(i).getEvidence_id();

                    Logger.debug(ReportFragment.class, "Image Picker ID:" + id);

                    id = paths_array.get(i).getEvidence_code();

                    Logger.debug(ReportFragment.class, "Image Picker Code:" + id);

                    id = paths_array.get(i).getIs_primary();

                    Logger.debug(ReportFragment.class, "Image Picker IS Primary:" + id);

                    id = paths_array.get(i).getImagePath();
                    Logger.debug(ReportFragment.class, "Image Picker Image Path:" + id);
                }
                Logger.debug(ReportFragment.class, "===============================================");

            }
        }

        Logger.debug(ReportFragment.class, "Total Evidence count: " + totalEvidenceCount);

        return totalEvidenceCount;
    }

    /**
     * Maps a displayed answer back to its lookup code id. The Priority type is checked first, so a
     * Priority item never reaches the I_CODE branches. Gives null when nothing matches.
     */
    private String findAnswerLookupCodeId(String ITEM_ID, String name) {

        Logger.debug(ReportFragment.class, "4191 " +
                "temCode: " + ITEM_ID);
        String code = null;

        REGION reg = findRegionByItemId(ITEM_ID);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                if (item.getI_ID().equals(ITEM_ID)) {

                    String id = item.getI_ID();

                    Logger.debug(ReportFragment.class, "4202 REgion Item: " + id);

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getPRIORITY().size(); index++) {

                            if (value.getLOV_VALUES().getPRIORITY().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES().getPRIORITY()
                                        .get(index).getCODE();
                            }
                        }

                    } else if (item.getI_CODE() != null && (item.getI_CODE()
                            .equalsIgnoreCase("CHARGE_UOM") || item.getI_CODE().equals("BUYING_PRICE_UOM")
                            || item.getI_CODE().equals("SELLING_PRICE_UOM"))) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getCURRENCIES().size(); index++) {

                            if (value.getLOV_VALUES().getCURRENCIES().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES().getCURRENCIES()
                                        .get(index).getCODE();
                            }
                        }

                    } else if (item.getI_CODE() != null && item.getI_CODE()
                            .equalsIgnoreCase("EXPENSE_TYPE")) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getBILLING_EXPENSE_TYPE().size(); index++) {

                            if (value.getLOV_VALUES()
                                    .getBILLING_EXPENSE_TYPE().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES()
                                        .getBILLING_EXPENSE_TYPE().get(index)
                                        .getCODE();
                            }
                        }

                    } else if (item.getI_CODE() != null && item.getI_CODE()
                            .equalsIgnoreCase("EBS_IEXP_TYPE")) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        Log.i(ReportFragment.class.getSimpleName(), "+++++++++++++++++" + name);
                        for (int index = 0; index < value.getLOV_VALUES()
                                .getBILLING_EXPENSE_TYPE().size(); index++) {

                            if (value.getLOV_VALUES()
                                    .getBILLING_EXPENSE_TYPE().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES()
                                        .getBILLING_EXPENSE_TYPE().get(index)
                                        .getCODE();
                            }
                        }

                    } else if (item.getI_CODE() != null && item.getI_CODE()
                            .equalsIgnoreCase("LOCAL_TAX")) {
                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getTAX().size(); index++) {

                            // A null or empty name never matches a tax, so the result is null.
                            if (name != null && !name.isEmpty()) {
                                if(name.equalsIgnoreCase(value.getLOV_VALUES().getTAX().get(index).getVALUE())){
                                    return value.getLOV_VALUES().getTAX()
                                            .get(index).getCODE();
                                }
                            }
                        }
                    } else if (item.getI_CODE() != null && item.getI_CODE()
                            .equalsIgnoreCase("STORE")) {
                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getSTORES().size(); index++) {

                            if (name != null && !name.isEmpty()) {
                                // Matches when name contains the store value, not when it equals
                                // it, so the first store in list order whose value is a substring
                                // wins. For example, "Main Store East" matches a store "Main
                                // Store" if that store is listed earlier.
                                if(name.contains(value.getLOV_VALUES().getSTORES().get(index).getVALUE())){
                                    return value.getLOV_VALUES().getSTORES()
                                            .get(index).getCODE();
                                }
                            }
                        }
                    } else {

                        // Lookup answers are compared case-sensitively, unlike the
                        // case-insensitive list lookups above. Null entries and null answers are
                        // skipped.
                        for (int l = 0; l < item.getI_LOOKUPS().size(); l++) {
                            if (item.getI_LOOKUPS().get(l) == null) {
                                continue;
                            }
                            if (item.getI_LOOKUPS().get(l).getI_LU_ANSWER() == null) {
                                continue;
                            }
                            if (item.getI_LOOKUPS().get(l).getI_LU_ANSWER()
                                    .equals(name)) {
                                return item.getI_LOOKUPS().get(l).getI_LU_ANSWER_LOOKUP_CODE_ID();
                            }
                        }
                    }

                }

            }

        }
        return code;
    }

    /**
     * Opens the time sheet with the rows already saved for this item. Needs at least one page,
     * because pages.get(index) is read even when no page id matches.
     */
    private void openTimeSheet(CustomEditText customEditText) {
        Intent intent = new Intent(getActivity(), TimeSheetActivity.class);
        Bundle b = new Bundle();
        String displayItems = "";
        for (int ui = 0; ui < pages.size(); ui++) {
            // Page ids are compared ignoring case. If none matches, index keeps its previous
            // value, starting at 0, and displayItems stays "".
            if (pages.get(ui).getP_ID().equalsIgnoreCase(customEditText.getI_PAGE_IDS())) {
                //for display_items
                index = ui;

                displayItems = customEditText.getI_DISP_ITEMS();

                break;
            }


        }

        if (displayItems != null) {

            // Display items are colon-separated. For example, "A:B:C" adds A, B and C. They are
            // appended to the field, and the field is not cleared here, so ids from earlier calls
            // remain.
            StringTokenizer st2 = new StringTokenizer(displayItems, ":");
            while (st2.hasMoreTokens()) {
                displayItemIds.add(st2.nextToken());
            }

            Log.e(ReportHelper.class.getSimpleName(), "****************ZI" + displayItemIds);
        }

        headerNames.clear();
        headerNames = collectPageLabels(pages.get(index), displayItemIds);

        Logger.debug(ReportFragment.class, "DISPLAY_ITEM_IDS:" + displayItems);

        String PAGE_ID = customEditText.getI_PAGE_IDS();

        Logger.debug(ReportFragment.class, "PAGE_ID:" + PAGE_ID);

        // Get the list of rows for this item

        ArrayList<ArrayList<String>> values = new ArrayList<ArrayList<String>>();

        Logger.debug(ReportFragment.class, "HashMap: " + String.valueOf(tabularData));

        // Rows come from answerMap keyed by the item id. Without saved rows an empty list is sent.
        if (answerMap.get(customEditText.getI_ID()) != null) {

            values = answerMap.get(customEditText.getI_ID());

            Logger.debug(ReportFragment.class, customEditText.getI_ID() + " :ArrayList: " + String.valueOf(values));
        }

        // Send the data in a bundle and open the time sheet for result

        b.putStringArrayList("data_header", headerNames);
        // The column count always equals the number of headers sent.
        b.putInt("data_column_count", headerNames.size());
        b.putSerializable("data_tabular_list", values);
        intent.putExtra("bundle", b);
        // 31 is the request code the time sheet result comes back with.
        startActivityForResult(intent, 31);

    }

    /**
     * Unlike the other two lookups, this one logs every region item. It skips the search only when
     * I_LOOKUPS is null.
     */
    private String findItemLookupCode(String ITEM_ID, String name) {

        Logger.debug(ReportFragment.class, name + "4143 itemCode: " + ITEM_ID);
        String code = null;

        REGION reg = findRegionByItemId(ITEM_ID);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                String id = item.getI_ID();

                Logger.debug(ReportFragment.class, "REgion Item: " + id);

                if (item.getI_ID().equals(ITEM_ID)) {

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = CommonUtils
                                .getLookupValues(hostActivity);

                        for (int index = 0; index < value.getLOV_VALUES()
                                .getPRIORITY().size(); index++) {

                            if (value.getLOV_VALUES().getPRIORITY().get(index)
                                    .getVALUE().equalsIgnoreCase(name)) {

                                return value.getLOV_VALUES().getPRIORITY()
                                        .get(index).getCODE();
                            }
                        }
                    } else if (item.getI_LOOKUPS() != null) {

                        // Each lookup entry and its answer are dereferenced directly here, so both
                        // must be non-null.
                        for (int i = 0; i < item.getI_LOOKUPS().size(); i++) {
                            if (item.getI_LOOKUPS().get(i).getI_LU_ANSWER()
                                    .equals(name)) {
                                return item.getI_LOOKUPS().get(i).getI_LU_ANSWER_LOOKUP_CODE_ID();
                            }
                        }
                    }

                }

            }

        }
        return code;
    }

    /**
     * Shows the pick options dialog. The audio and video buttons are hidden, so only the first two
     * choices and cancel are offered.
     */
    private void showImagePickOptions(final CustomEditText editText) {
        final Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.zi.VedaAyurgram.R.layout.image_pick_options);
        dialog.show();

        LinearLayout mainregitrationFailedLayout = (LinearLayout) dialog
                .findViewById(com.zi.VedaAyurgram.R.id.mainregitrationFailedLayout);
        LayoutUtils.applyStyle(mainregitrationFailedLayout);

        Button alertTakePhoto = (Button) dialog
                .findViewById(com.zi.VedaAyurgram.R.id.alertTakePhoto);
        Button alertPickFromGallery = (Button) dialog
                .findViewById(com.zi.VedaAyurgram.R.id.alertPickFromGallery);
        Button alertRecordVideo = (Button) dialog.findViewById(com.zi.VedaAyurgram.R.id.alertRecordVideo);
        Button alertCancelBtn = (Button) dialog.findViewById(com.zi.VedaAyurgram.R.id.alertCancelBtn);
        Button alertRecordAudio = (Button) dialog.findViewById(com.zi.VedaAyurgram.R.id.alertRecordAudio);

        //Alert texts
        alertTakePhoto.setText(textMessages.getEDIT_LOCATION());
        alertPickFromGallery.setText(textMessages.getCHANGE_LOCATION());
        alertCancelBtn.setText(textMessages.getCANCEL_BUTTON());

        alertRecordAudio.setText("Record Audio");

        alertRecordAudio.setVisibility(View.GONE);
        alertRecordVideo.setVisibility(View.GONE);

        // Each listener receives the dialog so it can close it after its choice.
        alertTakePhoto.setOnClickListener(new EditLocationClickListener(this, dialog, editText));
        alertPickFromGallery.setOnClickListener(new ChangeLocationClickListener(this, dialog));

        alertCancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    /**
     * Searches every page for the field with this id, ignoring case, and returns the first match
     * or null.
     */
    private CustomEditText findEditTextById(String id) {

        for (int index = 0; index < pageViews.size(); index++) {

            // Only this exact nesting is searched: page LinearLayout, then ScrollView, then its
            // first child LinearLayout, then LinearLayout rows, then LinearLayout, then
            // CustomEditText. Fields at any other depth are not found. The casts require each page
            // view, and the ScrollView's first child, to be a LinearLayout.
            LinearLayout layout = (LinearLayout) pageViews.get(index);

            for (int l = 0; l < layout.getChildCount(); l++) {
                // view child

                if (layout.getChildAt(l) instanceof ScrollView) {

                    // Scroll area
                    ScrollView scrollView = (ScrollView) layout.getChildAt(l);

                    // Linear Layout inside scroll area
                    LinearLayout horizontal = (LinearLayout) scrollView
                            .getChildAt(0);

                    for (int b = 0; b < horizontal.getChildCount(); b++) {

                        if (horizontal.getChildAt(b) instanceof LinearLayout) {

                            LinearLayout llayout = (LinearLayout) horizontal
                                    .getChildAt(b);

                            for (int k = 0; k < llayout.getChildCount(); k++) {
                                // In the report layout, there shuld be
                                // LinearLayout in the ScrollView layout
                                if (llayout.getChildAt(k) instanceof LinearLayout) {
                                    LinearLayout parentNormalLayout = (LinearLayout) llayout
                                            .getChildAt(k);

                                    for (int p = 0; p < parentNormalLayout
                                            .getChildCount(); p++) {

                                        if (parentNormalLayout.getChildAt(p) instanceof CustomEditText) {

                                            CustomEditText editText = (CustomEditText) parentNormalLayout
                                                    .getChildAt(p);
                                            if (editText.getI_ID() != null
                                                    && editText.getI_ID()
                                                    .equalsIgnoreCase(
                                                            id)) {
                                                return editText;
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

}
