package com.zi.vedaayurgram.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.ActionButton;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.DataHolder;
import com.ZI.BPN.FormEditText;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.TimesheetDetail;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.REVERSEGEOCODING;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.FileHelper;
import com.ZI.BPN.utils.WebServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportFragment extends Fragment implements ReportHelper.OnReportListener, ReportHelper.OnDataListener, ViewPager.f_2, WebServiceClient.Callback, FormListener, ReportCallback {
    /**
     * Static state is shared by every instance of this fragment, not held per screen.
     */
    private static REGION currentRegion;
    private static PagerHolder pager;
    static int pageIndex = 0;
    static int TYPE_FLAG_B = 0;
    /**
     * Static and reused: getItemsByParentLookup clears and refills this same list on every call,
     * so a list returned earlier changes under its holder.
     */
    private static ArrayList<ITEM> items = new ArrayList();
    private static ArrayList<PAGE> pages = new ArrayList();
    public static ArrayList<String> selectedValues = new ArrayList();
    private boolean isEditable;
    private int mTaskId;
    private String captionText;
    private String formName;
    private int categoryId;
    private CustomEditText assetNameField;
    private WebServiceClient mediaHelper;
    private CustomEditText editTextB;
    private CATEGORY category;
    Tab tab;
    CustomEditText editTextC;
    private Bitmap photoBitmap;
    private CustomEditText editTextD;
    LOCATION_DATA locationData;
    private String locationText;
    private ASSET_DATA assetData;
    private String assetText;
    private PRODUCT_DATA productData;
    private String checkboxId;
    private CustomEditText editTextE;
    private String isPrimary;
    private String imagePickerCode;
    private CustomEditText currentEvidenceItem;
    private int clickCount;
    private int currentPageIndex;
    private ReportHelper listener;
    private SharedPreferences preferences;
    CustomEditText locationField;
    TEXT_MESSAGES textMessages;
    private DataHolder dataHolder;
    private ROOT_REPORT_DATA rootReportData;
    CustomEditText bookingField;
    private int imageCount;
    FileHelper fileHelper;
    private int typePk;
    LinearLayout container;
    ProgressDialog progressDialog;
    private double[] coordinates;
    String imagePickerId;
    CustomEditText checkboxField;
    REVERSEGEOCODING geocodeResult;
    ActionButton actionButton;
    private StringBuffer answerBuffer;
    androidx.fragment.app.k hostActivity;
    int pluginsDone = 0;
    private boolean loaded = false;
    private String imagePickerName;
    private String productOrderKey = "";
    private ArrayList<ArrayList<REPORT_DATA>> groupedReports = new ArrayList();
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap();
    private HashMap<String, String> answersByCode = new HashMap();
    private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList();
    private ArrayList<String> headerNames = new ArrayList();
    private String categoryName;
    private CustomEditText focusedEditText = null;
    private String categoryId2;
    private CustomEditText calendarField = null;
    private HashMap<String, String> binDayValues = new HashMap();
    private int counter = 0;
    private String address;
    private int index = 0;
    private long resumeTime;
    ArrayList<String> displayItemIds = new ArrayList();
    private Uri captureUri;
    StringBuffer logBuffer = new StringBuffer();
    private int pluginsDoneFlag;
    private HashMap<String, ArrayList<ArrayList<String>>> tabularData = new HashMap();
    private HashMap<String, ArrayList<ArrayList<String>>> answerMap = new HashMap();
    private ArrayList<TimesheetDetail> timesheetDetails = new ArrayList();
    private String dateValue = null;
    private ArrayList<REPORT_DATA> reportData = new ArrayList();
    private StringBuffer evidenceBuffer = new StringBuffer();
    private HashMap<String, String> regionValues = new HashMap();
    String prefix = "";
    String suffix = "";
    ArrayList<String> names = new ArrayList();
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList();
    private HashMap<String, String> draftValues = new HashMap();
    private ArrayList<View> pageViews = new ArrayList();
    private ArrayList<String> collectedLabels = new ArrayList();
    HashMap<String, String> draftData = null;
    private String draftFlag = "";
    int pageCount = 0;
    int calendarPageIndex = 0;
    private long reportId = 0;
    private String orderId = "";
    private String pageName = "";
    private double amount = 0.0D;

    // Uploads the first evidence image as a primary or QA evidence.
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... evidenceImagePathsArr) {
            String str = "REPORT_EVI";
            int length = evidenceImagePathsArr.length;
            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + length);
            // Only the first element is uploaded; any further paths are ignored, and an empty call
            // throws before anything is sent.
            EvidenceImagePaths evidenceImagePaths = evidenceImagePathsArr[0];
            // A primary flag of "1" (any case) goes up as REPORT_EVI, every other value as
            // REPORT_QA_EVI; a null flag throws here.
            if (!evidenceImagePaths.getIs_primary().equalsIgnoreCase("1")) {
                str = "REPORT_QA_EVI";
            }
            ReportFragment reportFragment = ReportFragment.this;
            String imagePath = evidenceImagePaths.getImagePath();

            // The counts are passed as text, so "" + 3 sends "3". Results land in the shared
            // evidenceBuffer of the enclosing fragment.
            reportFragment.mediaHelper.upload(imagePath, "", reportFragment.evidenceBuffer, -1, str, null, evidenceImagePaths.getEvidence_id(), evidenceImagePaths.getEvidence_que_name(), "" + evidenceImagePaths.getNumber_of_plugins_count(), "" + evidenceImagePaths.getPlugin_evidences_count());
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }
    }

    /**
     * Matches item ids case-insensitively across all pages and caches the region in currentRegion.
     * A null id throws.
     */
    static REGION findRegionByItemId(String str) {
        for (int i = 0; i < pages.size(); i++) {
            for (int i2 = 0; i2 < pages.get(i).getREGIONS().size(); i2++) {
                for (int i3 = 0; i3 < ((REGION) pages.get(i).getREGIONS().get(i2)).getITEMS().size(); i3++) {
                    if (str.equalsIgnoreCase(((ITEM) ((REGION) pages.get(i).getREGIONS().get(i2)).getITEMS().get(i3)).getI_ID())) {
                        currentRegion = (REGION) pages.get(i).getREGIONS().get(i2);
                        return currentRegion;
                    }
                }
            }
        }
        // With no match, the region from the last successful lookup is returned (null if none
        // yet), not a fresh null.
        return currentRegion;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to "Image-<str>.jpg" in the external storage root.
     * Returns the absolute path, or "" if writing fails.
     */
    private String saveBitmapToFile(Bitmap bitmap, String str) {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file2 = new File(externalStorageDirectory);
        file2.mkdirs();
        StringBuilder sb = new StringBuilder();
        sb.append("Image-");
        sb.append(str);
        sb.append(".jpg");
        String sb2 = sb.toString();
        File file3 = new File(file2, sb2);
        // An older file with the same name is deleted first, so the same str always replaces the
        // last image.
        if (file3.exists()) {
            file3.delete();
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(externalStorageDirectory);
        sb3.append(sb2);
        Log.i("LOAD", sb3.toString());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file3);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file3.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Relies on a fixed layout: LinearLayout, then ScrollView, then LinearLayout rows, each
     * holding LinearLayouts of CustomEditText fields. Casts throw ClassCastException if the page
     * or the scroll child is not a LinearLayout.
     */
    private ArrayList<String> collectLayoutLabels(View view, ArrayList<String> arrayList) {
        LinearLayout linearLayout = (LinearLayout) view;
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof ScrollView) {
                LinearLayout linearLayout2 = (LinearLayout) ((ScrollView) linearLayout.getChildAt(i)).getChildAt(0);
                for (int i2 = 0; i2 < linearLayout2.getChildCount(); i2++) {
                    if (linearLayout2.getChildAt(i2) instanceof LinearLayout) {
                        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(i2);
                        for (int i3 = 0; i3 < linearLayout3.getChildCount(); i3++) {
                            if (linearLayout3.getChildAt(i3) instanceof LinearLayout) {
                                LinearLayout linearLayout4 = (LinearLayout) linearLayout3.getChildAt(i3);
                                for (int i4 = 0; i4 < linearLayout4.getChildCount(); i4++) {
                                    if (linearLayout4.getChildAt(i4) instanceof CustomEditText) {
                                        CustomEditText customEditText = (CustomEditText) linearLayout4.getChildAt(i4);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("************ TExtView");
                                        sb.append(customEditText.getI_NAME());
                                        sb.append(",");
                                        sb.append(customEditText.getI_ID());
                                        sb.append(",");
                                        sb.append(this.displayItemIds.contains(customEditText.getI_ID()));
                                        Log.i(ReportFragment.class.getSimpleName(), sb.toString());
                                        // Only fields whose id is in the given list are kept, as
                                        // "name:id", in on-screen order; e.g. name "Meter" with id
                                        // "12" gives "Meter:12".
                                        if (arrayList.contains(customEditText.getI_ID())) {
                                            StringBuilder sb2 = new StringBuilder();
                                            sb2.append(customEditText.getI_NAME());
                                            sb2.append(":");
                                            sb2.append(customEditText.getI_ID());
                                            arrayList2.add(sb2.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrayList2;
    }

    /**
     * Same "name:id" output as collectLayoutLabels, but read from the page model in region and
     * item order, so it works without a built view.
     */
    private ArrayList<String> collectPageLabels(PAGE page, ArrayList<String> arrayList) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (int i = 0; i < page.getREGIONS().size(); i++) {
            for (int i2 = 0; i2 < ((REGION) page.getREGIONS().get(i)).getITEMS().size(); i2++) {
                if (arrayList.contains(((ITEM) ((REGION) page.getREGIONS().get(i)).getITEMS().get(i2)).getI_ID())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(((ITEM) ((REGION) page.getREGIONS().get(i)).getITEMS().get(i2)).getI_NAME());
                    sb.append(":");
                    sb.append(((ITEM) ((REGION) page.getREGIONS().get(i)).getITEMS().get(i2)).getI_ID());
                    arrayList2.add(sb.toString());
                }
            }
        }
        return arrayList2;
    }

    // Collects the items of the page with id str3 whose parent lookup code is str2.
    static ArrayList<ITEM> getItemsByParentLookup(String str, String str2, String str3) {
        PAGE page;
        int size = pages.size();
        StringBuilder sb = new StringBuilder();
        sb.append("mPageList:");
        sb.append(size);
        AppLogger.debug(ReportFragment.class, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("mViewPager:");
        sb2.append(pager);
        AppLogger.debug(ReportFragment.class, sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("lookupcode:");
        sb3.append(str2);
        AppLogger.debug(ReportFragment.class, sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("lookupcode:");
        sb4.append(str3);
        AppLogger.debug(ReportFragment.class, sb4.toString());
        // Without pages, a pager or a lookup code, the list is returned as the previous call left
        // it, without being cleared.
        if (pages != null && pager != null && str2 != null) {
            int i = 0;
            while (true) {
                if (i >= pages.size()) {
                    page = null;
                    break;
                } else if (pages.get(i).getP_ID().equalsIgnoreCase(str3)) {
                    page = pages.get(i);
                    break;
                } else {
                    i++;
                }
            }
            // An unknown page id also returns the previous result untouched, since the list is
            // cleared only after the page is found.
            if (page == null) {
                return items;
            }
            String p_CODE = page.getP_CODE();
            StringBuilder sb5 = new StringBuilder();
            sb5.append("pageObj:");
            sb5.append(p_CODE);
            AppLogger.debug(ReportFragment.class, sb5.toString());
            // Cleared only once the page is known, so the list holds the matches of this call
            // alone.
            items.clear();
            for (int i2 = 0; i2 < page.getREGIONS().size(); i2++) {
                for (int i3 = 0; i3 < ((REGION) page.getREGIONS().get(i2)).getITEMS().size(); i3++) {
                    String i_PARENT_LOOKUP_CODE_ID = ((ITEM) ((REGION) page.getREGIONS().get(i2)).getITEMS().get(i3)).getI_PARENT_LOOKUP_CODE_ID();
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("I_PARENT_LOOKUP_CODE_ID:");
                    sb6.append(i_PARENT_LOOKUP_CODE_ID);
                    AppLogger.debug(ReportFragment.class, sb6.toString());
                    // Items with no parent lookup code are skipped; the code match ignores case.
                    if (((ITEM) ((REGION) page.getREGIONS().get(i2)).getITEMS().get(i3)).getI_PARENT_LOOKUP_CODE_ID() != null && str2.equalsIgnoreCase(((ITEM) ((REGION) page.getREGIONS().get(i2)).getITEMS().get(i3)).getI_PARENT_LOOKUP_CODE_ID())) {
                        ITEM item = (ITEM) ((REGION) page.getREGIONS().get(i2)).getITEMS().get(i3);
                        // Mutates the shared item, tagging it with the page id that was searched.
                        item.setP_ID(str3);
                        items.add(item);
                    }
                }
            }
            return items;
        }
        return items;
    }

    // Empties every text field of the page and focuses the first one.
    private void clearFormFields(View view) {
        LinearLayout linearLayout = (LinearLayout) view;
        CustomEditText customEditText = null;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof ScrollView) {
                LinearLayout linearLayout2 = (LinearLayout) ((ScrollView) linearLayout.getChildAt(i)).getChildAt(0);
                for (int i2 = 0; i2 < linearLayout2.getChildCount(); i2++) {
                    if (linearLayout2.getChildAt(i2) instanceof LinearLayout) {
                        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(i2);
                        for (int i3 = 0; i3 < linearLayout3.getChildCount(); i3++) {
                            if (linearLayout3.getChildAt(i3) instanceof LinearLayout) {
                                LinearLayout linearLayout4 = (LinearLayout) linearLayout3.getChildAt(i3);
                                for (int i4 = 0; i4 < linearLayout4.getChildCount(); i4++) {
                                    if (linearLayout4.getChildAt(i4) instanceof CustomEditText) {
                                        ((CustomEditText) linearLayout4.getChildAt(i4)).setText("");
                                        // Reassigned on each row whose first child is a text
                                        // field, so focus ends on the last such row, not the
                                        // first.
                                        if (i4 == 0) {
                                            customEditText = (CustomEditText) linearLayout4.getChildAt(i4);
                                        }
                                    } else if (linearLayout4.getChildAt(i4) instanceof LinearLayout) {
                                        // A nested group holds its text field at index 1; groups
                                        // with fewer children or another view there are left as
                                        // they are.
                                        View childAt = ((LinearLayout) linearLayout4.getChildAt(i4)).getChildAt(1);
                                        if (childAt == null || !(childAt instanceof CustomEditText)) {
                                            continue;
                                        } else {
                                            ((CustomEditText) childAt).setText("");
                                        }
                                    } else if (linearLayout4.getChildAt(i4) instanceof FormEditText) {
                                        ((FormEditText) linearLayout4.getChildAt(i4)).setText("");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // No focus request is made when no row starts with a text field.
        if (customEditText != null) {
            customEditText.requestFocus();
        }
    }
}
