package com.zi.vedaayurgram.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ZI.BPN.CustomDateTimeField;
import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomRadioGroup;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormEditText;
import com.ZI.BPN.FormHandler;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.MobileWorkerActivity;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.TabularActivity;
import com.ZI.BPN.TimeSheetActivity;
import com.ZI.BPN.TimesheetDetail;
import com.ZI.BPN.VideoViewActivity;
import com.ZI.BPN.WasteManagement.WasteHomeActivity;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.config.AppConstants;
import com.ZI.BPN.constants.ComponentType;
import com.ZI.BPN.constants.FieldType;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.database.TaskDao;
import com.ZI.BPN.db.BillingTable;
import com.ZI.BPN.gps.LLPGActivity;
import com.ZI.BPN.gps.MCSMapActivity;
import com.ZI.BPN.mobileWorker.BillingController;
import com.ZI.BPN.mobileWorker.ProductSearchFragmentActivity;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.mobileWorker.pojos.Billing;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.mobileWorker.pojos.WasteTask;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.pojos.AssetPlugin;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.DraftReportData;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.FindMyBin;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_FACILITIES;
import com.ZI.BPN.pojos.I_WS_INPUTS;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.LOCATION_VALUE;
import com.ZI.BPN.pojos.LookupValues;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.PAYMENT_GATEWAY;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.pojos.ProductPlugin;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.REVERSEGEOCODING;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.Report_Request_Params;
import com.ZI.BPN.pojos.SurveyFormsData;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.productplugin.ProductCartFragment;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.FileUploader;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.PaymentActivity;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.UserPrefs;
import com.ZI.BPN.utils.ViewUtils;
import com.ZI.BPN.utils.WebServiceClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zi.VedaAyurgram.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report form screen: a fragment that renders the report pages as a paged form and turns its
 * custom views into REPORT_DATA answers. It sends field taps to pickers and dialogs by field type,
 * and button taps to submit, save or page moves by action code and branch. It receives the helper,
 * pager, web service and form callbacks, and handles every result it launches for, keyed by
 * request code: payment, booking slot, submit result, gallery and camera evidence, location,
 * audio, asset, product, code/value lookup and tabular or calendar pickers.
 *
 * Besides the answers it handles tabular item data, payment gateway selection, billing records
 * and evidence uploads. It saves the entered values either as a survey form or as a draft report,
 * and both are stored per user. It also submits the gathered report data as stock, bill,
 * weigh-bridge, waste-task or payment-confirmation requests; each request is sent through an
 * AsyncTask that encodes the JSON before the web-service call and shows the server message
 * afterwards.
 */
public class ReportFragment extends Fragment implements ReportHelper.ReportListener, ReportHelper.ItemListener, ViewPager.OnPageChangeListener, WebServiceClient.ResponseListener, FormListener, ReportCallback {
    /**
     * Static state is shared by every instance of this fragment, not held per screen.
     */
    private static REGION currentRegion;
    private static PagerHolder pager;
    static int pageIndex = 0;
    /**
     * Static upload flag compared against the flag returned by each upload response. 0 is its
     * reset value.
     */
    static int evidenceCount = 0;
    /**
     * Static and reused: getItemsByParentLookup clears and refills this same list on every call,
     * so a list returned earlier changes under its holder.
     */
    private static ArrayList<ITEM> dependentItems = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<>();
    /**
     * Static and reused by every checkbox dialog. It holds the answers of the most recently opened
     * dialog.
     */
    public static ArrayList<String> selectedValues = new ArrayList<>();
    private boolean isEditable;
    private int mTaskId;
    private String captionText;
    private String formName;
    private int categoryId;
    private CustomEditText assetNameField;
    private WebServiceClient mediaHelper;
    private CustomEditText productNameField;
    private CATEGORY category;
    Tab tab;
    CustomEditText wasteField;
    private Bitmap photoBitmap;
    private CustomEditText productSearchField;
    LOCATION_DATA locationData;
    private String productSearchCode;
    private ASSET_DATA assetData;
    private String productSearchValue;
    private PRODUCT_DATA productData;
    private String checkboxId;
    /**
     * The edit field that made validateLayout return false early.
     */
    private CustomEditText invalidField;
    private String isPrimary;
    private String imagePickerCode;
    private CustomEditText currentEvidenceItem;
    private int branchPageIndex;
    private int currentPageIndex;
    private ReportHelper listener;
    private SharedPreferences preferences;
    CustomEditText locationField;
    TEXT_MESSAGES textMessages;
    private SettingsStore dataHolder;
    private ROOT_REPORT_DATA rootReportData;
    CustomEditText bookingField;
    private int recordType;
    FileUploader fileHelper;
    private int typePk;
    LinearLayout container;
    ProgressDialog progressDialog;
    /**
     * Index 0 is latitude and index 1 is longitude, as the location handling reads them.
     */
    private double[] coordinates;
    /**
     * Id of the last image picker seen during validation.
     */
    String imagePickerId;
    CustomEditText checkboxField;
    REVERSEGEOCODING geocodeResult;
    FormButton actionButton;
    private StringBuffer answerBuffer;
    FragmentActivity hostActivity;
    int pluginsDone = 0;
    private boolean loaded = false;
    private String imagePickerName;
    /**
     * Last product-order key computed in validateLayout: "<categoryId>_<code>", with a "draft_"
     * prefix when draftData is set.
     */
    private String productOrderKey = "";
    /**
     * One group per saved tabular row, later used as the answer of the helper's question.
     */
    private ArrayList<ArrayList<REPORT_DATA>> tabularRowReports = new ArrayList<>();
    /**
     * Final report key is to be mapped with {@link REPORT_DATA}
     */
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private HashMap<String, String> answersByCode = new HashMap();
    /**
     * One group per saved timesheet row, each ending with its DATE entry.
     * When this is empty, edit fields can fail the hasCalendarField check in validateLayout.
     */
    private ArrayList<ArrayList<REPORT_DATA>> timesheetRowReports = new ArrayList<>();
    private ArrayList<String> headerNames = new ArrayList<>();
    private String tabBgColor;
    private CustomEditText tabularField = null;
    private String tabTextColor;
    private CustomEditText calendarField = null;
    /**
     * Maps item code to the chosen answer code or text for the last form read.
     */
    private HashMap<String, String> binDayValues = new HashMap();
    private int tabularItemsPageIndex = 0;
    private String address;
    private int calendarItemsPageIndex = 0;
    private long resumeTime;
    // common to identify table items
    ArrayList<String> displayItemIds = new ArrayList<>();
    private Uri captureUri;
    /**
     * A non-empty buffer sends a fresh submit through the evidence upload path.
     * Collects evidence file paths picked during this session as "path#path#...", for example
     * "a.jpg#b.jpg#". Nothing in onActivityResult clears it, so paths from every evidence item
     * pile up here.
     */
    StringBuffer pickedEvidencePaths = new StringBuffer();
    private int pluginsDoneFlag;
    /**
     * For each tabular field id, the saved rows as strings in headerNames column order.
     */
    private HashMap<String, ArrayList<ArrayList<String>>> tabularData = new HashMap<>();
    /**
     * For each calendar field id, the saved timesheet rows as strings in headerNames column order.
     */
    private HashMap<String, ArrayList<ArrayList<String>>> timesheetData = new HashMap<>();
    private ArrayList<TimesheetDetail> timesheetDetails = new ArrayList<>();
    private String dateValue = null;
    private ArrayList<REPORT_DATA> reportData = new ArrayList<REPORT_DATA>();
    /**
     * Collects the uploaded evidence values, separated by ':'. This one buffer is handed to every
     * evidence upload this fragment starts.
     */
    private StringBuffer evidenceBuffer = new StringBuffer();
    private HashMap<String, String> regionValues = new HashMap<>();
    String prefix = "";
    String suffix = "";
    ArrayList<String> names = new ArrayList();
    /**
     * Maps an evidence item's I_ID to every file attached to it. Each pick appends to the list,
     * and repeated picks of the same path are kept as duplicates.
     */
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList<>();
    private HashMap<String, String> draftValues = new HashMap<>();
    /**
     * Each entry is a page root expected to be a LinearLayout. Both finder methods walk these.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Holds field names, error messages, or the marker "REGEX" for a failed pattern or an
     * out-of-range value.
     */
    private ArrayList<String> collectedLabels = new ArrayList<>();
    /**
     * Null unless a draft was loaded (null means the report is not a draft). It decides which
     * submit path is used, the location, image picker and product order branches check it, and
     * openProductCart picks its cart key from it. When non-null, product-order keys get the
     * "draft_" prefix; when it also holds draft_report_index, saveDraftReport overwrites that
     * stored draft instead of appending a new one.
     */
    HashMap<String, String> draftData = null;
    private String paymentGatewayId = "";
    int tabularPageIndex = 0;
    int calendarPageIndex = 0;
    private long reportId = 0;
    private String orderId = "";
    private String pageName = "";
    /**
     * The last booking amount returned by the slot picker. It stays 0.0 when the picker sends no
     * AMOUNT extra.
     */
    private double amount = 0.0D;
    CustomEditText currentEditText;
    FormHandler formHandler;
    private ArrayList<String> keyList = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    private int savedPageIndex;
    private ArrayList<String> reportKeys = new ArrayList<>();
    CustomEditText textEditor;
    private HashMap<String, String> formValues = new HashMap<>();
    String pendingValue;
    private HashMap<String, String> extraValues = new HashMap<String, String>();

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

            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + params.length);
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

    /**
     * Matches item ids case-insensitively across all pages and caches the region in currentRegion.
     * A null id throws; an id that matches no item gives null.
     */
    static REGION findRegionByItemId(String itemId) {
        for (int i = 0; i < pages.size(); i++) {
            for (int regionIndex = 0; regionIndex < pages.get(i).getREGIONS().size(); regionIndex++) {
                for (int itemIndex = 0; itemIndex < pages.get(i).getREGIONS().get(regionIndex).getITEMS().size(); itemIndex++) {
                    if (itemId.equalsIgnoreCase(pages.get(i).getREGIONS().get(regionIndex).getITEMS().get(itemIndex).getI_ID())) {
                        currentRegion = pages.get(i).getREGIONS().get(regionIndex);
                        return currentRegion;
                    }
                }
            }
        }
        // With no match there is no region.
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to "Image-<name>.jpg" in the external storage root.
     * Returns the absolute path, or "" if writing fails.
     */
    private String saveBitmapToFile(Bitmap bitmap, String name) {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File directory = new File(externalStorageDirectory);
        directory.mkdirs();
        String fileName = "Image-" + name + ".jpg";
        File file = new File(directory, fileName);
        // An older file with the same name is deleted first, so the same name always replaces the
        // last image.
        if (file.exists()) {
            file.delete();
        }
        Log.i("LOAD", externalStorageDirectory + fileName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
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
    private ArrayList<String> collectLayoutLabels(View pageView, ArrayList<String> itemIds) {
        LinearLayout pageLayout = (LinearLayout) pageView;
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < pageLayout.getChildCount(); i++) {
            if (pageLayout.getChildAt(i) instanceof ScrollView) {
                LinearLayout regionsLayout = (LinearLayout) ((ScrollView) pageLayout.getChildAt(i)).getChildAt(0);
                for (int regionIndex = 0; regionIndex < regionsLayout.getChildCount(); regionIndex++) {
                    if (regionsLayout.getChildAt(regionIndex) instanceof LinearLayout) {
                        LinearLayout regionLayout = (LinearLayout) regionsLayout.getChildAt(regionIndex);
                        for (int rowIndex = 0; rowIndex < regionLayout.getChildCount(); rowIndex++) {
                            if (regionLayout.getChildAt(rowIndex) instanceof LinearLayout) {
                                LinearLayout rowLayout = (LinearLayout) regionLayout.getChildAt(rowIndex);
                                for (int childIndex = 0; childIndex < rowLayout.getChildCount(); childIndex++) {
                                    if (rowLayout.getChildAt(childIndex) instanceof CustomEditText) {
                                        CustomEditText customEditText = (CustomEditText) rowLayout.getChildAt(childIndex);
                                        Log.i(ReportFragment.class.getSimpleName(), "************ TExtView" + customEditText.getI_NAME() + "," + customEditText.getI_ID() + "," + this.displayItemIds.contains(customEditText.getI_ID()));
                                        // Only fields whose id is in the given list are kept, as
                                        // "name:id", in on-screen order; e.g. name "Meter" with id
                                        // "12" gives "Meter:12".
                                        if (itemIds.contains(customEditText.getI_ID())) {
                                            labels.add(customEditText.getI_NAME() + ":" + customEditText.getI_ID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return labels;
    }

    /**
     * Same "name:id" output as collectLayoutLabels, but read from the page model in region and
     * item order, so it works without a built view.
     */
    private ArrayList<String> collectPageLabels(PAGE page, ArrayList<String> itemIds) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < page.getREGIONS().size(); i++) {
            for (int itemIndex = 0; itemIndex < page.getREGIONS().get(i).getITEMS().size(); itemIndex++) {
                if (itemIds.contains(page.getREGIONS().get(i).getITEMS().get(itemIndex).getI_ID())) {
                    labels.add(page.getREGIONS().get(i).getITEMS().get(itemIndex).getI_NAME() + ":" + page.getREGIONS().get(i).getITEMS().get(itemIndex).getI_ID());
                }
            }
        }
        return labels;
    }

    // Collects the items of the page with id pageId whose parent lookup code is lookupCodeId.
    static ArrayList<ITEM> getItemsByParentLookup(String selectedText, String lookupCodeId, String pageId) {
        PAGE page;
        AppLogger.debug(ReportFragment.class, "mPageList:" + pages.size());
        AppLogger.debug(ReportFragment.class, "mViewPager:" + pager);
        AppLogger.debug(ReportFragment.class, "lookupcode:" + lookupCodeId);
        AppLogger.debug(ReportFragment.class, "lookupcode:" + pageId);
        // Without pages, a pager or a lookup code, the list is returned as the previous call left
        // it, without being cleared.
        if (pages != null && pager != null && lookupCodeId != null) {
            int i = 0;
            while (true) {
                if (i >= pages.size()) {
                    page = null;
                    break;
                } else if (pages.get(i).getP_ID().equalsIgnoreCase(pageId)) {
                    page = pages.get(i);
                    break;
                } else {
                    i++;
                }
            }
            // An unknown page id also returns the previous result untouched, since the list is
            // cleared only after the page is found.
            if (page == null) {
                return dependentItems;
            }
            AppLogger.debug(ReportFragment.class, "pageObj:" + page.getP_CODE());
            // Cleared only once the page is known, so the list holds the matches of this call
            // alone.
            dependentItems.clear();
            for (int regionIndex = 0; regionIndex < page.getREGIONS().size(); regionIndex++) {
                for (int itemIndex = 0; itemIndex < page.getREGIONS().get(regionIndex).getITEMS().size(); itemIndex++) {
                    AppLogger.debug(ReportFragment.class, "I_PARENT_LOOKUP_CODE_ID:" + page.getREGIONS().get(regionIndex).getITEMS().get(itemIndex).getI_PARENT_LOOKUP_CODE_ID());
                    // Items with no parent lookup code are skipped; the code match ignores case.
                    if (page.getREGIONS().get(regionIndex).getITEMS().get(itemIndex).getI_PARENT_LOOKUP_CODE_ID() != null && lookupCodeId.equalsIgnoreCase(page.getREGIONS().get(regionIndex).getITEMS().get(itemIndex).getI_PARENT_LOOKUP_CODE_ID())) {
                        ITEM item = page.getREGIONS().get(regionIndex).getITEMS().get(itemIndex);
                        // Mutates the shared item, tagging it with the page id that was searched.
                        item.setP_ID(pageId);
                        dependentItems.add(item);
                    }
                }
            }
            return dependentItems;
        }
        return dependentItems;
    }

    // Empties every text field of the page and focuses the first one.
    private void clearFormFields(View pageView) {
        LinearLayout pageLayout = (LinearLayout) pageView;
        CustomEditText firstField = null;
        for (int i = 0; i < pageLayout.getChildCount(); i++) {
            if (pageLayout.getChildAt(i) instanceof ScrollView) {
                LinearLayout regionsLayout = (LinearLayout) ((ScrollView) pageLayout.getChildAt(i)).getChildAt(0);
                for (int regionIndex = 0; regionIndex < regionsLayout.getChildCount(); regionIndex++) {
                    if (regionsLayout.getChildAt(regionIndex) instanceof LinearLayout) {
                        LinearLayout regionLayout = (LinearLayout) regionsLayout.getChildAt(regionIndex);
                        for (int rowIndex = 0; rowIndex < regionLayout.getChildCount(); rowIndex++) {
                            if (regionLayout.getChildAt(rowIndex) instanceof LinearLayout) {
                                LinearLayout rowLayout = (LinearLayout) regionLayout.getChildAt(rowIndex);
                                for (int childIndex = 0; childIndex < rowLayout.getChildCount(); childIndex++) {
                                    if (rowLayout.getChildAt(childIndex) instanceof CustomEditText) {
                                        ((CustomEditText) rowLayout.getChildAt(childIndex)).setText("");
                                        // The first row whose first child is a text field
                                        // takes the focus.
                                        if (childIndex == 0 && firstField == null) {
                                            firstField = (CustomEditText) rowLayout.getChildAt(childIndex);
                                        }
                                    } else if (rowLayout.getChildAt(childIndex) instanceof LinearLayout) {
                                        // A nested group holds its text field at index 1; groups
                                        // with fewer children or another view there are left as
                                        // they are.
                                        View childAt = ((LinearLayout) rowLayout.getChildAt(childIndex)).getChildAt(1);
                                        if (childAt == null || !(childAt instanceof CustomEditText)) {
                                            continue;
                                        } else {
                                            ((CustomEditText) childAt).setText("");
                                        }
                                    } else if (rowLayout.getChildAt(childIndex) instanceof FormEditText) {
                                        ((FormEditText) rowLayout.getChildAt(childIndex)).setText("");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // No focus request is made when no row starts with a text field.
        if (firstField != null) {
            firstField.requestFocus();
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
                    // When I_LOC_DISP_MAP is 0, or once a location was picked and the field holds
                    // its own, the widget's location is used, whatever the fragment or the draft
                    // holds.
                    if (ce.getI_LOC_DISP_MAP() == 0 || (ce.getLocation_data() != null && this.locationData != null)) {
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
                            AppLogger.log(ReportFragment.class, "test   " + this.draftData.get("draft_report_address"));
                            // A draft with no real address, or one still showing a placeholder
                            // message, keeps only the coordinates. Reverse geocoding is marked as
                            // not done (0), so the address shows the current-location message.
                            if (this.draftData.get("draft_report_address") == null || this.draftData.get("draft_report_address").equalsIgnoreCase(textMessages.getNO_LOCATION_AVAILABLE()) || this.draftData.get("draft_report_address").equalsIgnoreCase(textMessages.getCURRENT_LOCATION_SELECTED())) {
                                AppLogger.log(ReportFragment.class, "if 4");
                                AppLogger.log(ReportFragment.class, "Draft 1 :" + this.draftData.get("draft_report_long"));
                                AppLogger.log(ReportFragment.class, "Draft 1 :" + this.draftData.get("draft_report_lat"));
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

                            ArrayList<EvidenceImagePaths> imagesList = this.evidenceImages.get(ce.getI_ID());
                            // This loop only logs the stored evidence paths. It changes nothing.
                            for (int i = 0; i < imagesList.size(); i++) {
                                AppLogger.log(ReportFragment.class, imagesList.get(i).getEvidence_id() + "**********************" + imagesList.get(i).getImagePath());
                            }
                            // The draft value is the current pickedEvidencePaths contents followed by the
                            // earlier draft value for this picker.
                            draftValues.put(ce.getI_ID(), this.pickedEvidencePaths.toString() + this.draftData.get(this.imagePickerId));
                            draftValues.put("draft_evidance_paths", this.pickedEvidencePaths.toString() + this.draftData.get("draft_evidance_paths"));
                            // These draft values overwrite the ones taken from the widget above.
                            // The picker name keeps the widget's value.
                            draftValues.put("draft_report_is_primary", this.draftData.get("draft_report_is_primary"));
                            draftValues.put("draft_report_imagepicker_id", this.draftData.get("draft_report_imagepicker_id"));
                            draftValues.put("draft_report_imagepicker_code", this.draftData.get("draft_report_imagepicker_code"));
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
                        String[] selectedLabels = ce.getText().toString().split(",");
                        String lookupCodeId = "";
                        for (int k = 0; k < selectedLabels.length; k++) {
                            for (int av = 0; av < ce.getI_LOOKUPS_LIST().size(); av++) {
                                if (ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER() != null && selectedLabels[k].equalsIgnoreCase(ce.getI_LOOKUPS_LIST().get(av).getI_LU_ANSWER())) {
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
                    // paymentGatewayId keeps the payment gateway id of the last payment field read.
                    paymentGatewayId = ce.getI_PG_ID();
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

                            AppLogger.log(ReportFragment.class, "lookup code id:" + ce.getBIN_TYPE_ID());
                            answer.setID(ce.getBIN_TYPE_ID());
                            answer.setValue(ce.getText().toString());

                            //save value of bin type and bin type id
                            SharedPreferences.Editor editor = preferences.edit();
                            AppLogger.log(ReportFragment.class, "Collection Type:--------------->" + ce.getText().toString());
                            AppLogger.log(ReportFragment.class, "Collection code----------->" + ce.getBIN_TYPE_ID());


                            editor.putString("waste_wb_collection_type_name", ce.getText().toString());
                            editor.putString("waste_wb_collection_type_id", ce.getBIN_TYPE_ID());
                            editor.putString("waste_collection_type_item_code", ce.getI_CODE());
                            editor.putString("waste_collection_type_item_id", ce.getI_ID());
                            editor.commit();
                        } else if (ce.getI_CODE() != null && ce.getI_CODE().equalsIgnoreCase("ROUND")) {
                            AppLogger.log(ReportFragment.class, "lookup code id:" + ce.getROUND_ID());
                            answer.setID(ce.getROUND_ID());
                            answer.setValue(ce.getText().toString());


                            SharedPreferences.Editor editor = preferences.edit();
                            AppLogger.log(ReportFragment.class, "ROUND Type:--------------->" + ce.getText().toString());
                            AppLogger.log(ReportFragment.class, "ROUND code----------->" + ce.getROUND_ID());


                            editor.putString("waste_wb_round_name", ce.getText().toString());
                            editor.putString("waste_wb_round_id", ce.getROUND_ID());
                            editor.putString("waste_round_item_code", ce.getI_CODE());
                            editor.putString("waste_round_item_id", ce.getI_ID());
                            editor.commit();
                        } else {
                            // For WASTE keyboard fields the answer comes from wasteField, the WASTE
                            // field last tapped, not from this widget.
                            if (ce.getI_KEYBOARD_TYPE() != null && ce.getI_KEYBOARD_TYPE() != null && ce.getI_KEYBOARD_TYPE().equalsIgnoreCase("WASTE")) {
                                answer.setID(wasteField.getLOOKUP_ANSWER_ID());
                                answer.setValue(wasteField.getText().toString());
                            } else {
                                AppLogger.log(ReportFragment.class, "lookup code id:" + findAnswerLookupCodeId(ce.getI_ID(), ce.getText().toString()));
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
                    // The answer comes from the productSearchCode and productSearchValue fields, not from this
                    // widget. Only the draft keeps the widget text.
                    answer.setID(productSearchCode);
                    answer.setValue(productSearchValue);
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
                    draftValues.put(ce.getI_ID(), ce.getText().toString());
                } else if (ce.getI_TYPE() != null && ce.getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                    ProductsDrafts productsDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + ce.getI_ID());
                    REPORT_DATA rData = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();

                    // With no saved product draft for this item, the field adds no report entry
                    // and no draft value.
                    if (productsDrafts == null) {
                       continue;
                    }

                    HashMap<String, PRODUCT_ORDER> productMap = productsDrafts.getListOfProducts();
                    AppLogger.log(ReportFragment.class, "====mUserDetailsMap===="+draftData);

                    if (draftData != null) {
                        // Draft edits use "draft_<categoryId>_<code>" and new reports use
                        // "<categoryId>_<code>". For example, categoryId 4 and code "ORD" give
                        // "draft_4_ORD" or "4_ORD".
                        productOrderKey = "draft_" + categoryId + "_" + ce.getI_CODE();
                    } else {
                        productOrderKey = "" + categoryId + "_" + ce.getI_CODE();
                    }

                    AppLogger.log(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);

                    PRODUCT_ORDER productOrder = productMap.get(productOrderKey);

                    AppLogger.log(ReportFragment.class, ""+productOrder+"************"+ce.getI_CODE());

                    // An order that is missing or has no lines is skipped the same way, with
                    // nothing added to the report.
                    if (productOrder == null ||
                            productOrder.getOrders() == null ||
                            productOrder.getOrders().getOrder().size() == 0) continue;

                    //calculate total and the total tax of order
                    Double total = 0.00;
                    Double total_tax = 0.00;

                    // Line numbers are rewritten from 1 in list order on every collection. Totals
                    // and taxes are summed separately.
                    for (int i = 0; i < productOrder.getOrders().getOrder().size(); i++) {

                        total += productOrder.getOrders().getOrder().get(i).getTotal();
                        productOrder.getOrders().getOrder().get(i).setSrno(i + 1);
                        total_tax += productOrder.getOrders().getOrder().get(i).getTax();
                    }

                    // For example, line totals 100 and 50 with taxes 18 and 9 give total 150, tax
                    // 27 and grand total 177, before currency formatting.
                    Double grand_total = total + total_tax;


                    productOrder.getOrders().setGrand_total(SessionPrefs.formatAmount(grand_total));
                    productOrder.getOrders().setTotal_tax(SessionPrefs.formatAmount(total_tax));

                    // The updated order is stored under the bare item code, while the lookup used
                    // productOrderKey, so the map can hold both keys.
                    productMap.put(ce.getI_CODE(), productOrder);
                    productsDrafts.setListOfProducts(productMap);

                   // The merged order map is saved under the user-key suffix, not the "_" + item
                   // id suffix it was loaded from, and is then read back from that user-key store.
                   boolean isSerialized = ObjectStorage.save(productsDrafts,hostActivity,"_"+SessionPrefs.getDraftKey(hostActivity));
                    AppLogger.log(ReportFragment.class, "isSerialized:" + isSerialized);

                    ProductsDrafts savedDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + SessionPrefs.getDraftKey(hostActivity));

                    productMap.clear();
                    // The answer carries the order as read back from the saved store, not the
                    // in-memory copy whose totals were just set.
                    productOrder = savedDrafts.getListOfProducts().get(productOrderKey);


                    rData = new REPORT_DATA();
                    question = new QUESTION();
                    answer = new ANSWER();
                    question.setID(ce.getI_ID());
                    question.setVALUE(ce.getI_NAME());
                    AppLogger.log(ReportFragment.class, "anser id is---->" + findAnswerLookupCodeId(ce.getI_CODE(), ce.getText().toString()));
                    answer.setID("");
                    answer.setValue(productOrder);
                    rData.setQUESTION(question);
                    rData.setANSWER(answer);
                    collectedReports.add(rData);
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
                    AppLogger.log(ReportFragment.class, "=====DATETIME=====" + SessionPrefs.formatDateTime(dateTimeField.getText().toString()));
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
        AppLogger.log(ReportFragment.class, "----Report data size-----" + collectedReports.size());
    }

    private void openTabularView(CustomEditText field) {
        Intent intent = new Intent(getActivity(), TabularActivity.class);
        Bundle bundle = new Bundle();
        String displayItems = "";
        // find the page that holds the field's tabular items
        for (int i = 0; i < pages.size(); i++) {

            if (pages.get(i).getP_ID().equalsIgnoreCase(field.getI_PAGE_IDS())) {
                tabularItemsPageIndex = i;
                displayItems = field.getI_DISP_ITEMS();
                break;
            }
        }

        displayItemIds.clear();

        if (displayItems != null) {
            // StringTokenizer skips empty tokens, so "A::B" yields [A, B] rather than an empty
            // middle entry.
            StringTokenizer varToken = new StringTokenizer(displayItems, ":");
            while (varToken.hasMoreTokens()) {
                displayItemIds.add(varToken.nextToken());
            }
            Log.i(ReportHelper.class.getSimpleName(), "****************ZI" + displayItemIds);
        }

        headerNames.clear();
        // tabularItemsPageIndex is the index of the matching page; if no page matched it keeps whatever the
        // previous call left there.
        headerNames = collectLayoutLabels(pageViews.get(tabularItemsPageIndex), displayItemIds);
        AppLogger.log(ReportFragment.class, "Headers list of page to be loaded:" + headerNames.size());
        AppLogger.log(ReportFragment.class, "currentTabularItemPageIndex " + tabularItemsPageIndex);


        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        AppLogger.log(ReportFragment.class, "HashMap: " + tabularData);
        // A field with no saved rows opens the table with an empty row list; the column count
        // always equals the header count.
        if (tabularData.get(field.getI_ID()) != null) {
            rows = tabularData.get(field.getI_ID());
            AppLogger.log(ReportFragment.class, field.getI_ID() + " :ArrayList: " + rows);
        }
        bundle.putStringArrayList("data_header", headerNames);
        bundle.putSerializable("data_tabular_list", rows);
        bundle.putInt("data_column_count", headerNames.size());
        intent.putExtra("bundle", bundle);
        // The result comes back through onActivityResult with request code 30.
        startActivityForResult(intent, 30);
    }

    private void showPaymentGatewayDialog(final CustomEditText field, final String gatewayCodes) {

        List<PAYMENT_GATEWAY> gateways = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // "CARD:UPI" gives codes [CARD, UPI]; a null or empty gatewayCodes gives no codes and so an
        // empty dialog.
        if (gatewayCodes != null && gatewayCodes.contains(":")) {
            Collections.addAll(codes, gatewayCodes.split(":"));
        } else if (gatewayCodes != null && !gatewayCodes.isEmpty()) {
            codes.add(gatewayCodes);
        }
        // The outer loop runs over the requested codes, so dialog entries follow the order in
        // `gatewayCodes`, matched case-insensitively; a code listed twice appears twice and an
        // unknown code is dropped.
        for (int i = 0; i < codes.size(); i++) {
            for (int j = 0; j < ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().size(); j++) {
                if (ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().get(j).getCODE().equalsIgnoreCase(codes.get(i))) {
                    gateways.add(ZIApplication.appConfig.getLOV_VALUES().getPAYMENT_GATEWAY().get(j));
                }
            }
        }


        // Entry i of the dialog is element i of gateways, which the listener gets so it can map
        // the clicked position back to a gateway.
        final String[] gatewayNames = new String[gateways.size()];
        for (int i = 0; i < gateways.size(); i++) {
            gatewayNames[i] = gateways.get(i).getVALUE();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(field.getI_NAME());
        builder.setItems(gatewayNames, new PaymentGatewayClickListener(this, field, gateways));
        builder.create().show();
    }

    private void saveBilling(Billing billing) {
        ContentValues values = new ContentValues();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(hostActivity);
        SQLiteDatabase db = dbHelper.getDatabase();

        try {
            db.beginTransaction();

            if (billing.getBilling_id() != null)
                values.put("billing_id", billing.getBilling_id());
            values.put("billing_date", billing.getBilling_date());
            values.put("billing_type", billing.getBilling_type());
            values.put("billing_type_id", billing.getBilling_type_id());
            values.put("charge", billing.getCharge());
            values.put("created_by", billing.getCreated_by());
            values.put("created_on", billing.getCreated_on());
            values.put("charge_uom", billing.getCharge_uom());
            values.put("details", billing.getDetails());
            values.put("disp_seq", billing.getDisp_seq());
            values.put("expense_type", billing.getExpense_type());
            values.put("expense_type_id", billing.getExpense_type_id());
            values.put("product", billing.getProduct());
            values.put("product_id", billing.getProduct_id());
            AppLogger.log(BillingController.class, " Tom quantity:" + billing.getQuantity());
            // A null or empty quantity is stored as 1; a non-numeric one throws before
            // setTransactionSuccessful, so endTransaction rolls back and nothing is written.
            values.put("quantity", billing.getQuantity() != null && !billing.getQuantity().isEmpty() ? Integer.parseInt(billing.getQuantity()) : 1);
            values.put("ref_number", billing.getRef_number());
            // These two columns take the fragment's own recordType and typePk, not values from
            // billing.
            values.put("type", recordType);
            values.put("type_pk", typePk);
            values.put("tax_id", billing.getTax_id());
            values.put("tax_percentage", billing.getTax_percentage());


            AppLogger.log(BillingController.class, "File Content:" + billing.getBilling_id());

            AppLogger.log(BillingController.class, "File Content:" + billing.getProduct());

            BillingTable billingTable = new BillingTable();
            // String concatenation turns a null id into the text "null", so a record without an id
            // is looked up under that text and otherwise inserted without a billing_id column.
            boolean exists = billingTable.exists(db, billing.getBilling_id() + "");

            if (exists) {
                dbHelper.update(db, BillingTable.TABLE_NAME, values,
                        billing.getBilling_id() + "");
            } else {
                dbHelper.insert(db, BillingTable.TABLE_NAME, values);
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

        collectedLabels.clear();

        // walk the scrollable form next to the button and validate each nested row layout
        for (int j = 0; j < ((LinearLayout) button.getParent().getParent()).getChildCount(); j++) {
            if (((LinearLayout) button.getParent().getParent()).getChildAt(j) instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) ((LinearLayout) button.getParent().getParent()).getChildAt(j);
                final LinearLayout regionsLayout = (LinearLayout) scrollView.getChildAt(0);
                for (int k = 0; k < regionsLayout.getChildCount(); k++) {
                    if (regionsLayout.getChildAt(k) instanceof LinearLayout) {
                        final LinearLayout regionLayout = (LinearLayout) regionsLayout.getChildAt(k);
                        for (int l = 0; l < regionLayout.getChildCount(); l++) {
                            if (regionLayout.getChildAt(l) instanceof LinearLayout) {
                                final LinearLayout rowLayout = (LinearLayout) regionLayout.getChildAt(l);
                                validateLayout(rowLayout);
                            }
                        }
                    }
                }
            }
        }
        // Always returns true, whatever validateLayout finds.
        return true;
    }

    /**
     * Handles a tap on any form view: a field by its type, a button by its branch or action code,
     * and an image by opening it.
     */
    private void performClick(View v) {
        AppLogger.log(ReportFragment.class, "perFormClick called--->" + v.getClass().getSimpleName() + "," + (v instanceof CustomEditText ? ((CustomEditText) v).getI_TYPE() : ""));
        SessionPrefs.recordClick(hostActivity, v);

        // The first three checks test the type for null. The branches after them call getI_TYPE()
        // directly, so any field reaching them must have a type.
        if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE() != null && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("BOOKING")) {
            bookingField = (CustomEditText) v;
            showFacilitiesDialog(bookingField);
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_KEYBOARD_TYPE() != null && ((CustomEditText) v).getI_KEYBOARD_TYPE().equalsIgnoreCase("WASTE")) {
            wasteField = (CustomEditText) v;
            if (SessionPrefs.isOnline(hostActivity)) {
                if (locationData != null && locationData.getREPORT_UPRN() != null) {
                    new DynamicAnswersTask().execute(wasteField.getI_ID(), locationData.getREPORT_UPRN());
                }
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE() != null && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCT_SEARCH")) {
            productSearchField = (CustomEditText) v;
            Intent intent = new Intent(hostActivity, ProductSearchFragmentActivity.class);
            intent.putExtra("TAB", tab);
            intent.putExtra("HEADER", productSearchField.getI_NAME());
            // Request code 26 marks the product search result when it comes back to this fragment.
            startActivityForResult(intent, 26);
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase(FieldType.LOCATION_PICKER.getCode())) {
            locationField = (CustomEditText) v;
            // A location that is already set offers options; an empty one opens the map (display
            // mode 1) or the address screen (0) directly.
            if (locationField.getText() != null && locationField.getText().toString() != null && !locationField.getText().toString().isEmpty()) {
                showLocationOptions(locationField);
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
            showEvidencePickOptions(currentEvidenceItem);
            // The picker's parent layout is remembered for the images added to it later.
            container = (LinearLayout) ((CustomEditText) v).getParent();
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("TABULAR")) {
            if (hasTabularField(category.getC_NAME())) {
                tabularField = ((CustomEditText) v);
                // The current page is remembered so the form can return to it from the tabular
                // view.
                tabularPageIndex = pager.getCurrentItem();
                openTabularView(tabularField);
            }
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("CALENDAR")) {
            calendarField = (CustomEditText) (v);
            if (hasCalendarField(category.getC_NAME())) {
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
            AppLogger.log(ReportFragment.class, "C_PG_IDS:" + category.getC_PG_IDS());
            checkboxField = (CustomEditText) v;
            showPaymentGatewayDialog(checkboxField, category.getC_PG_IDS());
        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {

            // The empty layouts are defaults. If the view tree does not have the expected shape,
            // buttonBar has no children, the loop finds no button and no draft is collected.
            LinearLayout pageLayout = new LinearLayout(hostActivity);
            RelativeLayout buttonBar = new RelativeLayout(hostActivity);
            // The field must sit at least five levels below a parent. Otherwise one of these
            // getParent() calls returns null.
            AppLogger.log(ReportFragment.class, v.getParent().getParent().getParent().getParent().getParent() + "");
            // The page layout sits at a different depth depending on whether the form is wrapped in a ScrollView
            if (v.getParent().getParent().getParent().getParent().getParent() instanceof ScrollView) {
                if (v.getParent().getParent().getParent().getParent() instanceof LinearLayout) {

                    pageLayout = (LinearLayout) v.getParent().getParent().getParent().getParent();
                }

            } else if (v.getParent().getParent().getParent().getParent().getParent() instanceof LinearLayout) {
                pageLayout = (LinearLayout) v.getParent().getParent().getParent().getParent().getParent();
            }
            if (pageLayout.getChildAt(0) instanceof RelativeLayout) {
                buttonBar = (RelativeLayout) pageLayout.getChildAt(0);
            }
            savedPageIndex = pager.getCurrentItem();
            AppLogger.log(ReportFragment.class, "*************mSavedPageIndex***********" + savedPageIndex);
            // A draft is collected at most once, and only when the first row of the page holds a
            // FormButton. The current page is recorded first so the form can return to it after
            // the cart.
            for (int count = 0; count < buttonBar.getChildCount(); ++count) {
                if (buttonBar.getChildAt(count) instanceof FormButton) {
                    AppLogger.log(ReportFragment.class, "***********Validation Item found**********");
                    collectStandardDraftReports();
                    break;
                }
            }
            openProductCart((CustomEditText) v);

        } else if (v instanceof CustomEditText && ((CustomEditText) v).getI_TYPE().equalsIgnoreCase("PRODUCTS")) {
            productNameField = (CustomEditText) v;
            openAddProduct();
        }

        // These checks are not chained to the field branches above, so every kind of view is
        // tested in turn.
        if (v instanceof FormButton) {
            actionButton = (FormButton) v;
            AppLogger.log(ReportFragment.class, "perFormButtonClick called- action is--" + actionButton.getB_ACTION_CODE());
            AppLogger.log(ReportFragment.class, "perFormButtonClick called and branch to---" + actionButton.getB_BRANCH());

            // This service call does not end the click. The same button still goes through the
            // branch and action handling below.
            if (actionButton.getB_CODE() != null && actionButton.getB_CODE().equalsIgnoreCase("WEB_SERVICE_REF")) {
                dataHolder = (SettingsStore) findViewByType("WEB_SERVICE_REF");
                // The service is called from a click only when the holder's call method is
                // ONCLICK, ignoring case. The holder's call method must not be null.
                if (dataHolder != null && dataHolder.getI_WS_CALL_METHOD().equalsIgnoreCase("ONCLICK")) {
                    try {
                        JSONObject dataJsonObject = new JSONObject();
                        JSONObject inputJsonObject = new JSONObject();
                        if (dataHolder.getI_WS_INPUTS() != null && dataHolder.getI_WS_INPUTS().size() > 0) {
                            for (int j = 0; j < dataHolder.getI_WS_INPUTS().size(); j++) {
                                I_WS_INPUTS input = dataHolder.getI_WS_INPUTS().get(j);
                                String value = input.getI_WS_IN_SOURCE();
                                // These are substring tests, so any input name containing
                                // P_CLIENT_ID matches. It also needs a source containing CLIENT.
                                if (input.getI_WS_INPUT_NAME().contains("P_CLIENT_ID") && input.getI_WS_IN_SOURCE().contains("CLIENT")) {
                                    value = SessionPrefs.getClientId(hostActivity) + "";
                                } else if (input.getI_WS_INPUT_NAME().contains("P_PRODUCT_ID")) {
                                    // The non-greedy group pulls out each code between a pair of
                                    // hashes; for example "#QTY#" gives "QTY". With several
                                    // markers the last match wins. With no marker, the raw source
                                    // string is sent unchanged.
                                    Matcher matcher = Pattern.compile("#(.*?)#").matcher(input.getI_WS_IN_SOURCE());
                                    while (matcher.find()) {
                                        value = findEditTextByCode(matcher.group(1)).getP_PROD_ID();
                                    }
                                } else if (input.getI_WS_INPUT_NAME().contains("P_LANGUAGE")) {
                                    value = SessionPrefs.getLanguageCode(hostActivity);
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
                        dataJsonObject.put("P_LANGUAGE_CODE", SessionPrefs.getLanguageCode(hostActivity));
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
                        if (!SessionPrefs.isSessionValid(hostActivity)) {
                            SessionPrefs.refreshSession(hostActivity);
                        }
                        new ItemOutputTask().execute(dataJsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A button with no branch is handled by its action code. A button with a branch only
            // moves the pager.
            if (actionButton.getB_BRANCH() == null) {
                // Each submit action first refreshes the validation labels, then disables the
                // button so a second tap cannot start another submit. The validation-failure and
                // offline paths below turn the button back on, and so does the submit's reply.
                if (actionButton.getB_ACTION_CODE() != null && (actionButton.getB_ACTION_CODE().equalsIgnoreCase("iSubmitReport") || actionButton.getB_ACTION_CODE().equalsIgnoreCase("doSubmit") || actionButton.getB_ACTION_CODE().equalsIgnoreCase("saveDynamicData"))) {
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
                        // REGEX entry shows the regex error of invalidField; any other entry shows
                        // the general error list.
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                            // For tabular forms, the answer of the helper's question is replaced
                            // by all saved rows. The row-entry fields in displayItemIds are
                            // dropped, and every other field is kept.
                            if (hasTabularField(category.getC_NAME())) {
                                ArrayList<REPORT_DATA> filteredReports = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA report : reportData) {
                                    if (report.getQUESTION().getID().equalsIgnoreCase(listener.getQuestionId())) {
                                        report.getANSWER().setValue(tabularRowReports);
                                        filteredReports.add(report);
                                    } else if (displayItemIds.contains(report.getQUESTION().getID())) {
                                    } else {
                                        filteredReports.add(report);
                                    }
                                }
                                reportData = filteredReports;
                            }
                            // For a Timesheet category, only entries whose question value is
                            // "Timesheet" survive, each carrying every saved timesheet row. All
                            // other answers are dropped.
                            if (category.getC_NAME().equalsIgnoreCase("Timesheet")) {
                                ArrayList<REPORT_DATA> filteredReports = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA report : reportData) {
                                    if (report.getQUESTION().getVALUE().equalsIgnoreCase("Timesheet")) {
                                        report.getANSWER().setValue(timesheetRowReports);
                                        filteredReports.add(report);
                                    }
                                }
                                reportData = filteredReports;
                            }
                            // A draft submit decides by the real image count. A fresh submit
                            // decides by whether pickedEvidencePaths holds anything.
                            if ((draftData != null && evidenceImages != null)) {
                                Iterator it = evidenceImages.entrySet().iterator();
                                int pluginCount = countEvidence(evidenceImages);
                                // The upload branches do not start the report submit here. Only
                                // the no-image branch calls SubmitReportTask2 directly.
                                if (pluginCount > 0) {
                                    while (it.hasNext()) {
                                        Map.Entry entry = (Map.Entry) it.next();
                                        ArrayList<EvidenceImagePaths> pickerImages = (ArrayList<EvidenceImagePaths>) entry.getValue();
                                        // This is static and shared with every instance. After the
                                        // loop it holds the image count of the last entry
                                        // iterated, not a total.
                                        evidenceCount = pickerImages.size();
                                        // The dialog cannot be cancelled by the user. A new one is
                                        // shown for each picker entry and the field is reassigned
                                        // each time, so it ends up holding the dialog of the last
                                        // entry.
                                        progressDialog = ProgressDialog.show(hostActivity, "", textMessages.getSUBMIT_FILE_INFO(), false, false);
                                        AppLogger.log(ReportFragment.class, "==== plug in evidence plugins size: ===" + evidenceImages.size());
                                        AppLogger.log(ReportFragment.class, "==== Length: ===" + evidenceCount);
                                        AppLogger.log(ReportFragment.class, "=======================Image Picker ID===============" + entry.getKey());

                                        for (int i = 0; i < pickerImages.size(); i++) {
                                            AppLogger.log(ReportFragment.class, "Image Picker ID:" + pickerImages.get(i).getEvidence_id());
                                            AppLogger.log(ReportFragment.class, "Image Picker Code:" + pickerImages.get(i).getEvidence_code());
                                            AppLogger.log(ReportFragment.class, "Image Picker IS Primary:" + pickerImages.get(i).getIs_primary());
                                            AppLogger.log(ReportFragment.class, "Image Picker Image Path:" + pickerImages.get(i).getImagePath());
                                            pickerImages.get(i).setPlugin_evidences_count(pickerImages.size());
                                            pickerImages.get(i).setNumber_of_plugins_count(pluginCount);
                                            try {
                                                new EvidenceUploadTask().execute(pickerImages.get(i));
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        AppLogger.log(ReportFragment.class, "===============================================");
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
                                if (pickedEvidencePaths.length() > 0) {
                                    Iterator it = evidenceImages.entrySet().iterator();
                                    int pluginCount = countEvidence(evidenceImages);
                                    while (it.hasNext()) {
                                        Map.Entry entry = (Map.Entry) it.next();
                                        ArrayList<EvidenceImagePaths> pickerImages = (ArrayList<EvidenceImagePaths>) entry.getValue();
                                        evidenceCount = pickerImages.size();
                                        progressDialog = ProgressDialog.show(hostActivity, "", textMessages.getSUBMIT_FILE_INFO(), false, false);
                                        AppLogger.log(ReportFragment.class, "==== plug in evidence plugins size: ===" + evidenceImages.size());
                                        AppLogger.log(ReportFragment.class, "==== Length: ===" + evidenceCount);
                                        AppLogger.log(ReportFragment.class, "=======================Image Picker ID===============" + entry.getKey());

                                        for (int i = 0; i < pickerImages.size(); i++) {
                                            AppLogger.log(ReportFragment.class, "Image Picker ID:" + pickerImages.get(i).getEvidence_id());
                                            AppLogger.log(ReportFragment.class, "Image Picker Code:" + pickerImages.get(i).getEvidence_code());
                                            AppLogger.log(ReportFragment.class, "Image Picker IS Primary:" + pickerImages.get(i).getIs_primary());
                                            AppLogger.log(ReportFragment.class, "Image Picker Image Path:" + pickerImages.get(i).getImagePath());
                                            pickerImages.get(i).setPlugin_evidences_count(pickerImages.size());
                                            pickerImages.get(i).setNumber_of_plugins_count(pluginCount);
                                            try {
                                                // The files go up one at a time, as on the draft
                                                // path above: onPluginUploadComplete counts each
                                                // question's files and takes the names from the one
                                                // shared buffer, so a question's uploads must all
                                                // end before the next question's begin.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    new EvidenceUploadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, pickerImages.get(i));
                                                } else {
                                                    new EvidenceUploadTask().execute(pickerImages.get(i));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        AppLogger.log(ReportFragment.class, "===============================================");
                                    }
                                } else {
                                    // The empty image-picker answer is added only when hasCalendarField
                                    // is false. This check does not test whether imagePickerId is
                                    // set.
                                    if (!hasCalendarField(category.getC_NAME())) {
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
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                        if (hasTabularField(category.getC_NAME())) {
                            // The tabular view is reopened and the activity callback is then
                            // cleared.
                            if (isAutoExecute(-1)) {
                                openTabularView(tabularField);
                                ((MainActivity) hostActivity).setReportCallback(null);
                            } else {
                                hostActivity.getSupportFragmentManager().popBackStack();
                            }
                        } else if (hasCalendarField(category.getC_NAME())) {
                            if (isAutoExecute(-1)) {
                                openTimeSheet(calendarField);
                                ((MainActivity) hostActivity).setReportCallback(null);
                            } else {
                                hostActivity.getSupportFragmentManager().popBackStack();
                            }
                        } else {
                            hostActivity.getSupportFragmentManager().popBackStack();
                        }
                    }
                } else if (actionButton.getB_ACTION_CODE() != null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("SAVE")) {
                    if (hasTabularField(category.getC_NAME())) {
                        if (isAutoExecute(-1)) {
                            collectScrollLabels(actionButton);
                            if (collectedLabels.size() == 0) {
                                actionButton.setEnabled(false);
                                Log.i(ReportFragment.class.getSimpleName(), "SAVE BUTTON ACTION" + collectStandardDraftReports().toString());
                                ArrayList<REPORT_DATA> pageReports = collectExecTypeTwoReports();
                                Log.i(ReportFragment.class.getSimpleName(), "REPORT DATA " + pageReports);
                                // Here allEmpty is a flag. It stays 1 when every row-entry field
                                // is empty, and then no row is stored and the tabular view simply
                                // reopens.
                                int allEmpty = 1;
                                for (REPORT_DATA item : pageReports) {
                                    if (displayItemIds.contains(item.getQUESTION().getID()) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        allEmpty = 0;
                                    }
                                }
                                if (allEmpty != 0) {
                                    openTabularView(tabularField);
                                    actionButton.setEnabled(true);
                                    return;
                                }
                                ArrayList<REPORT_DATA> reports = new ArrayList<REPORT_DATA>();
                                ArrayList<String> row = new ArrayList<String>();
                                for (REPORT_DATA report : pageReports) {
                                    if (displayItemIds.contains(report.getQUESTION().getID())) {
                                        // The column is found by the key "VALUE:ID", for example
                                        // "Qty:17". add(index, …) inserts and shifts later values,
                                        // so an index of -1 or above the current list size throws
                                        // IndexOutOfBoundsException.
                                        int index = headerNames.indexOf(report.getQUESTION().getVALUE() + ":" + report.getQUESTION().getID());
                                        AppLogger.log(ReportFragment.class, "" + displayItemIds);
                                        AppLogger.log(ReportFragment.class, "" + index);
                                        row.add(index, report.getANSWER().getValue().toString());
                                        reports.add(report);
                                    }
                                }
                                AppLogger.log(ReportFragment.class, " Data: " + row);
                                AppLogger.log(ReportFragment.class, " hashmap data: " + tabularData);
                                ArrayList<ArrayList<String>> rows;
                                if (tabularData.get(tabularField.getI_ID()) != null) {
                                    rows = tabularData.get(tabularField.getI_ID());
                                } else {
                                    rows = new ArrayList<ArrayList<String>>();
                                }
                                // Rows build up per tabular field id in tabularData and
                                // tabularRowReports. reportsByKey keeps only the last row saved for
                                // each field, because put replaces the earlier one.
                                rows.add(row);
                                tabularData.put(tabularField.getI_ID(), rows);
                                tabularRowReports.add(reports);
                                reportsByKey.put(tabularField.getI_ID(), reports);
                                Log.i(ReportFragment.class.getSimpleName(), "*****************************" + tabularRowReports.toString());
                                openTabularView(tabularField);
                                actionButton.setEnabled(true);
                            } else {
                                actionButton.setEnabled(true);
                                if (collectedLabels.contains("REGEX")) {
                                    showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
                                } else {
                                    showValidationErrors();
                                }
                            }
                        }
                    }
                    // This is not an else. When both checks pass, both the tabular save and the
                    // timesheet save run on the same tap.
                    if (hasCalendarField(category.getC_NAME())) {
                        if (isAutoExecute(-1)) {
                            collectScrollLabels(actionButton);
                            if (collectedLabels.size() == 0) {
                                actionButton.setEnabled(false);
                                Log.i(ReportFragment.class.getSimpleName(), "SAVE BUTTON ACTION" + collectPageReports().toString());
                                ArrayList<REPORT_DATA> pageReports = collectPageReports();
                                ArrayList<REPORT_DATA> rowReports = new ArrayList<REPORT_DATA>();
                                TimesheetDetail details = new TimesheetDetail();
                                ArrayList<String> row = new ArrayList<String>();
                                // The row is filled with one empty string per header first, so
                                // set() below can write any column. A question missing from
                                // headerNames gives -1 and throws.
                                for (int i = 0; i < headerNames.size(); i++) {
                                    row.add(i, "");
                                }
                                AppLogger.log(ReportFragment.class, "currentTabularItemheaderList:" + headerNames);


                                for (REPORT_DATA report : pageReports) {
                                    int column = headerNames.indexOf(report.getQUESTION().getVALUE() + ":" + report.getQUESTION().getID());
                                    AppLogger.log(ReportFragment.class, "currentTabularItemheaderList:" + column);
                                    row.set(column, report.getANSWER().getValue().toString());
                                    // Every answer has already been written into the row. The
                                    // default case skips only adding the entry to rowReports, so
                                    // unlisted labels stay out of the timesheet report data.
                                    switch (report.getQUESTION().getVALUE()) {
                                        case "Type":
                                            details.setType(report.getANSWER().getValue().toString());
                                            break;
                                        case "Hours":
                                            details.setHours(report.getANSWER().getValue().toString());
                                            break;
                                        case "Add your Comments":
                                            details.setComments(report.getANSWER().getValue().toString());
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
                                    rowReports.add(report);
                                }
                                // Each timesheet row gets an extra DATE entry holding dateValue.
                                // Its question id is empty and its answer id is "DATE".
                                REPORT_DATA dateReport = new REPORT_DATA();
                                QUESTION questionObject = new QUESTION();
                                questionObject.setID("");
                                questionObject.setVALUE("DATE");
                                ANSWER answer = new ANSWER();
                                answer.setValue(dateValue);
                                answer.setID("DATE");
                                dateReport.setANSWER(answer);
                                dateReport.setQUESTION(questionObject);
                                details.setDate(dateValue);
                                rowReports.add(dateReport);
                                timesheetRowReports.add(rowReports);
                                timesheetDetails.add(details);
                                ArrayList<ArrayList<String>> rows;
                                if (timesheetData.get(calendarField.getI_ID()) != null) {
                                    rows = timesheetData.get(calendarField.getI_ID());
                                } else {
                                    rows = new ArrayList<ArrayList<String>>();
                                }
                                rows.add(row);
                                timesheetData.put(calendarField.getI_ID(), rows);
                                Log.i(ReportFragment.class.getSimpleName(), "*****************************" + timesheetRowReports.toString());
                                openTimeSheet(calendarField);
                                actionButton.setEnabled(true);
                            } else {
                                actionButton.setEnabled(true);
                                if (collectedLabels.contains("REGEX")) {
                                    showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                    // The page is validated afresh, as for the other submit actions. The bill is
                    // submitted only when no validation labels are recorded. Otherwise nothing
                    // happens and no message is shown.
                    collectScrollLabels(actionButton);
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
                    // As for iAddBill: validated afresh, and the stock is submitted only when no
                    // validation labels are recorded. Otherwise nothing happens and no message is
                    // shown.
                    collectScrollLabels(actionButton);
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
                    // activity. An editable one saves only the note and then calls popBackStack().
                    if (!this.isEditable) {
                        actionButton.setEnabled(false);
                        collectScrollLabels(actionButton);
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            if (hasTabularField(category.getC_NAME())) {
                                int allEmpty = 1;
                                for (REPORT_DATA item : reportData) {
                                    // Here allEmpty is a flag as well. It stays 1 when every field
                                    // outside the row-entry ids is empty, and then nothing is
                                    // saved and the screen closes.
                                    if (!(displayItemIds.contains(item.getQUESTION().getID())) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        allEmpty = 0;
                                    }
                                }
                                if (allEmpty != 0) {
                                    Log.i(ReportFragment.class.getSimpleName(), "Cannot Add Empty Data");
                                    hostActivity.finish();
                                    return;
                                }
                                Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                                ArrayList<REPORT_DATA> filteredReports = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA report : reportData) {
                                    // A tabular field's answer becomes a list holding only its
                                    // last saved row group.
                                    if (reportsByKey.get(report.getQUESTION().getID()) != null) {
                                        ArrayList<ArrayList<REPORT_DATA>> reportsList = new ArrayList<ArrayList<REPORT_DATA>>();
                                        reportsList.add(reportsByKey.get(report.getQUESTION().getID()));
                                        report.getANSWER().setValue(reportsList);
                                        filteredReports.add(report);
                                    } else if (!(displayItemIds.contains(report.getQUESTION().getID()))) {
                                        filteredReports.add(report);
                                    }
                                }
                                reportData = filteredReports;
                                Log.i(ReportFragment.class.getSimpleName(), "****************** after" + reportData.toString());
                            }
                            saveNote();
                            saveSurveyForm();
                            hostActivity.finish();
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
                            } else {
                                showValidationErrors();
                            }
                        }
                    } else {
                        actionButton.setEnabled(false);
                        collectScrollLabels(actionButton);
                        if (collectedLabels.size() == 0) {
                            reportData = collectStandardDraftReports();
                            if (hasTabularField(category.getC_NAME())) {
                                int allEmpty = 1;
                                for (REPORT_DATA item : reportData) {
                                    if (!(displayItemIds.contains(item.getQUESTION().getID())) && !(item.getANSWER().getValue().toString()).equalsIgnoreCase("")) {
                                        allEmpty = 0;
                                    }
                                }
                                if (allEmpty != 0) {
                                    Log.i(ReportFragment.class.getSimpleName(), "Cannot Add Empty Data");
                                    hostActivity.getSupportFragmentManager().popBackStack();
                                    return;
                                }
                                Log.i(ReportFragment.class.getSimpleName(), "******************" + reportData.toString());
                                ArrayList<REPORT_DATA> filteredReports = new ArrayList<REPORT_DATA>();
                                for (REPORT_DATA report : reportData) {
                                    if (report.getQUESTION().getID().equalsIgnoreCase(listener.getQuestionId())) {
                                        report.getANSWER().setValue(tabularRowReports);
                                        filteredReports.add(report);
                                    } else if (!(displayItemIds.contains(report.getQUESTION().getID()))) {
                                        filteredReports.add(report);
                                    }
                                }
                                reportData = filteredReports;
                                Log.i(ReportFragment.class.getSimpleName(), "****************** after" + reportData.toString());
                            }
                            saveNote();
                            hostActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                            new SubmitWasteTasksTask().execute(actionButton.getB_ACTION_CODE());
                        } else {
                            actionButton.setEnabled(true);
                            if (collectedLabels.contains("REGEX")) {
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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
                    branchPageIndex++;
                    if (actionButton.getB_BRANCH() != null) {
                        for (int j = 0; j < pages.size(); j++) {
                            // Here we will do the comparison with actionButton.b_BRANCH and Page ID's.
                            if (pages.get(j).getP_ID().equalsIgnoreCase(actionButton.getB_BRANCH())) {
                                AppLogger.log(ReportFragment.class, "Curent page index:  639   " + pager.getCurrentItem());
                                // branchPageIndex is set to the index of the target page rather than
                                // counted up.
                                branchPageIndex = j;
                                pager.setCurrentItem(j);
                            }
                        }
                    }
                } else {

                    // Other branch buttons validate first and move to the first page whose id
                    // matches. The move is animated.
                    collectScrollLabels(actionButton);
                    if (collectedLabels.size() == 0) {
                        branchPageIndex++;
                        if (actionButton.getB_BRANCH() != null) {
                            for (int j = 0; j < pages.size(); j++) {
                                AppLogger.log(ReportFragment.class, "P_ID" + pages.get(j).getP_ID());
                                // Here we will do the comparison with actionButton.b_BRANCH and Page ID's.
                                if (pages.get(j).getP_ID().equalsIgnoreCase(actionButton.getB_BRANCH())) {
                                    AppLogger.log(ReportFragment.class, "Curent page index:  610" + pager.getCurrentItem());
                                    branchPageIndex = j;
                                    pager.setCurrentItem(j, true);
                                    AppLogger.log(ReportFragment.class, "Pages count:" + pager.getChildCount());
                                    AppLogger.log(ReportFragment.class, "j:" + j);

                                    AppLogger.log(ReportFragment.class, "after page index:" + pager.getCurrentItem());
                                    break;
                                }
                            }
                        }
                    } else {
                        if (collectedLabels.contains("REGEX")) {
                            showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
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

    /**
     * Chooses the location screen from I_LOC_DISP_MAP. 1 opens MCSMapActivity with
     * request code 2, 0 opens LLPGActivity with code 500, and any other value
     * falls back to MCSMapActivity. Without location permission nothing opens on this call; only
     * the permission request is made.
     */
    void openMapScreen(CustomEditText field) {
        int requestCode = 0;
        Intent mapIntent = null;

        if(hasLocationPermission()){
            // the app already has permission, just do stuff

            AppLogger.debug(ReportFragment.class, "LOC_DISP_MAP: " + field.getI_LOC_DISP_MAP());

            if (field.getI_LOC_DISP_MAP() == 1) {
                mapIntent = new Intent(hostActivity, MCSMapActivity.class);
                if (locationField.getI_ID() != null) {
                    mapIntent.putExtra("P_ITEM_ID", locationField.getI_ID());
                }
                if (categoryId != 0) {
                    mapIntent.putExtra("I_NEARBY_CATEGORY_ID", "" + categoryId);
                }
                if (SessionPrefs.getCouncilId(hostActivity) != null) {
                    mapIntent.putExtra("I_NEARBY_COUNCIL", SessionPrefs.getCouncilId(hostActivity));
                }
                if (field.getSHOW_COUNCIL_LOC() != null) {
                    // The map screen gets SHOW_COUNCIL_LOC as an int here, so a non-numeric value
                    // throws NumberFormatException. The "0" branch passes the same value as a
                    // String.
                    mapIntent.putExtra("SHOW_COUNCIL_LOC", Integer.parseInt(field.getSHOW_COUNCIL_LOC()));
                }
                ITEM item = new ITEM();
                item.setI_MAP_COPYRIGHTS(locationField.getI_MAP_COPYRIGHTS());
                item.setI_MAP_OVERLAY(locationField.getI_MAP_OVERLAY());
                item.setI_MAP_OVERLAY_URL(locationField.getI_MAP_OVERLAY_URL());
                item.setI_LAYERS(locationField.getI_LAYERS());
                mapIntent.putExtra("ITEM", item);

                if (locationField.getI_NEARBY_REPORT() != null) {
                    mapIntent.putExtra("I_NEARBY_REPORT", locationField.getI_NEARBY_REPORT());
                }
                // A previous pick is sent back only when both coordinates and geocodeResult are
                // set. coordinates[0] is latitude and coordinates[1] is longitude, matching the
                // LatLng constructor order.
                if (coordinates != null && geocodeResult != null) {
                    mapIntent.putExtra("address", address);
                    mapIntent.putExtra("Object", geocodeResult);
                    mapIntent.putExtra("USER_SELECTED_VALUE", new LatLng(coordinates[0], coordinates[1]));
                }

                AppLogger.debug(ReportFragment.class, tabBgColor + "");
                AppLogger.debug(ReportFragment.class, tabTextColor + "");

                mapIntent.putExtra("tab_bg_color", tabBgColor);
                mapIntent.putExtra("tab_text_color", tabTextColor);

                // request code of the map screen
                requestCode = 2;
            } else if (field.getI_LOC_DISP_MAP() == 0) {
                // CLEAR_TOP makes an existing LLPGActivity in the task come to the front, and the
                // activities above it are closed.
                mapIntent = new Intent(hostActivity, LLPGActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Without a current location fix this method returns and no screen opens.
                if (CurrentLocation.longitude != null && CurrentLocation.latitude != null) {
                    mapIntent.putExtra("CUR_LAT", CurrentLocation.latitude);
                    mapIntent.putExtra("CUR_LONG", CurrentLocation.longitude);


                    AppLogger.debug(ReportFragment.class, "SHOW_COUNCIL_LOC:" + field.getSHOW_COUNCIL_LOC());

                    if (field.getSHOW_COUNCIL_LOC() != null) {
                        mapIntent.putExtra("SHOW_COUNCIL_LOC", field.getSHOW_COUNCIL_LOC());
                    }


                    // request code of the address lookup screen
                    requestCode = 500;
                } else {
                    return;
                }

            } else {

                // Same extras as the "1" branch except SHOW_COUNCIL_LOC, which is never sent here.
                mapIntent = new Intent(hostActivity, MCSMapActivity.class);
                if (locationField.getI_ID() != null) {
                    mapIntent.putExtra("P_ITEM_ID", locationField.getI_ID());
                }
                if (categoryId != 0) {
                    mapIntent.putExtra("I_NEARBY_CATEGORY_ID", "" + categoryId);
                }
                if (SessionPrefs.getCouncilId(hostActivity) != null) {
                    mapIntent.putExtra("I_NEARBY_COUNCIL", SessionPrefs.getCouncilId(hostActivity));
                }

                ITEM item = new ITEM();
                item.setI_MAP_COPYRIGHTS(locationField.getI_MAP_COPYRIGHTS());
                item.setI_MAP_OVERLAY(locationField.getI_MAP_OVERLAY());
                item.setI_MAP_OVERLAY_URL(locationField.getI_MAP_OVERLAY_URL());
                item.setI_LAYERS(locationField.getI_LAYERS());
                mapIntent.putExtra("ITEM", item);


                if (locationField.getI_NEARBY_REPORT() != null) {
                    mapIntent.putExtra("I_NEARBY_REPORT", locationField.getI_NEARBY_REPORT());
                }
                if (coordinates != null && geocodeResult != null) {
                    mapIntent.putExtra("address", address);
                    mapIntent.putExtra("Object", geocodeResult);
                    mapIntent.putExtra("USER_SELECTED_VALUE", new LatLng(coordinates[0], coordinates[1]));
                }
                AppLogger.debug(ReportFragment.class, tabBgColor + "");
                AppLogger.debug(ReportFragment.class, tabTextColor + "");
                mapIntent.putExtra("tab_bg_color", tabBgColor);
                mapIntent.putExtra("tab_text_color", tabTextColor);
                requestCode = 2;
            }
            // Results from the two screens are told apart by request code, 2 or 500.
            startActivityForResult(mapIntent, requestCode);

        }else{

            requestLocationPermission();

        }

    }

    /**
     * answerText and answerId are parallel arrays, so a tapped position maps to the same lookup
     * entry in both. If any entry lacks a key, the JSONException is caught and no dialog appears.
     * An empty I_LOOKUPS shows a dialog with no choices.
     */
    private void showLookupDialog(JSONObject lookupDetail) {
        try {
            JSONArray lookups = lookupDetail.getJSONArray("I_LOOKUPS");
            final String[] answerText = new String[lookups.length()];
            final String[] answerId = new String[lookups.length()];
            for (int index = 0; index < lookups.length(); index++) {
                JSONObject answerObject = lookups.getJSONObject(index);
                answerText[index] = answerObject.getString("I_LU_ANSWER");
                answerId[index] = answerObject.getString("I_LU_ANSWER_LOOKUP_CODE_ID");

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    hostActivity);
            builder.setTitle(wasteField.getI_NAME());
            builder.setItems(answerText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // wasteField is read at tap time, so if the field is reassigned while the
                    // dialog is open, the answer goes to the new field. The visible text gets the
                    // answer and the value gets the lookup code id.
                    wasteField.setText(answerText[position]);
                    wasteField.setValue(answerId[position]);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the children of linearLayout depth first and turns each form view into a REPORT_DATA
     * entry in reportData. It also stores the view's text in answersByCode under the field code.
     * Failing fields are named in collectedLabels. Nothing here clears reportData, answersByCode
     * or collectedLabels, so a second walk over the same form appends to what the first one left.
     */
    private boolean validateLayout(LinearLayout linearLayout) {
        CustomEditText editText;
        // The returned flag is whatever the last child to set it chose. A failure seen earlier can
        // be overwritten by a later valid field, while collectedLabels keeps every failure.
        boolean isValid = true;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof CustomEditText) {
                editText = (CustomEditText) linearLayout.getChildAt(i);

                AppLogger.debug(ReportFragment.class, "----Report validation item name---->" + editText.getI_ID());
                REPORT_DATA item;
                QUESTION question;
                ANSWER answer;
                // The pattern check runs only when a pattern is set and the text is non-empty. An
                // empty field with a pattern falls through to the later branches, such as the
                // required check.
                if (editText.getI_REGEXP() != null && !editText.getText().toString().isEmpty()) {
                    // String.matches needs the whole text to match the pattern, not a substring. A
                    // mismatch returns at once with the marker "REGEX" instead of the field name,
                    // and invalidField points at that field. Children after it are not visited, so
                    // their answers are not collected.
                    if (!editText.getText().toString().matches(editText.getI_REGEXP())) {
                        AppLogger.debug(ReportFragment.class, "Regex:" + editText.getI_REGEXP());
                        AppLogger.debug(ReportFragment.class, "======validation falied==========3");
                        collectedLabels.add("REGEX");
                        invalidField = editText;
                        return false;
                    } else {
                        item = new REPORT_DATA();
                        question = new QUESTION();
                        answer = new ANSWER();
                        question.setID(editText.getI_ID());
                        question.setVALUE(editText.getI_NAME());
                        answer.setID("");
                        answer.setValue(editText.getText().toString());
                        if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                            item.setQUESTION(question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                        }
                        isValid = true;
                    }
                } else if (editText.getI_VALIDATION_TYPE() != null && editText.getI_VALIDATION_TYPE().equalsIgnoreCase("VALUE_BETWEEN")) {
                    // Empty text skips the range check; a required field is then reported by name.
                    if (!editText.getText().toString().equals("")) {
                        // Integer.parseInt throws NumberFormatException when either bound is not a
                        // whole number. Text that is not one, for example "2.5", is out of range.
                        // Bounds are inclusive: with min 1 and max 10, "1" and "10" pass and "11"
                        // fails.
                        int i_min_val = Integer.parseInt(editText.getI_MIN_VAL());
                        int i_max_val = Integer.parseInt(editText.getI_MAX_VAL());
                        boolean inRange;
                        try {
                            int userdata = Integer.parseInt(editText.getText().toString());
                            inRange = userdata <= i_max_val && userdata >= i_min_val;
                        } catch (NumberFormatException e) {
                            inRange = false;
                        }

                        if (inRange) {
                            item = new REPORT_DATA();
                            question = new QUESTION();
                            answer = new ANSWER();
                            question.setID(editText.getI_ID());
                            question.setVALUE(editText.getI_NAME());
                            answer.setID("");
                            answer.setValue(editText.getText().toString());
                            if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                                item.setQUESTION(question);
                                item.setANSWER(answer);
                                reportData.add(item);
                                answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                            }
                            isValid = true;
                        } else {

                            AppLogger.debug(ReportFragment.class, "======validation falied==========1");
                            collectedLabels.add("REGEX");
                            invalidField = editText;
                            return false;
                        }
                    } else if ("1".equalsIgnoreCase(editText.getI_IS_REQUIRED())) {
                        isValid = false;
                        collectedLabels.add(editText.getI_NAME());
                    }
                } else if (editText.getText() != null && editText.getI_CODE().equalsIgnoreCase("EMAIL")) {
                    // failsPattern is true only when a pattern exists and the text fails it.
                    // Without a pattern any email text is accepted, and an empty required one is
                    // reported by name.
                    boolean failsPattern = editText.getI_REGEXP() != null && !editText.getText().toString().matches(editText.getI_REGEXP());
                    if (!failsPattern) {
                        if (editText.getText() != null && editText.getText().toString().length() > 0) {
                            REPORT_DATA emailItem = new REPORT_DATA();
                            QUESTION emailQuestion = new QUESTION();
                            ANSWER emailAnswer = new ANSWER();

                            emailQuestion.setID(editText.getI_ID());
                            emailQuestion.setVALUE(editText.getI_NAME());
                            emailAnswer.setID("");
                            emailAnswer.setValue(editText.getText().toString());
                            if (!((String) emailAnswer.getValue()).equalsIgnoreCase("")) {

                                emailItem.setQUESTION(emailQuestion);
                                emailItem.setANSWER(emailAnswer);
                                reportData.add(emailItem);
                                answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                            }
                            isValid = true;
                        } else if ("1".equalsIgnoreCase(editText.getI_IS_REQUIRED())) {
                            isValid = false;
                            collectedLabels.add(editText.getI_NAME());
                        }
                    } else {
                        collectedLabels.add("REGEX");
                        invalidField = editText;
                        return false;
                    }
                } else if ((editText.getI_IS_REQUIRED() != null)
                        && (editText.getI_IS_REQUIRED().equalsIgnoreCase("1"))
                        && (editText.getText().toString() != null)
                        && (editText.getText().toString().equalsIgnoreCase(""))) {
                    // Mandatory field is empty
                    AppLogger.debug(ReportFragment.class, "IMAGE PICKER:" + editText.getI_TYPE());
                    // The parent is cached on first use and reused by later calls.
                    if (container == null) {
                        container = (LinearLayout) editText.getParent();
                    }
                    // An image picker counts as filled when the first child of a
                    // HorizontalScrollView beside it holds at least one view. That first child
                    // must be a LinearLayout, or the cast throws.
                    if ((editText.getI_TYPE() != null && (editText.getI_TYPE().equals("IMAGE_PICKER")) && container != null)) {
                        imagePickerId = editText.getI_ID();
                        isPrimary = editText.getI_IS_PRIMARY();
                        imagePickerCode = editText.getI_CODE();
                        draftValues.put("draft_report_is_primary", isPrimary);
                        draftValues.put("draft_report_imagepicker_id", imagePickerId);
                        draftValues.put("draft_report_imagepicker_code", imagePickerCode);
                        answersByCode.put("draft_report_is_primary", isPrimary);
                        answersByCode.put("draft_report_imagepicker_id", imagePickerId);
                        answersByCode.put("draft_report_imagepicker_code", imagePickerCode);
                        container = (LinearLayout) editText.getParent();
                        AppLogger.debug(ReportFragment.class, "imageEditorCode:" + imagePickerCode);
                        // Every HorizontalScrollView in the container sets isValid, so with
                        // several strips the last one decides. Each empty strip adds the picker
                        // name again.
                        for (int j = 0; j < container.getChildCount(); j++) {
                            if (container.getChildAt(j) instanceof HorizontalScrollView) {
                                LinearLayout evidenceLayout = (LinearLayout) ((HorizontalScrollView) container.getChildAt(j)).getChildAt(0);
                                AppLogger.debug(ReportFragment.class, "Evidence count:" + evidenceLayout.getChildCount());
                                if (evidenceLayout.getChildCount() > 0) {
                                    isValid = true;
                                } else {
                                    isValid = false;
                                    collectedLabels.add(editText.getI_NAME());
                                }
                            }
                        }

                    } else if (editText.getI_VALIDATION_TYPE() != null && editText.getI_VALIDATION_TYPE().equalsIgnoreCase("VALUE_BETWEEN")) {
                        if (editText.getText() != null && !editText.getText().toString().equals("")) {
                            int i_min_val = Integer.parseInt(editText.getI_MIN_VAL());
                            int i_max_val = Integer.parseInt(editText.getI_MAX_VAL());
                            int userdata = Integer.parseInt(editText.getText().toString());

                            if (userdata <= i_max_val && userdata >= i_min_val) {
                                item = new REPORT_DATA();
                                question = new QUESTION();
                                answer = new ANSWER();
                                question.setID(editText.getI_ID());
                                question.setVALUE(editText.getI_NAME());
                                answer.setID("");
                                answer.setValue(editText.getText().toString());
                                if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                                    item.setQUESTION(question);
                                    item.setANSWER(answer);
                                    reportData.add(item);
                                    answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                                }
                                isValid = true;
                            } else {
                                AppLogger.debug(ReportFragment.class, "======validation falied==========2");
                                collectedLabels.add(editText.getI_ERR_MSG());
                                isValid = false;
                            }
                        }
                    } else if ((editText.getI_TYPE() != null) && editText.getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                        ProductsDrafts productsDrafts;
                        // Drafts are read from the file suffixed with "_" plus the question id,
                        // while the copy below is written under the session draft key.
                        if ((editText.getI_IS_REQUIRED() != null) && (editText.getI_IS_REQUIRED().equalsIgnoreCase("1"))) {
                            productsDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (editText.getI_ID()));


                            if (productsDrafts != null) {
                                PRODUCT_ORDER product_order = null;
                                HashMap<String, PRODUCT_ORDER> productOrders = productsDrafts.getListOfProducts();
                                AppLogger.debug(ReportFragment.class, "====mUserDetailsMap====" + draftData);
                                // The lookup key depends on whether a draft is loaded. For
                                // categoryId 12 and code "PO" it is "draft_12_PO" with draftData
                                // set and "12_PO" without.
                                if (draftData != null) {
                                    productOrderKey = "draft_" + categoryId + "_" + (editText.getI_CODE());
                                } else {
                                    productOrderKey = categoryId + "_" + (editText.getI_CODE());
                                }
                                AppLogger.debug(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);
                                product_order = productOrders.get(productOrderKey);

                                // A stored order with an empty order list fails the field. A
                                // missing order or missing orders object adds no label here.
                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() == 0) {
                                        collectedLabels.add(editText.getI_NAME());
                                        isValid = false;
                                    }

                                item = new REPORT_DATA();
                                question = new QUESTION();
                                answer = new ANSWER();


                                AppLogger.debug(ReportFragment.class, product_order + "************" + (editText.getI_CODE()));

                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() != 0) {
                                        // Totals are summed over all lines, and each line is
                                        // renumbered from 1. Example: lines with totals 100 and 50
                                        // and taxes 18 and 9 give a total tax of 27 and a grand
                                        // total of 177. Both values pass through
                                        // SessionPrefs.formatAmount.
                                        Double paid_amount = 0d, total_tax = 0d;

                                        for (int lineIndex = 0; lineIndex < product_order.getOrders().getOrder().size(); lineIndex++) {
                                            paid_amount = paid_amount + product_order.getOrders().getOrder().get(lineIndex).getTotal();
                                            product_order.getOrders().getOrder().get(lineIndex).setSrno(lineIndex + 1);
                                            total_tax = total_tax + product_order.getOrders().getOrder().get(lineIndex).getTax();
                                        }

                                        Double final_total = paid_amount + total_tax;

                                        product_order.getOrders().setGrand_total(SessionPrefs.formatAmount(final_total));

                                        product_order.getOrders().setTotal_tax(SessionPrefs.formatAmount(total_tax));

                                        // The order is put back under the bare question code,
                                        // although it was read with productOrderKey, so the saved
                                        // map can hold both keys.
                                        productOrders.put((editText.getI_CODE()), product_order);


                                        productsDrafts.setListOfProducts(productOrders);

                                        // The drafts are written and then read back from the same
                                        // file, and the answer takes the order from the read-back
                                        // copy under productOrderKey. productOrders is cleared
                                        // only after the write, so the file keeps its entries.
                                        boolean isSerialized = ObjectStorage.save(productsDrafts,
                                                hostActivity, "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        AppLogger.debug(ReportFragment.class, "isSerialized:" + isSerialized);

                                        ProductsDrafts savedProductsDrafts = (ProductsDrafts) ObjectStorage.load(
                                                ProductsDrafts.class.getSimpleName(),
                                                hostActivity,
                                                "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        productOrders.clear();

                                        product_order = savedProductsDrafts.getListOfProducts().get(
                                                productOrderKey);

                                        item = new REPORT_DATA();
                                        question = new QUESTION();
                                        answer = new ANSWER();
                                        question.setID(editText.getI_ID());
                                        question.setVALUE(editText.getI_NAME());

                                        AppLogger.debug(ReportFragment.class, "anser id is---->" + findAnswerLookupCodeId(editText.getI_CODE(), editText.getText().toString()));
                                        answer.setID("");
                                        // The answer value is the whole PRODUCT_ORDER object
                                        // rather than a string, and its ID stays empty. The
                                        // looked-up answer id only feeds the log line.
                                        answer.setValue(product_order);

                                        item.setQUESTION(question);
                                        item.setANSWER(answer);
                                        reportData.add(item);

                                        draftValues.put(editText.getI_ID(), editText.getText().toString());


                                    }

                            } else {
                                // A required product order with no draft file for its question id
                                // is reported by name.
                                collectedLabels.add(editText.getI_NAME());
                                isValid = false;
                            }
                        } else {

                            // Optional product orders are collected the same way but never
                            // reported as missing.
                            item = new REPORT_DATA();
                            question = new QUESTION();
                            answer = new ANSWER();

                            productsDrafts = (ProductsDrafts) ObjectStorage.load(
                                    ProductsDrafts.class.getSimpleName(),
                                    hostActivity,
                                    "_" + (editText.getI_ID()));


                            if (productsDrafts != null) {
                                HashMap<String, PRODUCT_ORDER> productOrders = productsDrafts.getListOfProducts();
                                AppLogger.debug(ReportFragment.class, "====mUserDetailsMap====" + draftData);
                                if (draftData != null) {
                                    productOrderKey = "draft_" + categoryId + "_" + (editText.getI_CODE());
                                } else {
                                    productOrderKey = categoryId + "_" + (editText.getI_CODE());
                                }
                                AppLogger.debug(ReportFragment.class, "===mKeyToRetriveProductOrder===" + productOrderKey);
                                PRODUCT_ORDER product_order = productOrders.get(productOrderKey);

                                AppLogger.debug(ReportFragment.class, product_order + "************" + (editText.getI_CODE()));

                                if (product_order != null && product_order.getOrders() != null)
                                    if (product_order.getOrders().getOrder().size() != 0) {

                                        item = new REPORT_DATA();
                                        question = new QUESTION();
                                        answer = new ANSWER();

                                        Double paid_amount = 0d, total_tax = 0d;

                                        for (int lineIndex = 0; lineIndex < product_order.getOrders().getOrder().size(); lineIndex++) {
                                            paid_amount = paid_amount + product_order.getOrders().getOrder().get(lineIndex).getTotal();
                                            product_order.getOrders().getOrder().get(lineIndex).setSrno(lineIndex + 1);
                                            total_tax = total_tax + product_order.getOrders().getOrder().get(lineIndex).getTax();
                                        }

                                        Double final_total = paid_amount + total_tax;

                                        product_order.getOrders().setGrand_total(SessionPrefs.formatAmount(final_total));

                                        product_order.getOrders().setTotal_tax(SessionPrefs.formatAmount(total_tax));

                                        productOrders.put((editText.getI_CODE()), product_order);


                                        productsDrafts.setListOfProducts(productOrders);

                                        boolean isSerialized = ObjectStorage.save(productsDrafts,
                                                hostActivity, "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        AppLogger.debug(ReportFragment.class, "isSerialized:" + isSerialized);

                                        ProductsDrafts savedProductsDrafts = (ProductsDrafts) ObjectStorage.load(
                                                ProductsDrafts.class.getSimpleName(),
                                                hostActivity,
                                                "_" + (SessionPrefs.getDraftKey(hostActivity)));
                                        productOrders.clear();

                                        product_order = savedProductsDrafts.getListOfProducts().get(
                                                productOrderKey);

                                        item = new REPORT_DATA();
                                        question = new QUESTION();
                                        answer = new ANSWER();
                                        question.setID(editText.getI_ID());
                                        question.setVALUE(editText.getI_NAME());

                                        AppLogger.debug(ReportFragment.class, "anser id is---->" + findAnswerLookupCodeId(editText.getI_CODE(), editText.getText().toString()));
                                        answer.setID("");
                                        answer.setValue(product_order);

                                        item.setQUESTION(question);
                                        item.setANSWER(answer);
                                        reportData.add(item);

                                        draftValues.put(editText.getI_ID(), editText.getText().toString());


                                    }

                            }
                        }

                    } else {
                        // Any other required field left empty is reported by name.
                        isValid = false;
                        collectedLabels.add(editText.getI_NAME());
                    }
                } else {
                    answer = new ANSWER();
                    item = new REPORT_DATA();
                    question = new QUESTION();

                    if ((editText.getI_TYPE() != null)
                            && editText.getI_TYPE().equals("CHECKBOX")
                            && (editText.getText() != null)
                            && (!editText.getText().toString().equals(""))) {

                        checkboxId = editText.getI_ID();

                        // Checkbox text is a comma-separated list of selected answers. Each one is
                        // matched, ignoring case, against the lookup answers, and the matching
                        // lookup code ids are joined with ":". Example: "Red,Blue" where Red has
                        // id 4 and Blue has id 7 gives "4:7". A selection with no matching lookup
                        // adds nothing, so with no match at all the ID stays empty. The split
                        // keeps spaces, so "Red, Blue" matches only "Red".
                        String[] selectedItems = editText.getText().toString().split(",");

                        String ansID = "";
                        for (int selectedIndex = 0; selectedIndex < selectedItems.length; selectedIndex++) {

                            for (int j = 0; j < editText.getI_LOOKUPS_LIST().size(); j++) {

                                if ((editText.getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER()) != null) {
                                    if (selectedItems[selectedIndex].equalsIgnoreCase(editText.getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER())) {
                                        ansID += editText.getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER_LOOKUP_CODE_ID() + ":";
                                    }
                                }
                            }
                        }
                        // Drops the trailing ":" left by the loop. It is skipped when nothing
                        // matched, since substring(0, -1) would throw.
                        if (ansID.length() > 0) {
                            ansID = ansID.substring(0, ansID.length() - 1);
                        }

                        QUESTION checkboxQuestion = new QUESTION();
                        ANSWER checkboxAnswer = new ANSWER();
                        REPORT_DATA checkboxItem = new REPORT_DATA();

                        AppLogger.debug(ReportFragment.class, "view.getI_ID()---------------" + editText.getI_ID());

                        checkboxQuestion.setID(editText.getI_ID());
                        checkboxQuestion.setVALUE(editText.getI_NAME());

                        checkboxAnswer.setID(ansID);
                        checkboxAnswer.setValue((editText.getText().toString()));

                        checkboxItem.setQUESTION(checkboxQuestion);
                        checkboxItem.setANSWER(checkboxAnswer);
                        reportData.add(checkboxItem);
                        answersByCode.put(editText.getI_CODE(), editText.getText().toString());

                    } else if ((editText.getI_TYPE() != null) && (
                            editText.getI_TYPE().equals("SELECT_LIST") ||
                                    ((editText.getI_TYPE().equalsIgnoreCase(FieldType.TOGGLE_SWITCH.getCode())))
                    )) {

                        // getI_IS_REQUIRED() is dereferenced without a null check here and in the
                        // BOOKING branch. A required empty list is reported in collectedLabels,
                        // yet isValid is still set to true after this chain.
                        if ((editText.getI_IS_REQUIRED().equalsIgnoreCase("1"))
                                && ((editText.getText()) != null
                                && (editText.getText().toString().equals("")))) {

                            collectedLabels.add(editText.getI_NAME());

                        } else {

                            item = new REPORT_DATA();
                            question = new QUESTION();
                            answer = new ANSWER();
                            question.setID(editText.getI_ID());
                            question.setVALUE(editText.getI_NAME());
                            AppLogger.debug(ReportFragment.class, "anser id is---->" + findAnswerLookupCodeId(editText.getI_ID(), editText.getText().toString()));
                            answer.setID(findAnswerLookupCodeId(editText.getI_ID(), editText.getText().toString()));
                            answer.setValue(editText.getText().toString());

                            if (editText.getText().toString().length() > 0) {
                                item.setQUESTION(question);
                                item.setANSWER(answer);
                                reportData.add(item);
                                answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                            }

                        }
                    } else if ((editText.getI_TYPE() != null) && editText.getI_TYPE().equalsIgnoreCase("BOOKING")) {
                        // A booking is judged by its facility id, not its text. A required booking
                        // with no facility id is reported by name.
                        if ((editText.getI_IS_REQUIRED().equalsIgnoreCase("1"))
                                && ((editText.getFACILITY_ID() == null) || (editText.getFACILITY_ID().equals("")))) {
                            collectedLabels.add(editText.getI_NAME());
                        } else {

                            QUESTION bookingQuestion = new QUESTION();
                            ANSWER bookingAnswer = new ANSWER();
                            REPORT_DATA bookingItem = new REPORT_DATA();


                            bookingQuestion.setID(editText.getI_ID());
                            bookingQuestion.setVALUE(editText.getI_NAME());

                            AppLogger.debug(ReportFragment.class, "anser id is---->" + findAnswerLookupCodeId(editText.getI_ID(), editText.getText().toString()));
                            // The answer ID is the facility id followed by the literal "[][]".
                            // When the text is empty the entry is not added, even if a facility id
                            // is set.
                            bookingAnswer.setID(editText.getFACILITY_ID() + "[][]");

                            bookingAnswer.setValue((editText.getText().toString()));

                            if (editText.getText().toString().length() > 0) {
                                bookingItem.setQUESTION(bookingQuestion);
                                bookingItem.setANSWER(bookingAnswer);
                                reportData.add(bookingItem);
                                answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                            }
                        }
                    }
                    else if ((editText.getI_TYPE() != null) && editText.getI_TYPE().equalsIgnoreCase("LOCATION_PICKER")) {

                        LOCATION_VALUE locationValue = new LOCATION_VALUE();

                        LOCATION_DATA location_data = null;
                        boolean hasLocation = true;

                        // A display flag of 0 takes the location stored on the field itself. Any
                        // other value takes the fragment's locationData, and only when both its
                        // latitude and longitude are set.
                        if (editText.getI_LOC_DISP_MAP() == 0) {
                            location_data = editText.getLocation_data();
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

                            question.setID(editText.getI_ID());
                            question.setVALUE(editText.getI_NAME());

                            answer.setID("");
                            answer.setValue(locationValue);

                            item.setQUESTION(question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            // answersByCode gets the field text, not the coordinates.
                            answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                        }
                    } else if ((editText.getI_TYPE() != null) && editText.getI_TYPE().equals("IMAGE_PICKER")) {
                        // Image pickers reaching this branch add no report entry. Only their id
                        // and code are kept in the draft and answer maps.
                        imagePickerId = editText.getI_ID();
                        imagePickerCode = editText.getI_CODE();
                        draftValues.put("draft_report_imagepicker_id", imagePickerId);
                        draftValues.put("draft_report_imagepicker_code", imagePickerCode);
                        answersByCode.put("draft_report_imagepicker_id", imagePickerId);
                        answersByCode.put("draft_report_imagepicker_code", imagePickerCode);
                    } else if ((editText.getI_TYPE() != null) && editText.getI_TYPE().equalsIgnoreCase("PRODUCT_ORDER")) {
                        ProductsDrafts productsDrafts;
                        // A required order is looked up by the same key as in the required-empty
                        // branch above ("draft_" prefix while a draft is open). A required order
                        // with no draft file, no entry, no orders object or no lines is reported
                        // by name.
                        if ((editText.getI_IS_REQUIRED() != null) && (editText.getI_IS_REQUIRED().equalsIgnoreCase("1"))) {
                            productsDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (editText.getI_ID()));
                            PRODUCT_ORDER product_order;
                            if (productsDrafts == null
                                    || (product_order = productsDrafts.getListOfProducts().get((draftData != null ? "draft_" : "") + categoryId + "_" + editText.getI_CODE())) == null
                                    || product_order.getOrders() == null
                                    || product_order.getOrders().getOrder().size() == 0) {
                                collectedLabels.add(editText.getI_NAME());
                            }
                        } else {
                            productsDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity, "_" + (editText.getI_ID()));
                            if (productsDrafts != null) {
                                PRODUCT_ORDER product_order = productsDrafts.getListOfProducts().get(categoryId + "_" + editText.getI_CODE());
                                if (product_order != null && product_order.getOrders() != null) {
                                    product_order.getOrders().getOrder().size();
                                }
                            }
                        }

                    } else {

                        // Any other type is sent as plain text, and only when it is non-empty.
                        question.setID(editText.getI_ID());
                        question.setVALUE(editText.getI_NAME());
                        answer.setID("");
                        answer.setValue(editText.getText().toString());
                        if (!((editText.getText().toString()).equals(""))) {
                            item.setQUESTION(question);
                            item.setANSWER(answer);
                            reportData.add(item);
                            answersByCode.put(editText.getI_CODE(), editText.getText().toString());
                        }
                    }
                    isValid = true;
                }
                // This runs for every edit field after its answer has been collected, and category
                // must be non-null. When the form has a CALENDAR field (hasCalendarField), the field fails
                // unless timesheetRowReports has entries or isAutoExecute(-1) is true. The answer already
                // added stays in reportData.
                if (hasCalendarField(category.getC_NAME())) {
                    if (timesheetRowReports.size() == 0 && !isAutoExecute(-1)) {
                        invalidField = editText;
                        collectedLabels.add(editText.getI_NAME());
                        return false;
                    }
                }
            } else if (linearLayout.getChildAt(i) instanceof CustomRadioGroup) {

                CustomRadioGroup radioGroup = (CustomRadioGroup) linearLayout.getChildAt(i);

                // getCheckedRadioButtonId() returns -1 when no button is checked.
                // getI_IS_REQUIRED() must be non-null.
                AppLogger.debug(ReportFragment.class, "CustomRadion BUtton is========>" + radioGroup.getCheckedRadioButtonId());
                if ((radioGroup.getI_IS_REQUIRED().equalsIgnoreCase("1")) && (radioGroup.getCheckedRadioButtonId() == -1)) {
                    isValid = false;
                    collectedLabels.add(radioGroup.getI_NAME());
                } else if (radioGroup.getCheckedRadioButtonId() != -1) {
                    REPORT_DATA item = new REPORT_DATA();
                    QUESTION question = new QUESTION();
                    ANSWER answer = new ANSWER();
                    question.setID(radioGroup.getI_ID());
                    question.setVALUE(radioGroup.getI_NAME());
                    RadioButton checkedButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    // The answer ID is the Android view id of the checked button as a string, not
                    // a lookup code.
                    answer.setID(radioGroup.getCheckedRadioButtonId() + "");
                    answer.setValue(((checkedButton.getText().toString())));
                    item.setQUESTION(question);
                    item.setANSWER(answer);
                    reportData.add(item);
                    answersByCode.put(radioGroup.getI_CODE(), checkedButton.getText().toString());
                    isValid = true;
                }
            } else if ((linearLayout.getChildAt(i) instanceof CustomSpinner)) {

                CustomSpinner spinner = (CustomSpinner) linearLayout.getChildAt(i);
                // String.valueOf turns a null selection into "null", so this line does not throw.
                AppLogger.debug(ReportFragment.class, "Crash:" + String.valueOf((spinner.getSelectedItem())));
                if ((spinner.getI_IS_REQUIRED().equalsIgnoreCase("1"))
                        && (spinner.getSelectedItem() == null)) {

                    isValid = false;
                    collectedLabels.add(spinner.getI_NAME());
                } else if (spinner.getSelectedItem() != null) {
                    REPORT_DATA item = new REPORT_DATA();
                    QUESTION question = new QUESTION();

                    ANSWER answer = new ANSWER();
                    question.setID(spinner.getI_ID());
                    question.setVALUE(spinner.getI_NAME());
                    answer.setID(findAnswerLookupCodeId(spinner.getI_ID(), spinner.getSelectedItem().toString()));
                    answer.setValue(((spinner.getSelectedItem().toString())));
                    // A selection equal, ignoring case, to the NULL_LOV text or the placeholder is
                    // not reported but still leaves isValid true. textMessages must be set before
                    // any spinner with a selection is validated.
                    if (!spinner.getSelectedItem().toString().equalsIgnoreCase(textMessages.getNULL_LOV())
                            && !spinner.getSelectedItem().toString().equalsIgnoreCase(spinner.getI_PLACEHOLDER())) {
                        item.setQUESTION(question);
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
                    QUESTION question = new QUESTION();

                    ANSWER answer = new ANSWER();
                    question.setID(customDateTimeField.getI_ID());
                    question.setVALUE(customDateTimeField.getI_NAME());
                    if (customDateTimeField.getI_KEYBOARD_TYPE() != null) {
                        customDateTimeField.getI_KEYBOARD_TYPE().equalsIgnoreCase("DATETIME");
                    }
                    answer.setID("");
                    answer.setValue(customDateTimeField.getText().toString());
                    if (!((String) answer.getValue()).equalsIgnoreCase("")) {
                        item.setQUESTION(question);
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

    /**
     * Returns the item's I_LU_ANSWER_CODE, while findAnswerLookupCodeId returns
     * I_LU_ANSWER_LOOKUP_CODE_ID for the same match. Gives null when no region holds itemId, the
     * item is missing, or no value matches name.
     */
    private String findAnswerCode(String itemId, String name) {

        AppLogger.debug(ReportFragment.class, " 4235 itemCode: " + itemId);

        REGION reg = findRegionByItemId(itemId);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                if (item.getI_ID().equals(itemId)) {

                    AppLogger.debug(ReportFragment.class, "4248 REgion Item: " + item.getI_ID());

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = SessionPrefs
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
        return null;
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

                    AppLogger.debug(getClass(), "Image clicked ");
                    ViewImageFragment viewImageFragment = new ViewImageFragment(view.getTag().toString());
                    ft = hostActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(com.zi.VedaAyurgram.R.id.content_frame, viewImageFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }


            } else {

                if (view.getTag().toString().endsWith(".mp4") || view.getTag().toString().endsWith(".3gp")) {

                    Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                    intent.putExtra("VIDEO_URL", view.getTag().toString());
                    startActivity(intent);

                } else {


                    AppLogger.debug(getClass(), "Image clicked ");
                    ViewImageFragment viewImageFragment = new ViewImageFragment(view.getTag().toString());
                    ft = hostActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(com.zi.VedaAyurgram.R.id.realtabcontent, viewImageFragment);
                    ft.addToBackStack(null);
                    ft.commit();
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

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        // The container depends on the host: TaskCreateActivity uses content_view, anything else
        // realtabcontent. The fragment is tagged "PRODUCT_CART".
        transaction.add(hostActivity instanceof TaskCreateActivity ? com.zi.VedaAyurgram.R.id.content_view : com.zi.VedaAyurgram.R.id.realtabcontent, productCartFragment, "PRODUCT_CART");
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();
    }

    //get total save evidences count

    private int countEvidence(HashMap<String, ArrayList<EvidenceImagePaths>> allEvidence) {

        int totalEvidenceCount = 0;

        if (allEvidence != null && allEvidence.size() > 0) {

            totalEvidenceCount = 0;

            for (Map.Entry<String, ArrayList<EvidenceImagePaths>> entry : allEvidence.entrySet()) {

                AppLogger.debug(ReportFragment.class, " ID: " + entry.getKey());

                ArrayList<EvidenceImagePaths> paths_array = entry.getValue();

                totalEvidenceCount = totalEvidenceCount + paths_array.size();

                AppLogger.debug(ReportFragment.class, "=======================Image Picker ID===============" + entry.getKey());

                // This loop only logs each evidence entry and does not change the count.
                for (int i = 0; i < paths_array.size(); i++) {

                    AppLogger.debug(ReportFragment.class, "Image Picker ID:" + paths_array.get(i).getEvidence_id());

                    AppLogger.debug(ReportFragment.class, "Image Picker Code:" + paths_array.get(i).getEvidence_code());

                    AppLogger.debug(ReportFragment.class, "Image Picker IS Primary:" + paths_array.get(i).getIs_primary());

                    AppLogger.debug(ReportFragment.class, "Image Picker Image Path:" + paths_array.get(i).getImagePath());
                }
                AppLogger.debug(ReportFragment.class, "===============================================");

            }
        }

        AppLogger.debug(ReportFragment.class, "Total Evidence count: " + totalEvidenceCount);

        return totalEvidenceCount;
    }

    /**
     * Maps a displayed answer back to its lookup code id. The Priority type is checked first, so a
     * Priority item never reaches the I_CODE branches. Gives null when nothing matches.
     */
    private String findAnswerLookupCodeId(String itemId, String name) {

        AppLogger.debug(ReportFragment.class, "4191 " +
                "temCode: " + itemId);
        REGION reg = findRegionByItemId(itemId);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                if (item.getI_ID().equals(itemId)) {

                    AppLogger.debug(ReportFragment.class, "4202 REgion Item: " + item.getI_ID());

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = SessionPrefs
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

                        LookupValues value = SessionPrefs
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

                        LookupValues value = SessionPrefs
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

                        LookupValues value = SessionPrefs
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
                        LookupValues value = SessionPrefs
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
                        LookupValues value = SessionPrefs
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
        return null;
    }

    /**
     * Opens the time sheet with the rows already saved for this item. Needs at least one page,
     * because pages.get(calendarItemsPageIndex) is read even when no page id matches.
     */
    private void openTimeSheet(CustomEditText customEditText) {
        Intent intent = new Intent(getActivity(), TimeSheetActivity.class);
        Bundle bundle = new Bundle();
        String displayItems = "";
        for (int i = 0; i < pages.size(); i++) {
            // Page ids are compared ignoring case. If none matches, calendarItemsPageIndex keeps its previous
            // value, starting at 0, and displayItems stays "".
            if (pages.get(i).getP_ID().equalsIgnoreCase(customEditText.getI_PAGE_IDS())) {
                //for display_items
                calendarItemsPageIndex = i;

                displayItems = customEditText.getI_DISP_ITEMS();

                break;
            }


        }

        if (displayItems != null) {

            // Display items are colon-separated. For example, "A:B:C" adds A, B and C. They are
            // appended to the field, and the field is not cleared here, so ids from earlier calls
            // remain.
            StringTokenizer tokenizer = new StringTokenizer(displayItems, ":");
            while (tokenizer.hasMoreTokens()) {
                displayItemIds.add(tokenizer.nextToken());
            }

            Log.e(ReportHelper.class.getSimpleName(), "****************ZI" + displayItemIds);
        }

        headerNames.clear();
        headerNames = collectPageLabels(pages.get(calendarItemsPageIndex), displayItemIds);

        AppLogger.debug(ReportFragment.class, "DISPLAY_ITEM_IDS:" + displayItems);

        AppLogger.debug(ReportFragment.class, "PAGE_ID:" + customEditText.getI_PAGE_IDS());

        // Get the list of rows for this item

        ArrayList<ArrayList<String>> values = new ArrayList<ArrayList<String>>();

        AppLogger.debug(ReportFragment.class, "HashMap: " + String.valueOf(tabularData));

        // Rows come from timesheetData keyed by the item id. Without saved rows an empty list is sent.
        if (timesheetData.get(customEditText.getI_ID()) != null) {

            values = timesheetData.get(customEditText.getI_ID());

            AppLogger.debug(ReportFragment.class, customEditText.getI_ID() + " :ArrayList: " + String.valueOf(values));
        }

        // Send the data in a bundle and open the time sheet for result

        bundle.putStringArrayList("data_header", headerNames);
        // The column count always equals the number of headers sent.
        bundle.putInt("data_column_count", headerNames.size());
        bundle.putSerializable("data_tabular_list", values);
        intent.putExtra("bundle", bundle);
        // 31 is the request code the time sheet result comes back with.
        startActivityForResult(intent, 31);

    }

    /**
     * Unlike the other two lookups, this one logs every region item. It skips the search only when
     * I_LOOKUPS is null.
     */
    private String findItemLookupCode(String itemId, String name) {

        AppLogger.debug(ReportFragment.class, name + "4143 itemCode: " + itemId);
        REGION reg = findRegionByItemId(itemId);
        if (reg != null) {

            for (ITEM item : reg.getITEMS()) {

                AppLogger.debug(ReportFragment.class, "REgion Item: " + item.getI_ID());

                if (item.getI_ID().equals(itemId)) {

                    if (item.getI_TYPE().equalsIgnoreCase("Priority")) {

                        LookupValues value = SessionPrefs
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
        return null;
    }

    /**
     * Shows the pick options dialog. The audio and video buttons are hidden, so only the first two
     * choices and cancel are offered.
     */
    private void showLocationOptions(final CustomEditText editText) {
        final Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.zi.VedaAyurgram.R.layout.image_pick_options);
        dialog.show();

        ViewUtils.applyStyle(dialog.findViewById(com.zi.VedaAyurgram.R.id.mainregitrationFailedLayout));

        Button alertTakePhoto = dialog.findViewById(com.zi.VedaAyurgram.R.id.alertTakePhoto);
        Button alertPickFromGallery = dialog.findViewById(com.zi.VedaAyurgram.R.id.alertPickFromGallery);
        Button alertRecordVideo = dialog.findViewById(com.zi.VedaAyurgram.R.id.alertRecordVideo);
        Button alertCancelBtn = dialog.findViewById(com.zi.VedaAyurgram.R.id.alertCancelBtn);
        Button alertRecordAudio = dialog.findViewById(com.zi.VedaAyurgram.R.id.alertRecordAudio);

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
            LinearLayout pageLayout = (LinearLayout) pageViews.get(index);

            for (int l = 0; l < pageLayout.getChildCount(); l++) {
                // view child

                if (pageLayout.getChildAt(l) instanceof ScrollView) {

                    // Scroll area
                    ScrollView scrollView = (ScrollView) pageLayout.getChildAt(l);

                    // Linear Layout inside scroll area
                    LinearLayout scrollContent = (LinearLayout) scrollView
                            .getChildAt(0);

                    for (int b = 0; b < scrollContent.getChildCount(); b++) {

                        if (scrollContent.getChildAt(b) instanceof LinearLayout) {

                            LinearLayout rowLayout = (LinearLayout) scrollContent
                                    .getChildAt(b);

                            for (int k = 0; k < rowLayout.getChildCount(); k++) {
                                // In the report layout, there shuld be
                                // LinearLayout in the ScrollView layout
                                if (rowLayout.getChildAt(k) instanceof LinearLayout) {
                                    LinearLayout fieldLayout = (LinearLayout) rowLayout
                                            .getChildAt(k);

                                    for (int p = 0; p < fieldLayout
                                            .getChildCount(); p++) {

                                        if (fieldLayout.getChildAt(p) instanceof CustomEditText) {

                                            CustomEditText editText = (CustomEditText) fieldLayout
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

    /**
     * Multi-choice dialog over the field's lookup answers. selectedValues is static and backs the
     * adapter, so it is cleared and refilled on each call. Its positions match the lookup list
     * indices, which lets setItemChecked use the lookup index directly.
     */
    private void showCheckBoxDialog(CustomEditText field) {

        AppLogger.log(ReportFragment.class, "showCheckBoxDialog---");

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(field.getI_NAME());
        builder.setView(R.layout.alert_list);
        final AlertDialog dialog = builder.create();
        dialog.show();

        selectedValues.clear();
        for (int i = 0; i < field.getI_LOOKUPS_LIST().size(); i++) {
            selectedValues.add(field.getI_LOOKUPS_LIST().get(i).getI_LU_ANSWER());
        }

        final ListView listView = dialog.findViewById(R.id.choice_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(hostActivity, R.layout.list_item_multiple_choice, selectedValues);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Pre-check the answers already entered in the field
        if (field.getText() != null && !field.getText().toString().equalsIgnoreCase("")) {
            // Field text is split on commas and each part is compared case-insensitively with each
            // answer. Parts keep any surrounding spaces, so " B" does not match "B". Lookups with
            // a null answer are skipped.
            String[] enteredAnswers = field.getText().toString().split(",");

            for (int i = 0; i < enteredAnswers.length; i++) {
                for (int j=0; j<field.getI_LOOKUPS_LIST().size();j++){
                    if(field.getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER() != null){
                        if(enteredAnswers[i].equalsIgnoreCase(field.getI_LOOKUPS_LIST().get(j).getI_LU_ANSWER()))
                        {
                            listView.setItemChecked(j, true);
                        }
                    }
                }

            }

        }

        listView.setOnItemClickListener(new CheckBoxItemClickListener(this));

        Button okButton = dialog.findViewById(R.id.button1);
        okButton.setText(textMessages.getOK_BUTTON());

        okButton.setOnClickListener(new CheckBoxOkClickListener(this, listView, field, dialog));


    }

    private void showAlertDialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(textMessages.getOK_BUTTON(), new AlertDialogOkListener(this));

        builder.show();
    }

    /**
     * Finds the CustomEditText with the given code on the form pages.
     **/


    private CustomEditText findEditTextByCode(String code) {

        CustomEditText editText = null;
        for (int k = 0; k < pageViews.size(); k++) {
            LinearLayout pageLayout = (LinearLayout) pageViews.get(k);
            for (int i = 0; i < pageLayout.getChildCount(); i++) {
                if (pageLayout.getChildAt(i) instanceof ScrollView) {
                    LinearLayout scrollContent = (LinearLayout) (((ScrollView) pageLayout.getChildAt(i)).getChildAt(0));

                    for (int j = 0; j < scrollContent.getChildCount(); j++) {
                        if (scrollContent.getChildAt(j) instanceof LinearLayout) {
                            LinearLayout rowLayout = (LinearLayout) scrollContent.getChildAt(j);

                            for (int fieldIndex = 0; fieldIndex < rowLayout.getChildCount(); fieldIndex++) {
                                if (rowLayout.getChildAt(fieldIndex) instanceof LinearLayout) {
                                    LinearLayout fieldLayout = (LinearLayout) rowLayout.getChildAt(fieldIndex);
                                    for (int childIndex = 0; childIndex < fieldLayout.getChildCount(); childIndex++) {
                                        if (fieldLayout.getChildAt(childIndex) instanceof CustomEditText) {
                                            editText = (CustomEditText) fieldLayout.getChildAt(childIndex);
                                            if (editText.getI_CODE() != null && editText.getI_CODE().equalsIgnoreCase(code)) {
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

    /**
     * Shows the Image Options Dialog box for media capture
     **/


    private void showEvidencePickOptions(final CustomEditText field) {
        Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_pick_options);
        dialog.show();
        ViewUtils.applyStyle(dialog.findViewById(R.id.mainregitrationFailedLayout));
        Button takePhoto = dialog.findViewById(R.id.alertTakePhoto);
        Button pickFromGallery = dialog.findViewById(R.id.alertPickFromGallery);
        Button recordVideo = dialog.findViewById(R.id.alertRecordVideo);
        Button cancel = dialog.findViewById(R.id.alertCancelBtn);
        Button alertRecordAudio = dialog.findViewById(R.id.alertRecordAudio);
        Button pickVideo = dialog.findViewById(R.id.alertpickvideo);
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
        builder.setTitle(strMsgHeading);
        builder.setMessage(strMsg);
        builder.setCancelable(false);

        builder.setPositiveButton(textMessages.getOK_BUTTON(), new OkAlertButtonListener(this));

        builder.show();
    }

    /**
     * Same walk as findEditTextByCode, but it matches on I_TYPE and also checks SettingsStore
     * views. Returns the first CustomEditText or SettingsStore of that type, or null.
     */
    private View findViewByType(String type) {

        CustomEditText editText = null;
        SettingsStore settingsStore = null;
        for (int k = 0; k < pageViews.size(); k++) {
            LinearLayout pageLayout = (LinearLayout) pageViews.get(k);
            for (int i = 0; i < pageLayout.getChildCount(); i++) {
                if (pageLayout.getChildAt(i) instanceof ScrollView) {
                    LinearLayout scrollContent = (LinearLayout) (((ScrollView) pageLayout.getChildAt(i)).getChildAt(0));

                    for (int j = 0; j < scrollContent.getChildCount(); j++) {
                        if (scrollContent.getChildAt(j) instanceof LinearLayout) {
                            LinearLayout rowLayout = (LinearLayout) scrollContent.getChildAt(j);

                            for (int fieldIndex = 0; fieldIndex < rowLayout.getChildCount(); fieldIndex++) {
                                if (rowLayout.getChildAt(fieldIndex) instanceof LinearLayout) {
                                    LinearLayout fieldLayout = (LinearLayout) rowLayout.getChildAt(fieldIndex);
                                    for (int childIndex = 0; childIndex < fieldLayout.getChildCount(); childIndex++) {
                                        if (fieldLayout.getChildAt(childIndex) instanceof CustomEditText) {
                                            editText = (CustomEditText) fieldLayout.getChildAt(childIndex);
                                            if (editText.getI_TYPE() != null && editText.getI_TYPE().equalsIgnoreCase(type)) {
                                                return editText;
                                            }
                                        } else if (fieldLayout.getChildAt(childIndex) instanceof SettingsStore) {
                                            settingsStore = (SettingsStore) fieldLayout.getChildAt(childIndex);
                                            if (settingsStore.getI_TYPE() != null && settingsStore.getI_TYPE().equalsIgnoreCase(type)) {
                                                return settingsStore;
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

        // Logged before the puts below, so this log shows the values without the form metadata.
        AppLogger.log(ReportFragment.class, "mDraftReportDataMap: " + String.valueOf(draftValues));

        AppLogger.log(ReportFragment.class, "mReportDataList: " + String.valueOf(reportData));

        AppLogger.log(ReportFragment.class, "P_TASK_FORM_ID: " + captionText);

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

        AppLogger.log(ReportFragment.class, "  getTotalEvidencesCount( mImagePickerPluginDataMap ) ==============" + countEvidence(evidenceImages));

        // A stored SurveyFormsData keeps three lists that must stay index-aligned: entry i of the
        // details maps, of the report lists and of the evidence maps all describe the same saved
        // form. Every change below touches all three at the same index.
        if (existingFormData != null) {

            AppLogger.log(ReportFragment.class, "  getTotalEvidencesCount( mImagePickerPluginDataMap ) ==============" + countEvidence(evidenceImages));

            boolean isTaskModified = false;

            ArrayList<HashMap<String, String>> dataMapList = existingFormData.getListofSavedSurveyformDetails();
            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList = existingFormData.getEvidenceMapList();
            ArrayList<ArrayList<REPORT_DATA>> draftReportDataList = existingFormData.getmReportDataList();


            AppLogger.log(ReportFragment.class, "list of reprots size: " + dataMapList.size());

            // Replace the saved form that has the same task form id
            for (int i = 0; i < dataMapList.size(); i++) {

                AppLogger.log(ReportFragment.class, "Task FOrm ID:" + dataMapList.get(i).get("P_TASK_FORM_ID"));

                AppLogger.log(ReportFragment.class, "map: " + captionText);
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

                    AppLogger.log(ReportFragment.class, "Before :" + evidenceMapList.size());


                    // An empty map is stored when there is no evidence, so the evidence list still
                    // holds an entry at i and stays the same length as the other two lists.
                    if (countEvidence(evidenceImages) > 0) {
                        evidenceMapList.remove(i);
                        evidenceMapList.add(i, evidenceImages);
                    } else {
                        evidenceMapList.remove(i);
                        evidenceMapList.add(i, new HashMap<>());
                    }

                    existingFormData.setEvidenceMapList(evidenceMapList);

                    AppLogger.log(ReportFragment.class, "Before :" + existingFormData.getEvidenceMapList().size());

                    // Saved under a key suffixed with the user id, so each user's forms are kept
                    // apart.
                    ObjectStorage.save(existingFormData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));
                    break;
                }
            }

            // No saved form for this task form id yet: append it
            if (!isTaskModified) {
                dataMapList.add(draftValues);
                draftReportDataList.add(reportData);
                existingFormData.setmReportDataList(draftReportDataList);
                existingFormData.setListofSavedSurveyformDetails(dataMapList);

                AppLogger.log(ReportFragment.class, "Before :" + evidenceMapList.size());
                if (countEvidence(evidenceImages) > 0) {
                    evidenceMapList.add(evidenceImages);
                } else
                    evidenceMapList.add(new HashMap<>());
                existingFormData.setEvidenceMapList(evidenceMapList);

                AppLogger.log(ReportFragment.class, "Before :" + existingFormData.getEvidenceMapList().size());
                ObjectStorage.save(existingFormData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));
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


            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList = new ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>>();
            if (countEvidence(evidenceImages) > 0) {
                evidenceMapList.add(evidenceImages);
            } else
                evidenceMapList.add(new HashMap<>());


            mDraftData.setEvidenceMapList(evidenceMapList);
            boolean isSerialized = ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

            AppLogger.log(ReportFragment.class, "isSerialized:" + isSerialized);
        }

    }

    /**
     * Shows the FacilitiesDialog
     **/
    private void showFacilitiesDialog(CustomEditText field) {

        List<I_FACILITIES> facilitiesArrayList = field.getI_FACILITIES();

        // facilityIds and facilityNames are filled in list order, so index i in each refers to the
        // same facility as entry i of the list.
        final List<String> facilityIds = new ArrayList<>();
        String[] facilityNames = new String[facilitiesArrayList != null ? facilitiesArrayList.size() : 0];

        if (facilitiesArrayList != null && facilitiesArrayList.size() > 0) {

            for (int i = 0; i < facilitiesArrayList.size(); i++) {

                facilityIds.add(facilitiesArrayList.get(i).getFACILITY_ID() + "");
                facilityNames[i] = (facilitiesArrayList.get(i).getFACILITY());
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);

        ListView listView = new ListView(hostActivity);
        builder.setView(listView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        listView.setAdapter(new FacilityListAdapter(facilitiesArrayList));
        listView.setOnItemClickListener(new FacilityItemClickListener(this, dialog, field, facilityNames, facilityIds, facilitiesArrayList));
    }

    private void saveDraftReport() {


        DraftReportData mDraftData = (DraftReportData)
                ObjectStorage.load(DraftReportData.class.getSimpleName(), hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

        AppLogger.log(ReportFragment.class, "mDraftReportDataMap:" + String.valueOf(draftValues));
        countEvidence(evidenceImages);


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
            if (hasTabularField(category.getC_NAME())) {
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
                            data.getANSWER().setValue(tabularRowReports);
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
            ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList = new ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>>();

            if (countEvidence(evidenceImages) > 0) {
                evidenceMapList.add(evidenceImages);
            } else
                evidenceMapList.add(new HashMap<>());


            mDraftData.setEvidenceMapList(evidenceMapList);
            ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));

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
                ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList = mDraftData.getEvidenceMapList();
                if (countEvidence(evidenceImages) > 0) {
                    evidenceMapList.set(Integer.parseInt(draftData.get("draft_report_index")), evidenceImages);
                } else
                    evidenceMapList.set(Integer.parseInt(draftData.get("draft_report_index")), new HashMap<>());

                mDraftData.setEvidenceMapList(evidenceMapList);
                ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));


                AppLogger.log(ReportFragment.class, "2" + "isSerialized:" + mDraftData.toString());


            } else {
                ArrayList<HashMap<String, String>> dataMapList = mDraftData.getListofreports();
                dataMapList.add(draftValues);

                ArrayList<ArrayList<REPORT_DATA>> reportDataList = mDraftData.getReportDataArrayList();
                reportDataList.add(collectedReports);
                mDraftData.setUniqueId(System.currentTimeMillis());
                mDraftData.setReportDataArrayList(reportDataList);

                mDraftData.setListofreports(dataMapList);

                ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList = mDraftData.getEvidenceMapList();
                if (countEvidence(evidenceImages) > 0) {
                    evidenceMapList.add(evidenceImages);
                } else
                    evidenceMapList.add(new HashMap<>());

                mDraftData.setEvidenceMapList(evidenceMapList);
                ObjectStorage.save(mDraftData, hostActivity, "_" + SessionPrefs.getUserId(hostActivity));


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

    private boolean hasCameraPermission() {
        return (ContextCompat.checkSelfPermission(hostActivity,Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasLocationPermission(){
	    // Below Android M permissions are granted at install time, so this is always true there.
	    // Otherwise either fine or coarse location is enough.
	    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (ContextCompat.checkSelfPermission(hostActivity,Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(hostActivity,Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasStoragePermission(){
        // Below M this is always true. Otherwise either read or write storage access is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (ContextCompat.checkSelfPermission(hostActivity,Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(hostActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }

    private void openAddAsset(){
        Intent addAsset = new Intent(hostActivity,AddAssetActivity.class);
        addAsset.putExtra("MODULE_TYPE",category.getC_CODE());
        // Request code 333 identifies the add-asset result and 456 the add-product result.
        startActivityForResult(addAsset,333);
    }

	final void recordAudio() {
		try {
			Intent intent = new Intent(
					MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, new File(
					SessionPrefs.getStorageDirectory(hostActivity) + "/"
							+ AppConstants.AUDIO_DIRECTORY
							+ "/"));
			// EXTRA_DURATION_LIMIT is in seconds, so recording is capped at 20 seconds.
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
			startActivityForResult(intent, 9);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void captureImage() {

        if (hasCameraPermission()){

            String path;
            File imageFile = null;

            // Images go to the public DCIM folder, which is created if it is missing. Each file is
            // named by the current millisecond with a .png extension.
            File dcimDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath());
            if (!dcimDir.exists()) {
                dcimDir.mkdir();
            }

            path = dcimDir.getAbsolutePath();

            try {
                imageFile = new File(path + "/"+System.currentTimeMillis()+".png");
            } catch (Exception e) { // in case the exception is thrown we still want to
                // try to do this
            }

            AppLogger.debug(ReportFragment.class, "Image: " + path);

            if (imageFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                captureUri = FileProvider.getUriForFile(hostActivity,
                        "com.zi.VedaAyurgram.provider", imageFile);
            }

            AppLogger.debug(ReportFragment.class,
                    "outputFileUri:" + String.valueOf(captureUri));

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // Keep the plain file Uri to read the captured image later
            captureUri = Uri.fromFile(imageFile);
            // Request code 1 is also used for the camera permission request, but results and
            // permission results come through separate callbacks.
            startActivityForResult(intent, 1);
        } else {
            requestCameraPermission();
        }
	}

    private void openAddProduct() {
        Intent intent = new Intent(hostActivity,
                AddProductActivity.class);
        intent.putExtra("MODULE_TYPE",category.getC_CODE());
        startActivityForResult(intent,456);
    }

    private void requestCameraPermission(){
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.CAMERA);
        requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);

    }

    private void requestLocationPermission(){
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Request code 2 marks the location request and 3 the storage request, so result handling
        // must tell them apart.
        requestPermissions(new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 2);

    }

    private void requestStoragePermission(){
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        requestPermissions(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

    }

    private void saveNote() {
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(hostActivity);
		SQLiteDatabase dbConnection = dbHelper.getDatabase();

		ContentValues data = new ContentValues();
		String createOn = SessionPrefs.formatDate(Calendar
                .getInstance().getTime());
		rootReportData.setREPORT_DATA(reportData);
		Type type = new TypeToken<ROOT_REPORT_DATA>() {}.getType();

		Gson gson = new Gson();
		String json = gson.toJson(rootReportData, type);

		AppLogger.debug(ReportFragment.class,
				"Created ON date for Note----->" + createOn);

		data.put("created_on", createOn);
		data.put("task_id", mTaskId);
		// The stored form_id must parse as an int. A missing value becomes 0, and a non-numeric
		// one throws NumberFormatException.
		data.put("form_id",
				Integer.parseInt(preferences.getString("form_id", "0")));
		data.put("category_id", categoryId);
		data.put("sync_status", 1);
		data.put("form_name", formName);
		data.put("category_name", category.getC_NAME());
		data.put("json", json);
        data.put("created_by", SessionPrefs.getUserId(hostActivity));

        long res = 0;
		// A non-empty captionText updates the existing note keyed by it. Otherwise a new row is
		// inserted with an empty task_form_id.
		if (captionText != null && !captionText.isEmpty()) {
			res = dbHelper.update(dbConnection,
					com.ZI.BPN.db.ReportNotesContract.TABLE_REPORT_NOTES, data,
					captionText);
		} else {
			data.put("task_form_id", "");
			res = dbHelper.insert(dbConnection,
					com.ZI.BPN.db.ReportNotesContract.TABLE_REPORT_NOTES, data);
		}

		// The sync flag is set only when the write changed a row. The activity still finishes with
		// RESULT_OK either way.
		if (res > 0) {
			final SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(hostActivity);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("pref_is_sync_required", true);
			editor.commit();
		}

		AppLogger.debug(ReportFragment.class, "Insert Note Result is====>" + res);

		// The connection is closed before the activity finishes, because nothing after this point
		// uses it.
		dbConnection.close();
		hostActivity.setResult(Activity.RESULT_OK);
		hostActivity.finish();
	}

	private void showValidationErrors() {
		StringBuffer stringBuffer = new StringBuffer();
		String message = textMessages.getREPORT_VALIDATION_BODY();
		for (int i = 0; i < collectedLabels.size(); i++) {
			stringBuffer.append(((i + 1) + ". " + collectedLabels.get(i)) + "\n");
		}
		// The validation body must contain '#'. Everything from the first '#' to the end is
		// replaced by a numbered list, e.g. labels [Name, Date] give "\n1. Name\n2. Date\n".
		message = message.replace(
				message.substring(message.indexOf("#"), message.length()),
				("\n" + stringBuffer));
		// Drops the last character, which is the newline after the final entry. With no labels it
		// drops the lone "\n" that was inserted.
		message = message.substring(0, message.length() - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle(textMessages.getCOMMON_MESSAGE());
		builder.setMessage(message);
		builder.setPositiveButton(textMessages.getOK_BUTTON(),
				new OkClickListener(this));
		builder.show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

        CustomSpinner spinner = (CustomSpinner) parent;

        // Entry 0 is ignored, so choosing it leaves the child layouts already built under the
        // spinner in place.
        if (position == 0) {
            return;
        }

        AppLogger.debug(ReportFragment.class, "onSpinnerItemselected----------->" + spinner.getI_NAME());

        // dependentItems is static, so it is shared by every instance of this fragment. The result is
        // copied, filtered by SessionPrefs and written back into the same list.
        dependentItems.clear();
        String lookup = findItemLookupCode(spinner.getI_ID(),spinner.getSelectedItem().toString());
        dependentItems = getItemsByParentLookup(spinner.getSelectedItem().toString(),lookup,spinner.getP_ID());
        ArrayList<ITEM> temp = new ArrayList<ITEM>();
        temp.addAll(dependentItems);
        dependentItems.clear();
        temp = SessionPrefs.filterItems(temp, hostActivity);
        dependentItems.addAll(temp);

        LinearLayout layout = (LinearLayout) spinner.getParent();
        LinearLayout.LayoutParams lp;
        AppLogger.debug(ReportFragment.class, "itemsList size----------->" + dependentItems.size());

        if (dependentItems.size() > 0) {

            LinearLayout layoutParent = (LinearLayout) spinner.getParent();
            // Removing a child shifts the next one into slot i, so i and len both step back to
            // recheck that slot. Without this every second LinearLayout is skipped: children
            // [spinner, L1, L2] lose L1, then L2 moves into slot 1.
            for (int i = 0, len = layoutParent.getChildCount(); i < len; i++) {
                if (layoutParent.getChildAt(i) instanceof LinearLayout) {
                    layoutParent.removeViewAt(i);
                    --i;
                    --len;
                }
            }
            lp = new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 5);

            for (ITEM item : dependentItems) {

                layout.addView(listener.createItemView(item, item.getI_CODE(), false), lp);
            }

        } else {
			/* Remove the child layouts below the spinner from its parent layout */
            LinearLayout layoutParent = (LinearLayout) spinner.getParent();
            // Same shifting removal as above. It clears the old child layouts when the chosen
            // entry has no items.
            for (int i = 0, len = layoutParent.getChildCount(); i < len; i++) {
                if (layoutParent.getChildAt(i) instanceof LinearLayout) {
                    layoutParent.removeViewAt(i);
                    --i;
                    --len;
                }
            }
        }
	}

	/**
	 * category and its PAGES list must be non-null, because both are read straight away for
	 * logging.
	 */
	public void setCategory(CATEGORY category) {
		this.category = category;
		AppLogger.debug(ReportFragment.class, "mCategory:" + category.getC_NAME());
		AppLogger.debug(ReportFragment.class, "mCategory:" + category.getPAGES().size());
	}

	public void setTab(Tab tab) {
		this.tab = tab;
	}

	public void setTabColors(String tabBgColor,
			String tabTextColor) {

		this.tabBgColor = tabBgColor;
		this.tabTextColor = tabTextColor;
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(textMessages.getOK_BUTTON(), positiveListener);
		builder.setNegativeButton(textMessages.getCANCEL_BUTTON(), negativeListener);
		builder.show();
	}

	public void setEvidenceImages(
			HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages) {
		// Every key in the incoming map replaces its entry here as a whole. Keys not in the
		// incoming map keep their existing lists.
		this.evidenceImages.keySet().removeAll(evidenceImages.keySet());
		this.evidenceImages.putAll(evidenceImages);
	}

	@Override
	public void onUploadError(JSONObject error) {
		AppLogger.debug(ReportFragment.class, "---Error Received--" + String.valueOf(error));
		// Resets the shared evidence count and picked paths so a later upload starts clean, and closes any
		// progress dialog left open.
		evidenceCount = 0;
		if (pickedEvidencePaths != null) {
			pickedEvidencePaths.delete(0, pickedEvidencePaths.length());
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onUploadResponse(JSONObject response, int flag) {
		AppLogger.debug(ReportFragment.class, "== Files Uploaded Response =="
				+ String.valueOf(response) + " and position " + flag);

		// A server message only shows an alert. Nothing is saved and evidenceCount is not reset on
		// this path.
		if (response.has("P_MESSAGE")) {
			try {
				showAlertDialog(response.getString("P_MESSAGE"),
						textMessages.getCOMMON_ALERT());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Only the response whose flag equals evidenceCount finishes the upload. It resets the
			// flag and buffers, adds the evidence answer and starts the save.
			if (flag == evidenceCount) {

				AppLogger.debug(ReportFragment.class, "== Files Upload done===");
				evidenceCount = 0;

				if (pickedEvidencePaths != null) {
					pickedEvidencePaths.delete(0, pickedEvidencePaths.length());
				}

				if (answerBuffer != null) {
					answerBuffer.delete(0, answerBuffer.length());
				}

				mediaHelper.reset();
				QUESTION questionObj = new QUESTION();
				ANSWER mAnswer = new ANSWER();
				REPORT_DATA report_data = new REPORT_DATA();
				questionObj.setID(imagePickerId);
				questionObj.setVALUE(imagePickerName);
				// The buffer may end with a ':' separator, which is cut off so "a:b:" is stored as
				// "a:b".
				if (evidenceBuffer.toString().endsWith(":")) {
					evidenceBuffer.delete(evidenceBuffer.length() - 1,
							evidenceBuffer.length());
				}
				mAnswer.setValue(evidenceBuffer.toString());
				mAnswer.setID("");
				report_data.setQUESTION(questionObj);
				report_data.setANSWER(mAnswer);
				collectedReports.add(report_data);

				new SubmitReportTask2().execute();

			}
		}
	}

	public void onFileUploaded(JSONObject response, int position, String type,
			String evidenceId, String evidenceName) {
	}

	/**
	 * Collects answers only from pages whose P_EXEC_TYPE is not "2". pages is indexed in step with
	 * pageViews, so it needs at least as many entries.
	 */
	private ArrayList<REPORT_DATA> collectStandardDraftReports() {
		AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pageViews.size());
		collectedReports.clear();
		// The draft timestamp uses local time in the form 2024/01/31 13:05:09.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = new Date();

		draftValues.put("draft_report_category_id", categoryId + "");
		draftValues.put("draft_report_category_name", category.getC_NAME());
		draftValues.put("draft_report_created_on", formatter.format(date));


		// Expected tree: page LinearLayout, then ScrollView, then its first child LinearLayout,
		// then LinearLayout rows, then LinearLayout header items passed to collectLayoutData.
		for (int i = 0; i < pageViews.size(); i++) {
			// Get the separate Layouts for each page within a category
			if (!pages.get(i).getP_EXEC_TYPE().equalsIgnoreCase("2")) {
				LinearLayout pageLayout = (LinearLayout) pageViews.get(i);
				for (int j = 0; j < pageLayout.getChildCount(); j++) {
					if (pageLayout.getChildAt(j) instanceof ScrollView) {
						LinearLayout innerLayout = (LinearLayout) ((ScrollView) pageLayout
								.getChildAt(j)).getChildAt(0);
						for (int k = 0; k < innerLayout.getChildCount(); k++) {
							if (innerLayout.getChildAt(k) instanceof LinearLayout) {
								LinearLayout childItems = (LinearLayout) innerLayout
										.getChildAt(k);
								for (int l = 0; l < childItems.getChildCount(); l++) {
									if (childItems.getChildAt(l) instanceof LinearLayout) {
										LinearLayout headerItem = (LinearLayout) childItems
												.getChildAt(l);
										collectLayoutData(headerItem);
									}
								}
							}
						}
					}
				}
			}
		}
		AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ String.valueOf(draftValues));

		AppLogger.debug(ReportFragment.class, "After Collection temp size:" + collectedReports.size());

		// Returns the shared collectedReports list itself. The next call to any collect method
		// clears it.
		return collectedReports;
	}

	/**
	 * Same walk as collectStandardDraftReports, but only over pages whose P_EXEC_TYPE is "2".
	 */
	private ArrayList<REPORT_DATA> collectExecTypeTwoReports() {
		AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pageViews.size());
		collectedReports.clear();
		AppLogger.debug(ReportFragment.class, "temp size:" + collectedReports.size());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = new Date();

		draftValues.put("draft_report_category_id", categoryId + "");
		draftValues.put("draft_report_category_name", category.getC_NAME());
		draftValues.put("draft_report_created_on", formatter.format(date));


		for (int i = 0; i < pageViews.size(); i++) {
			// Get the separate Layouts for each page within a category
			if (pages.get(i).getP_EXEC_TYPE().equalsIgnoreCase("2")) {
				LinearLayout pageLayout = (LinearLayout) pageViews.get(i);
				for (int j = 0; j < pageLayout.getChildCount(); j++) {
					if (pageLayout.getChildAt(j) instanceof ScrollView) {
						LinearLayout innerLayout = (LinearLayout) ((ScrollView) pageLayout
								.getChildAt(j)).getChildAt(0);
						for (int k = 0; k < innerLayout.getChildCount(); k++) {
							if (innerLayout.getChildAt(k) instanceof LinearLayout) {
								LinearLayout childItems = (LinearLayout) innerLayout
										.getChildAt(k);
								for (int l = 0; l < childItems.getChildCount(); l++) {
									if (childItems.getChildAt(l) instanceof LinearLayout) {
										LinearLayout headerItem = (LinearLayout) childItems
												.getChildAt(l);
										collectLayoutData(headerItem);
									}
								}
							}
						}
					}
				}
			}
		}
		AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ String.valueOf(draftValues));

		AppLogger.debug(ReportFragment.class, "After Collection temp size:" + collectedReports.size());

		return collectedReports;
	}

	/**
	 * Limited to "2" pages whose P_ID matches calendarField's page ids, so calendarField must be
	 * set before this is called.
	 */
	private ArrayList<REPORT_DATA> collectPageReports() {
		AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pageViews.size());
		collectedReports.clear();
		AppLogger.debug(ReportFragment.class, "temp size:" + collectedReports.size());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = new Date();

		draftValues.put("draft_report_category_id", categoryId + "");
		draftValues.put("draft_report_category_name", category.getC_NAME());
		draftValues.put("draft_report_created_on", formatter.format(date));


		for (int i = 0; i < pageViews.size(); i++) {
			// Get the separate Layouts for each page within a category
			if (pages.get(i).getP_EXEC_TYPE().equalsIgnoreCase("2")
					&& pages.get(i).getP_ID().equalsIgnoreCase(calendarField.getI_PAGE_IDS())) {
				LinearLayout pageLayout = (LinearLayout) pageViews.get(i);
				for (int j = 0; j < pageLayout.getChildCount(); j++) {
					if (pageLayout.getChildAt(j) instanceof ScrollView) {
						LinearLayout innerLayout = (LinearLayout) ((ScrollView) pageLayout
								.getChildAt(j)).getChildAt(0);
						for (int k = 0; k < innerLayout.getChildCount(); k++) {
							if (innerLayout.getChildAt(k) instanceof LinearLayout) {
								LinearLayout childItems = (LinearLayout) innerLayout
										.getChildAt(k);
								for (int l = 0; l < childItems.getChildCount(); l++) {
									if (childItems.getChildAt(l) instanceof LinearLayout) {
										LinearLayout headerItem = (LinearLayout) childItems
												.getChildAt(l);
										collectLayoutData(headerItem);
									}
								}
							}
						}
					}
				}
			}
		}
		AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ String.valueOf(draftValues));

		AppLogger.debug(ReportFragment.class, "After Collection temp size:" + collectedReports.size());

		return collectedReports;
	}

    public void onPluginUploadComplete(JSONObject response, int uploadCount, String questionPK, String question, String plugin_index, String plugin_total_files_count) {
        AppLogger.debug(ReportFragment.class, "== plugin_index===" + plugin_index);
        AppLogger.debug(ReportFragment.class, "== plugin_name===" + question);
        AppLogger.debug(ReportFragment.class, "== index===" + uploadCount);
        AppLogger.debug(ReportFragment.class, "== plugin_total_files_count===" + plugin_total_files_count);

        // pluginsDone counts every completed upload callback across all questions, not per
        // question. It is only compared with plugin_index after a question's files are all done.
        pluginsDone = pluginsDone + 1;
        int plugin_evidences_count = !plugin_total_files_count.isEmpty() ? Integer.parseInt(plugin_total_files_count) : 0;

        // A question's evidence becomes one answer only when its upload count reaches its file
        // total. For example, with 3 files this happens when uploadCount is 3. An empty total
        // gives 0 here.
        if (uploadCount == plugin_evidences_count) {
            AppLogger.debug(ReportFragment.class, "== Files Upload done===");
            evidenceCount = 0;
            mediaHelper.reset();

            QUESTION reportQuestion = new QUESTION();
            ANSWER answer = new ANSWER();
            REPORT_DATA report_data = new REPORT_DATA();

            reportQuestion.setID(questionPK);
            reportQuestion.setVALUE(question);
            // Drops the trailing separator, so "a:b:" becomes "a:b".
            if (evidenceBuffer.toString().endsWith(":")) {
                evidenceBuffer.delete(evidenceBuffer.length() - 1, evidenceBuffer.length());
            }

            answer.setValue(evidenceBuffer.toString());
            answer.setID("");

            // Emptied so the next question starts with no evidence, because the same buffer is
            // handed to every upload.
            evidenceBuffer.delete(0, evidenceBuffer.length());

            report_data.setQUESTION(reportQuestion);
            report_data.setANSWER(answer);
            collectedReports.add(report_data);

            int total_count = pluginsDone;
            AppLogger.debug(ReportFragment.class, "Total Count:" + total_count);
            AppLogger.debug(ReportFragment.class, "Total plugin_index:" + plugin_index);

            // The report is submitted once the callback count equals plugin_index. A null or empty
            // index never submits from here.
            if (plugin_index != null && !plugin_index.isEmpty() && total_count == Integer.parseInt(plugin_index)) {
                new SubmitReportTask2().execute();
            }
        }
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are handled only while savedPageIndex is 0.
        if (savedPageIndex != 0){
            return;
        }
        // Moving back before currentPageIndex, or ahead past branchPageIndex, snaps the pager to
        // branchPageIndex. Forward moves happen only through a branch button.
        if (position < currentPageIndex) {
            pager.setCurrentItem(branchPageIndex);
        } else if (position > branchPageIndex) {
            pager.setCurrentItem(branchPageIndex);
            LinearLayout pageLayout = (LinearLayout) pageViews.get(branchPageIndex);
            if (pageLayout != null) {
                RelativeLayout relativeLayout = (RelativeLayout) pageLayout.getChildAt(0);
                for (int p=0; relativeLayout != null && p<relativeLayout.getChildCount(); p++) {
                    if (relativeLayout.getChildAt(p) instanceof Button) {
                        FormButton button = (FormButton) relativeLayout.getChildAt(p);
                        if (button != null && button.getB_BRANCH() != null) {
                            // Buttons not aligned LEFT check their page before branching.
                            if (!button.getB_ALIGN().equalsIgnoreCase("LEFT")) {
                                collectScrollLabels(button);
                            }
                            // An empty collectedLabels means the page passed validation, so the
                            // pager jumps to the page whose P_CODE matches the branch. If several
                            // pages match, the last one wins. If none match, branchPageIndex just moves
                            // one step on.
                            if (collectedLabels.size() == 0) {
                                branchPageIndex++;
                                for (int z=0; z<pages.size(); z++){
                                    if(pages.get(z).getP_CODE().equalsIgnoreCase(button.getB_BRANCH())) {
                                        branchPageIndex = z;
                                        pager.setCurrentItem(z);
                                    }
                                }
                            } else if ((collectedLabels.contains("REGEX"))) {
                                showOkDialog(invalidField.getI_ERR_MSG(), invalidField);
                            } else {
                                showValidationErrors();
                            }
                        }
                    }
                }
            }
        }
    }

    public void showMessageDialog(String message, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setMessage(message);
        builder.setTitle(content);
        builder.setPositiveButton(textMessages.getOK_BUTTON(), new MessageDialogClickListener(this, message));
        builder.show();
    }

    public void setRegionValues(HashMap<String, String> values) {
        this.regionValues = values;
    }

    public boolean hasCalendarField(String screenIdentifier) {
        return listener.hasCalendarField();
    }

    @Override
    public void openFormList() {
        // The name check takes priority, so only one of the two actions runs.
        if (hasTabularField(category.getC_NAME()) && isAutoExecute(-1)) {
            openTabularView(tabularField);
        }
        else if (hasCalendarField(category.getC_NAME()) && isAutoExecute(-1)) {
            openTimeSheet(calendarField);
        }
        // Any host other than MainActivity is cast to TaskCreateActivity before its callback is
        // cleared.
        if (hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).setReportCallback(null);
        } else {
            ((TaskCreateActivity) hostActivity).setReportCallback(null);
        }
    }

    public void setExtraParams(HashMap<String, String> hashMap) {
        draftData = hashMap;
    }

    public boolean isAutoExecute(int pIndex) {
        boolean executeNext = false;
        // An index of -1 means the page the pager currently shows. A page is auto-executed only
        // when its exec type is "2".
        if (pIndex == -1) {
            executeNext = pages.get(pager.getCurrentItem()).getP_EXEC_TYPE().equalsIgnoreCase("2");
        }
        else if (pages.get(pIndex) != null) {
            executeNext = pages.get(pIndex).getP_EXEC_TYPE().equalsIgnoreCase("2");
        }
        return executeNext;
    }

    public boolean hasTabularField(String name) {
        return listener.hasTabularField();
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    public void setTitleText(String value) {
        formName = value;
    }

    public void captureVideo() {
        Intent intent;
        if (hasCameraPermission()) {
            // The public DCIM folder is created if absent, and each clip is named by the current
            // time in milliseconds plus ".mp4".
            File dcimDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath());
            if (!dcimDir.exists()) {
                dcimDir.mkdir();
            }
            File videoFile = null;
            try {
                videoFile = new File(dcimDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                captureUri = FileProvider.getUriForFile(hostActivity, "com.zi.VedaAyurgram.provider", videoFile);
            }
            AppLogger.debug(ReportFragment.class, "Image: " + dcimDir.getAbsolutePath());
            AppLogger.debug(ReportFragment.class, "outputFileUri:" + captureUri);

            intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // Limits recording to 10 seconds, and quality 0 requests low quality.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The intent already carries the FileProvider content URI, and captureUri is now
            // replaced by a plain file URI for the same path.
            captureUri = Uri.fromFile(videoFile);
            // Request code 0x13 (19) identifies captured video, apart from picked images (3) and
            // picked videos (25).
            startActivityForResult(intent, 0x13);
        } else {
            // The camera permission is asked for with the video's request code, so that its grant
            // starts the video capture again.
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 0x13);
        }
    }

    public void setSelectedPosition(int selectPos) {
        this.recordType = selectPos;
    }

    public void setCaptionText(String caption) {
        this.captionText = caption;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    public void setSelectedSlot(int typePk) {
        this.typePk = typePk;
    }

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 25);
    }

    /**
     * Dispatches on requestCode. Several blocks can run for one call, since each check is a
     * separate if rather than an else-if. Results 27, 25, 3, 1 and 19 are handled only while
     * hasStoragePermission() is true; otherwise they are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.log(ReportFragment.class, "===onActivityResult===");

        /*
         Facility purchase result
         */
        if (requestCode == 9290 && resultCode == Activity.RESULT_OK) {

            // Payment result. The three extras go to ConfirmPaymentTask in this order: order id,
            // payment id, signature.
            String orderId = data.getStringExtra("P_ORDER_ID");
            String paymentId = data.getStringExtra("P_PAYMENT_ID");
            String signature = data.getStringExtra("P_ORDER_SIGNATURE");

            new ConfirmPaymentTask().execute(orderId, paymentId, signature);
        }

        /*
        Facility booking slot selection
         */
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            String facilitySelectedDate = data.getStringExtra("DATE");
            String facilitySelectedTime = data.getStringExtra("TIME");
            String selectedSlotId = data.getStringExtra("SLOT_ID");
            // Read before the null checks below, so the field changes even when the slot data is
            // incomplete.
            amount = data.getDoubleExtra("AMOUNT", 0);

            String existingValue = bookingField.getText().toString();

            if (facilitySelectedDate != null
                    && facilitySelectedTime != null
                    && selectedSlotId != null) {
                // Appends to whatever the field already shows. Picking twice gives "Hall @ 10:00 @
                // 11:00".
                bookingField.setText(existingValue + " @ " + facilitySelectedTime);
                bookingField.setFACILITY_ID(selectedSlotId);
                bookingField.setFACILITY_DATE(facilitySelectedDate);
                bookingField.setFACILITY_TIME(facilitySelectedTime);
                // Stored as text from the double, so an amount of 150 becomes "150.0".
                bookingField.setFACILITY_AMOUNT(amount + "");
            }

            AppLogger.log(ReportFragment.class, bookingField.getFACILITY_AMOUNT() + "");
        }

        if (hasStoragePermission()) {
            /*
          Check for SUBMIT_REPORT - Result
         */
            if (requestCode == 27) {
                // A missing P_RESULT reads as 0 and shows the failure title. Any value other than
                // 0 or 1 shows no dialog. resultCode is not checked for this request.
                if (data.getIntExtra("P_RESULT", 0) == 1) {
                    showAlertDialog(data.getStringExtra("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                } else if (data.getIntExtra("P_RESULT", 0) == 0) {
                    showAlertDialog(data.getStringExtra("P_MESSAGE"), textMessages.getSUBMIT_REPORT_FAILURE());
                }
            }

            if (requestCode == 25 && resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                String path = null;
                // Get the path from the Uri
                if (uri.getPath() != null && !uri.getPath().isEmpty()) {

                    // The whole URI string is compared: its path alone never holds the scheme
                    // and authority.
                    if (uri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                        InputStream input = null;
                        try {
                            // Photos-provider content has no file path, so the image is decoded
                            // and written to a new file named after the current time in
                            // milliseconds. That file's path is used from here on.
                            input = getActivity().getContentResolver().openInputStream(uri);

                            if (input != null) {
                                Bitmap image = BitmapFactory.decodeStream(input);
                                String imageName = System.currentTimeMillis() + "";
                                path = saveBitmapToFile(image, imageName);
                                input.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {


                        final ContentResolver resolver = hostActivity.getContentResolver();
                        // Column order matters: the path is read with getString(2), which is DATA.
                        // Reordering this array changes what is read.
                        final String[] projection = {
                                MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA
                        };

                        // Sorted newest first by DATE_TAKEN, and only the first row is used.
                        Cursor cursor = resolver.query(uri, projection, null, null,
                                projection[1] + " DESC");

                        if (cursor.moveToFirst()) {
                            path = cursor.getString(2);
                        }
                        cursor.close();
                    }

                    if (path != null) {
                        // Holds only the most recent path and is overwritten on each pick.
                        draftValues.put("draft_report_evidence", path);
                        Log.i("TAG", "Uri Path   " + path);
                        pickedEvidencePaths.append(path);
                        pickedEvidencePaths.append("#");

                        ArrayList<EvidenceImagePaths> imagePathList;
                        // The new entry copies code, primary flag, id and name from the evidence
                        // field that launched the picker. currentEvidenceItem must be set before
                        // the picker starts.
                        if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                            imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                            EvidenceImagePaths evidence = new EvidenceImagePaths();
                            evidence.setImagePath(path);
                            evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                            evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                            evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(evidence);
                        } else {
                            imagePathList = new ArrayList<>();
                            EvidenceImagePaths evidence = new EvidenceImagePaths();
                            evidence.setImagePath(path);
                            evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                            evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                            evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(evidence);
                        }

                        // Re-putting the same list is harmless and also stores a newly created
                        // list.
                        evidenceImages.put(currentEvidenceItem.getI_ID(), imagePathList);

                        File file = new File(path);
                        AppLogger.log(ReportFragment.class, file.exists() + " File exists: " + file.getAbsolutePath());
                        if (file.exists()) {
                            AppLogger.log(ReportFragment.class, " File exists: " + file.getAbsolutePath());
                            // A thumbnail is made only when the file exists on disk.
                            photoBitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                        }

                        // An existing draft value for this item is kept behind the new path,
                        // newest first. For example, draft "old.jpg" plus new "new.jpg" gives
                        // "new.jpg#old.jpg". The combined-paths key is spelled
                        // "draft_evidance_paths", and readers must use that exact spelling.
                        if (draftData != null && draftData.get(currentEvidenceItem.getI_ID()) != null) {
                            draftValues.put(currentEvidenceItem.getI_ID(), path + "#" + draftData.get(currentEvidenceItem.getI_ID()));
                            draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString() + draftData.get(imagePickerId));
                        } else {
                            draftValues.put(currentEvidenceItem.getI_ID(), path);
                            draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString());
                        }

                        ImageView image = new ImageView(hostActivity);
                        image.setImageBitmap(photoBitmap);
                        image.setPadding(5, 5, 5, 5);
                        image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.gallery_image_width),
                                (int) getResources().getDimension(R.dimen.gallery_image_height)
                        ));
                        // The tag carries the video path to the player on click.
                        image.setTag(path);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view instanceof ImageView) {

                                    Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                                    intent.putExtra("VIDEO_URL", (String)view.getTag());
                                    startActivity(intent);
                                }
                            }
                        });
                        // Buttons in the container are skipped. The thumbnail goes into the first
                        // child of each HorizontalScrollView, which must be a LinearLayout. A View
                        // can have only one parent, so this works only while the container holds a
                        // single HorizontalScrollView.
                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof Button) {
                                AppLogger.log(ReportFragment.class, "----CHild is a button----");
                            } else if (container.getChildAt(i) instanceof HorizontalScrollView) {
                                LinearLayout horizontalLayout = (LinearLayout) ((HorizontalScrollView) container.getChildAt(i)).getChildAt(0);
                                horizontalLayout.addView(image);
                                AppLogger.log(ReportFragment.class, "----CHild is a horizontal scrollview----");
                            }
                        }
                    }
                }
            }

            // Gallery image result. Unlike request 25, the thumbnail here is built from a
            // compressed copy of the image rather than a video frame.
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                String path = null;

                AppLogger.log(ReportFragment.class, "Data:" + data.getData());
                AppLogger.log(ReportFragment.class, "Path:" + uri.getPath());

                // Get the path from the Uri
                if (uri.getPath() != null && !uri.getPath().isEmpty()) {

                    // Compares the whole URI string, scheme and authority included, to detect the
                    // Photos provider.
                    if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                        InputStream input = null;
                        try {
                            input = getActivity().getContentResolver().openInputStream(uri);

                            if (input != null) {
                                Bitmap image = BitmapFactory.decodeStream(input);
                                String imageName = System.currentTimeMillis() + "";
                                path = saveBitmapToFile(image, imageName);
                                input.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final ContentResolver resolver = hostActivity.getContentResolver();
                        final String[] projection = {
                                MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA
                        };

                        Cursor cursor = resolver.query(uri, projection, null, null,
                                projection[1] + " DESC");

                        if (cursor.moveToFirst()) {
                            path = cursor.getString(2);
                        }
                        cursor.close();
                    }

                    if (path != null) {
                        draftValues.put("draft_report_evidence", path);
                        Log.i("TAG", "Uri Path   " + path);
                        pickedEvidencePaths.append(path);
                        pickedEvidencePaths.append("#");

                        ArrayList<EvidenceImagePaths> imagePathList;
                        if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                            imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                            EvidenceImagePaths evidence = new EvidenceImagePaths();
                            evidence.setImagePath(path);
                            evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                            evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                            evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(evidence);
                        } else {
                            imagePathList = new ArrayList<>();
                            EvidenceImagePaths evidence = new EvidenceImagePaths();
                            evidence.setImagePath(path);
                            evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                            evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                            evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(evidence);
                        }

                        evidenceImages.put(currentEvidenceItem.getI_ID(), imagePathList);

                        File file = new File(path);
                        AppLogger.log(ReportFragment.class, file.exists() + " File exists: " + file.getAbsolutePath());

                        // The thumbnail is cropped and scaled to the same dimensions the ImageView
                        // is given below.
                        int targetW = (int) getResources().getDimension(R.dimen.gallery_image_width);
                        int targetH = (int) getResources().getDimension(R.dimen.gallery_image_height);
                        try {
                            // Sizes are logged in kilobytes by integer division, so 2,457,600
                            // bytes logs as 2400.
                            AppLogger.log(getClass(), " Before COmpression : " + file.length() / 1024 + "");
                            // Any failure while compressing or decoding is caught. In that case
                            // photoBitmap keeps its previous value.
                            byte[] compressedBytes = mediaHelper.compressImage(file.getAbsolutePath());
                            AppLogger.log(getClass(), " After COmpression : " + compressedBytes.length / 1024);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);
                            photoBitmap = ThumbnailUtils.extractThumbnail(bitmap, targetW, targetH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (draftData != null && draftData.get(currentEvidenceItem.getI_ID()) != null) {
                            draftValues.put(currentEvidenceItem.getI_ID(), path + "#" + draftData.get(currentEvidenceItem.getI_ID()));
                            draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString() + draftData.get(imagePickerId));
                        } else {
                            draftValues.put(currentEvidenceItem.getI_ID(), path);
                            draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString());
                        }
                        ImageView image = new ImageView(hostActivity);
                        image.setImageBitmap(photoBitmap);
                        image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.gallery_image_width),
                                (int) getResources().getDimension(R.dimen.gallery_image_height)
                        ));
                        image.setPadding(5, 5, 5, 5);
                        image.setTag(path);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view instanceof ImageView) {

                                    Intent intent = new Intent(hostActivity, ImageViewActivity.class);
                                    intent.putExtra("path", (String)view.getTag());
                                    startActivity(intent);
                                }
                            }
                        });
                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof Button) {
                                AppLogger.log(ReportFragment.class, "----CHild is a button----");
                            } else if (container.getChildAt(i) instanceof HorizontalScrollView) {
                                LinearLayout horizontalLayout = (LinearLayout) ((HorizontalScrollView) container.getChildAt(i)).getChildAt(0);
                                horizontalLayout.addView(image);
                                AppLogger.log(ReportFragment.class, "----CHild is a horizontal scrollview----");
                            }
                        }
                    }
                }
            }

            /* Capture Photo */
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                // Camera result. The result intent is not read. The photo is the file behind
                // captureUri, so captureUri must point at that file when the camera returns.
                ImageView image = null;
                if (!captureUri.getPath().isEmpty()) {

                    draftValues.put("draft_report_evidence", captureUri.getPath());
                    pickedEvidencePaths.append(captureUri.getPath());
                    pickedEvidencePaths.append("#");

                    ArrayList<EvidenceImagePaths> imagePathList;

                    if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                        imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                        EvidenceImagePaths evidence = new EvidenceImagePaths();
                        evidence.setImagePath(captureUri.getPath());
                        evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                        evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                        evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                        evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                        imagePathList.add(evidence);
                    } else {
                        imagePathList = new ArrayList<>();
                        EvidenceImagePaths evidence = new EvidenceImagePaths();
                        evidence.setImagePath(captureUri.getPath());
                        evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                        evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                        evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                        evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                        imagePathList.add(evidence);
                    }

                    AppLogger.log(ReportFragment.class, " 1  size: " + imagePathList.size());
                    evidenceImages.put(currentEvidenceItem.getI_ID(), imagePathList);

                    File file = new File(captureUri.getPath());
                    if (file.exists()) {
                        int targetW = (int) getResources().getDimension(R.dimen.gallery_image_width);
                        int targetH = (int) getResources().getDimension(R.dimen.gallery_image_height);

                        // This call is not inside a try block, unlike the gallery branch. A
                        // failure here leaves onActivityResult.
                        byte[] compressedBytes = mediaHelper.compressImage(file.getAbsolutePath());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);
                        photoBitmap = ThumbnailUtils.extractThumbnail(bitmap, targetW, targetH);
                    }
                    image = new ImageView(hostActivity);
                    image.setImageBitmap(photoBitmap);
                    image.setPadding(5, 5, 5, 5);
                    image.setLayoutParams(new LinearLayout.LayoutParams(
                            (int) getResources().getDimension(R.dimen.gallery_image_width),
                            (int) getResources().getDimension(R.dimen.gallery_image_height)
                    ));
                    image.setTag(captureUri.getPath());

                }

                // Keyed by imagePickerId rather than the item's I_ID, and the value is the whole
                // session buffer plus any stored draft.
                if (draftData != null && draftData.get(imagePickerId) != null) {
                    draftValues.put(imagePickerId, pickedEvidencePaths.toString() + draftData.get(imagePickerId));
                    draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString() + draftData.get(imagePickerId));
                } else {
                    draftValues.put(imagePickerId, pickedEvidencePaths.toString());
                    draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString());
                }

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view instanceof ImageView) {

                            Intent intent = new Intent(hostActivity, ImageViewActivity.class);
                            intent.putExtra("path", (String)view.getTag());
                            startActivity(intent);
                        }
                    }
                });
                // Buttons are not skipped explicitly here, but only HorizontalScrollView children
                // receive the thumbnail.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof HorizontalScrollView) {
                        LinearLayout horizontalLayout = (LinearLayout) ((HorizontalScrollView) container.getChildAt(i)).getChildAt(0);
                        horizontalLayout.addView(image);
                        AppLogger.log(ReportFragment.class, "----Child is a horizontal scrollview----");
                    }
                }
            }

            /* Capture Video */
            if (requestCode == 19 && resultCode == Activity.RESULT_OK && captureUri.getPath() != null && !captureUri.getPath().isEmpty()) {

                if (captureUri.getPath() != null) {

                    // let the media scanner index the new file
                    String[] paths = {captureUri.getPath()};
                    // The MIME type is passed as written. The scan is started with no completion
                    // callback and is not awaited.
                    String[] mimeTypes = {"mp4/3gp"};
                    // Lets the media scanner index the new video so it appears to other apps.
                    MediaScannerConnection.scanFile(hostActivity, paths, mimeTypes, null);

                    draftValues.put("draft_report_evidence", captureUri.getPath());
                    Log.i("TAG", "Uri Path   " + captureUri.getPath());
                    pickedEvidencePaths.append(captureUri.getPath());
                    pickedEvidencePaths.append("#");

                    File file = null;
                    ArrayList<EvidenceImagePaths> imagePathList;
                    EvidenceImagePaths evidence;
                    // Unlike the photo branches, both paths share the setters below. Only the list
                    // is chosen here.
                    if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                        imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                        evidence = new EvidenceImagePaths();
                    } else {
                        imagePathList = new ArrayList<>();
                        evidence = new EvidenceImagePaths();
                    }
                    evidence.setImagePath(captureUri.getPath());
                    evidence.setEvidence_code(currentEvidenceItem.getI_CODE());
                    evidence.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                    evidence.setEvidence_id(currentEvidenceItem.getI_ID());
                    evidence.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                    imagePathList.add(evidence);

                    evidenceImages.put(currentEvidenceItem.getI_ID(), imagePathList);
                    file = new File(captureUri.getPath());
                    if (file.exists()) {
                        // MICRO_KIND asks for the smallest video thumbnail.
                        photoBitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                    }
                }
                // Same newest-first merge as the gallery branches, keyed by the current evidence
                // item's I_ID.
                if (draftData != null && draftData.get(currentEvidenceItem.getI_ID()) != null) {
                    draftValues.put(currentEvidenceItem.getI_ID(), captureUri.getPath() + "#" + draftData.get(currentEvidenceItem.getI_ID()));
                    draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString() + draftData.get(imagePickerId));
                } else {
                    draftValues.put(currentEvidenceItem.getI_ID(), captureUri.getPath());
                    draftValues.put("draft_evidance_paths", pickedEvidencePaths.toString());
                }


                ImageView image = new ImageView(hostActivity);
                image.setImageBitmap(photoBitmap);

                image.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.gallery_image_width),
                        (int) getResources().getDimension(R.dimen.gallery_image_height)
                ));

                image.setPadding(5, 5, 5, 5);
                image.setTag(captureUri.getPath());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view instanceof ImageView) {

                            Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                            intent.putExtra("VIDEO_URL", (String)view.getTag());
                            startActivity(intent);
                        }
                    }
                });
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof Button) {
                        AppLogger.log(ReportFragment.class, "----CHild is a button----");
                    } else if (container.getChildAt(i) instanceof HorizontalScrollView) {
                        LinearLayout horizontalLayout = (LinearLayout) ((HorizontalScrollView) container.getChildAt(i)).getChildAt(0);
                        horizontalLayout.addView(image);
                        AppLogger.log(ReportFragment.class, "----CHild is a horizontal scrollview----");
                    }
                }
            }
        }

        /*
        Location picker result
         */
        if (requestCode == 2 || requestCode == 500) {

            // Location result of the map (request code 2) or the address screen (500). A
            // cancelled result only logs.
            if (resultCode == Activity.RESULT_OK) {

                String logText = "===No Data found====";
                if (data != null) {
                    locationData = new LOCATION_DATA();
                    // coordinates must hold at least two values, latitude then longitude. Every
                    // branch below indexes [0] and [1].
                    coordinates = data.getDoubleArrayExtra("location");
                    address = data.getStringExtra("address");
                    LOCATION_DATA customAddress = (LOCATION_DATA) data.getSerializableExtra("custome_address");
                    this.geocodeResult = (REVERSEGEOCODING) data.getSerializableExtra("Object");

                    AppLogger.log(ReportFragment.class, "Jordan1 custome address:" + String.valueOf(customAddress));

                    // When the picker sends a ready-made address object, it replaces any
                    // reverse-geocode parsing. It is applied only if locationField and address are
                    // both present.
                    if (customAddress != null) {
                        if (locationField != null && address != null) {
                            // The "no location" text is shown to the user as the "current location
                            // selected" message, but the raw address is what is stored in the
                            // draft.
                            if (address.equalsIgnoreCase(textMessages.getNO_LOCATION_AVAILABLE())) {
                                locationField.setText(textMessages.getCURRENT_LOCATION_SELECTED());
                            } else {
                                locationField.setText(address);
                            }

                            draftValues.put(locationField.getI_ID(), address);
                            customAddress.setINCIDENT_LATITUDE(coordinates[0] + "");
                            customAddress.setINCIDENT_LONGITUDE(coordinates[1] + "");
                            customAddress.setLOCATION(address);
                            customAddress.setIS_REVERSEGEOCODE_DONE(1);

                            draftValues.put("draft_report_city", customAddress.getREPORT_CITY());
                            draftValues.put("draft_report_country", customAddress.getREPORT_COUNTRY());
                            draftValues.put("draft_report_pincode", customAddress.getREPORT_PINCODE());
                            draftValues.put("draft_report_state", customAddress.getREPORT_STATE());
                            draftValues.put("draft_report_sublocality", customAddress.getREPORT_SUBLOCALITY());
                            draftValues.put("draft_report_address2", customAddress.getREPORT_ADDRESS2());
                            // Both address-number and address1 draft keys take REPORT_ADDRESS1.
                            draftValues.put("draft_report_address_number", customAddress.getREPORT_ADDRESS1());
                            draftValues.put("draft_report_address1", customAddress.getREPORT_ADDRESS1());
                            draftValues.put("draft_report_town", customAddress.getREPORT_TOWN());
                            draftValues.put("draft_report_county", customAddress.getREPORT_COUNTY());
                            draftValues.put("draft_report_geo_location_type", customAddress.getGEO_LOCATION_TYPE());
                            draftValues.put("draft_report_geo_types", customAddress.getGEO_TYPES());
                            draftValues.put("draft_report_usrn", customAddress.getREPORT_USRN());
                            draftValues.put("draft_report_uprn", customAddress.getREPORT_UPRN());
                            draftValues.put("draft_report_lat", coordinates[0] + "");
                            draftValues.put("draft_report_long", coordinates[1] + "");
                            draftValues.put("draft_report_address", address);
                            draftValues.put("draft_report_address3", customAddress.getREPORT_ADDRESS3());


                            // locationData becomes the picker's object, replacing the empty one
                            // created above; the field keeps it too.
                            locationData = customAddress;
                            locationField.setLocation_data(customAddress);
                        }
                    } else {
                        if (locationField != null) {
                            if (address != null) {

                                AppLogger.log(ReportFragment.class, "Jordan2 custome address:" + address);

                                if (address.equalsIgnoreCase(textMessages.getNO_LOCATION_AVAILABLE())) {

                                    if (textMessages.getCURRENT_LOCATION_SELECTED() != null && !textMessages.getCURRENT_LOCATION_SELECTED().isEmpty()) {
                                        locationField.setText(textMessages.getCURRENT_LOCATION_SELECTED());
                                    } else {
                                        locationField.setText("Current location selected");
                                    }
                                    // The draft stores the message text even when it is empty and
                                    // the field shows the English fallback.
                                    draftValues.put(locationField.getI_ID(), textMessages.getCURRENT_LOCATION_SELECTED());
                                } else {
                                    locationField.setText(address);
                                    draftValues.put(locationField.getI_ID(), address);
                                }

                                // Writes into the LOCATION_DATA created at the start of this
                                // block, so fields from any earlier location result are not
                                // carried over.
                                locationData.setINCIDENT_LATITUDE(coordinates[0] + "");
                                locationData.setINCIDENT_LONGITUDE(coordinates[1] + "");
                                locationData.setLOCATION(address);

                                // Only a status of "ok" in any case, with at least one result,
                                // counts as reverse-geocoded. Only the first result is used.
                                if (geocodeResult != null && geocodeResult.getStatus() != null
                                        && geocodeResult.getStatus().equalsIgnoreCase("ok")
                                        && geocodeResult.getResults().size() > 0
                                        && geocodeResult.getResults().size() > 0
                                        && geocodeResult.getResults().get(0) != null) {
                                    // Each component is assigned to one field only, by the first
                                    // matching type in this else-if order. A component typed both
                                    // "locality" and "sublocality" is stored as the city. Types
                                    // are matched exactly, so "sublocality_level_1" alone does not
                                    // match.
                                    for (int i = 0; i < geocodeResult.getResults().get(0).getAddress_components().size(); i++) {

                                        if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("locality")) {
                                            AppLogger.log(ReportFragment.class, "Locality:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_CITY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_city",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("country")) {
                                            AppLogger.log(ReportFragment.class, "country:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_COUNTRY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_country",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("postal_code")) {
                                            AppLogger.log(ReportFragment.class, "postal_code:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_PINCODE(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_pincode",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("administrative_area_level_1")) {
                                            AppLogger.log(ReportFragment.class, "administrative_area_level_1:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_STATE(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_state",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("sublocality")) {
                                            AppLogger.log(ReportFragment.class, "sublocality:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_SUBLOCALITY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_sublocality",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("route")) {
                                            AppLogger.log(ReportFragment.class, "route:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_ADDRESS2(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address2",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("street_number")) {
                                            AppLogger.log(ReportFragment.class, "street_number:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_ADDRESS1(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address_number",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address1",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("postal_town")) {
                                            AppLogger.log(ReportFragment.class, "postal_town:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_TOWN(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_town",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("administrative_area_level_2")) {
                                            AppLogger.log(ReportFragment.class, "administrative_area_level_2:" + geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());

                                            locationData.setREPORT_COUNTY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_county",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        }

                                        // Geometry and result types are read once per address component
                                        if (!geocodeResult.getResults().get(0).getGeometry().getLocation_type().isEmpty()) {
                                            AppLogger.log(ReportFragment.class, "Geo Location Type:" + geocodeResult.getResults().get(0).getGeometry().getLocation_type());

                                            locationData.setGEO_LOCATION_TYPE(geocodeResult.getResults().get(0).getGeometry().getLocation_type());
                                            draftValues.put("draft_report_geo_location_type",
                                                    geocodeResult.getResults().get(0).getGeometry().getLocation_type());
                                        }

                                        // Joins the result types with commas and drops the
                                        // trailing one. For example, ["street_address", "premise"]
                                        // becomes "street_address,premise".
                                        if (geocodeResult.getResults().get(0).getTypes().size() > 0) {
                                            String joinedTypes = "";
                                            for (int j = 0; j < geocodeResult.getResults().get(0).getTypes().size(); j++) {
                                                joinedTypes = joinedTypes + geocodeResult.getResults().get(0).getTypes().get(j) + ",";
                                            }

                                            if (joinedTypes.endsWith(",")) {
                                                joinedTypes = joinedTypes.substring(0, joinedTypes.length() - 1);
                                            }

                                            AppLogger.log(ReportFragment.class, "GEO_TYPE:" + joinedTypes);

                                            locationData.setGEO_TYPES(joinedTypes);
                                            draftValues.put("draft_report_geo_types", joinedTypes);
                                        }
                                    }

                                    // Marked done only on the "ok" path. The draft keeps the flag
                                    // as the string "1" or "0".
                                    locationData.setIS_REVERSEGEOCODE_DONE(1);
                                    draftValues.put("draft_is_reversegeocoding_done", "1");

                                    AppLogger.log(ReportFragment.class, "Test 111");
                                } else {
                                    AppLogger.log(ReportFragment.class, "Test 222");
                                    locationData.setIS_REVERSEGEOCODE_DONE(0);
                                    draftValues.put("draft_is_reversegeocoding_done", "0");
                                }

                                draftValues.put("draft_report_lat", coordinates[0] + "");
                                draftValues.put("draft_report_long", coordinates[1] + "");
                                draftValues.put("draft_report_address", address);
                            } else {
                                // With no address, only the coordinates are kept and the flag is
                                // set to 0. The field shows the current-location message, or an
                                // English fallback when that message is null or empty.
                                draftValues.put("draft_report_lat", coordinates[0] + "");
                                draftValues.put("draft_report_long", coordinates[1] + "");

                                draftValues.put("draft_is_reversegeocoding_done", "0");

                                if (textMessages.getCURRENT_LOCATION_SELECTED() != null && !textMessages.getCURRENT_LOCATION_SELECTED().isEmpty()) {
                                    locationField.setText(textMessages.getCURRENT_LOCATION_SELECTED());
                                } else {
                                    locationField.setText("Current location selected");
                                }

                                locationData.setINCIDENT_LATITUDE(coordinates[0] + "");
                                locationData.setINCIDENT_LONGITUDE(coordinates[1] + "");
                                locationData.setIS_REVERSEGEOCODE_DONE(0);
                            }

                            AppLogger.log(ReportFragment.class, "address:" + address);
                            locationField.setLocation_data(locationData);
                        }
                    }
                    // Replaces the "no data" log text once an intent was received.
                    logText = "lat\t" + coordinates[0] + "\tLng\t" + coordinates[1];
                }

                AppLogger.log(ReportFragment.class, logText);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLogger.log(ReportFragment.class, "===No Data found====");

                AppLogger.log(ReportFragment.class, "=== Result Cancelled ====");

            }
        }

        // Audio result. The recording becomes an evidence entry of the current evidence item, shown
        // as a plain audio thumbnail that plays it; the draft's last-evidence key and the session
        // buffer get the path too. A cancelled recording may return no intent.
        if (requestCode == 9 && data != null) {
            AppLogger.log(ReportFragment.class, "===audio captured=======" + data.getData());
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                AppLogger.log(ReportFragment.class, uri + "");


                ContentResolver contentResolver = hostActivity.getContentResolver();

                if (uri != null) {
                    final String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Audio.Media.DATA
                    };
                    // DATA is index 2 of this projection, and rows are sorted newest first by
                    // DATE_ADDED.
                    Cursor cursor =
                            contentResolver.query(
                                    uri, projection,
                                    null, null, projection[1] + " DESC");
                    if (cursor.moveToFirst()) {
                        draftValues.put("draft_report_evidence", cursor.getString(2));
                        pickedEvidencePaths.append(cursor.getString(2));
                        pickedEvidencePaths.append("#");
                        EvidenceImagePaths audio = new EvidenceImagePaths();
                        audio.setImagePath(cursor.getString(2));
                        audio.setEvidence_code(currentEvidenceItem.getI_CODE());
                        audio.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                        audio.setEvidence_id(currentEvidenceItem.getI_ID());
                        audio.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                        if (!evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                            evidenceImages.put(currentEvidenceItem.getI_ID(), new ArrayList<EvidenceImagePaths>());
                        }
                        evidenceImages.get(currentEvidenceItem.getI_ID()).add(audio);
                        ImageView image = new ImageView(hostActivity);
                        image.setImageResource(R.drawable.audio_evidence);
                        image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.gallery_image_width),
                                (int) getResources().getDimension(R.dimen.gallery_image_height)));
                        image.setPadding(5, 5, 5, 5);
                        image.setTag(cursor.getString(2));
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(hostActivity, VideoViewActivity.class);
                                intent.putExtra("VIDEO_URL", (String) view.getTag());
                                startActivity(intent);
                            }
                        });
                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof HorizontalScrollView) {
                                ((LinearLayout) ((HorizontalScrollView) container.getChildAt(i)).getChildAt(0)).addView(image);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }

        /* Asset selection result */
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Reads the Serializable extra as an ASSET_DATA. Any other type stored under
                    // this key fails the cast.
                    assetData = (ASSET_DATA) data.getSerializableExtra("ASSET_DATA");
                    assetNameField.setText(assetData.getASSET_NAME());
                }
            }
        }
        /* Product selection result */
        if (requestCode == 456) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    productData = (PRODUCT_DATA) data.getSerializableExtra("PRODUCT_DATA");
                    productNameField.setText(productData.getPRODUCT_NAME());
                }
            }
        }

        /* Code/value selection result */
        if (requestCode == 26) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    productSearchField.setText(data.getStringExtra("VALUE"));
                    // productSearchCode holds the returned CODE and productSearchValue the VALUE. The code is
                    // also stored on the field as its P_PROD_ID, which later lookups read.
                    productSearchCode = data.getStringExtra("CODE");
                    productSearchValue = data.getStringExtra("VALUE");

                    productSearchField.setP_PROD_ID(productSearchCode);

                    EditText charge = findEditTextByCode("CHARGE");
                    EditText chargeUOM = findEditTextByCode("CHARGE_UOM");
                    // Charge fields are filled only when the form has both of them.
                    if (charge != null && chargeUOM != null) {
                        charge.setText(data.getStringExtra("CHARGE"));
                        chargeUOM.setText(data.getStringExtra("CHARGE_UOM"));
                    }

                    // Finds the form item of type WEB_SERVICE_REF, if any. Only an ONLOAD call
                    // method starts a request here.
                    dataHolder = (SettingsStore) findViewByType("WEB_SERVICE_REF");

                    if (dataHolder != null) {
                        if (dataHolder.getI_WS_CALL_METHOD().equalsIgnoreCase("ONLOAD")) {

                            try {
                                JSONObject jsonData = new JSONObject();
                                JSONObject wsInputs = new JSONObject();

                                if (dataHolder.getI_WS_INPUTS() != null) {

                                    if (dataHolder.getI_WS_INPUTS().size() > 0) {
                                        for (int i = 0; i < dataHolder.getI_WS_INPUTS().size(); i++) {
                                            I_WS_INPUTS input = dataHolder.getI_WS_INPUTS().get(i);

                                            String inputName = input.getI_WS_INPUT_NAME();
                                            String inputSource = input.getI_WS_IN_SOURCE();

                                            // By default the configured source string is sent as
                                            // the literal value.
                                            String value = inputSource;

                                            // Matched with contains, so any input name containing
                                            // these tokens takes these branches.
                                            if (inputName.contains("P_CLIENT_ID") && input.getI_WS_IN_SOURCE().contains("CLIENT")) {
                                                value = SessionPrefs.getClientId(hostActivity) + "";
                                            } else if (inputName.contains("P_PRODUCT_ID")) {

                                                // the source names the field between '#' marks
                                                Matcher m = Pattern.compile("#(.*?)#")
                                                        .matcher(value);

                                                // Each "#CODE#" marker names a form field, and that
                                                // field's P_PROD_ID becomes the value. With several
                                                // markers, the last one wins. For example,
                                                // "#PRODUCT#" looks up the field with code PRODUCT.
                                                while (m.find()) {
                                                    value = findEditTextByCode(m.group(1)).getP_PROD_ID();
                                                }

                                            } else if (inputName.contains("P_LANGUAGE")) {
                                                value = SessionPrefs.getLanguageCode(hostActivity);
                                            }

                                            wsInputs.put(input.getI_WS_INPUT_NAME(), value);
                                        }
                                    }
                                }


                                // Item id, web-service id and council id must be numeric strings.
                                // A NumberFormatException is not caught by the JSONException
                                // handler.
                                jsonData.put("P_ITEM_ID", Integer.parseInt(dataHolder.getI_ID()));
                                jsonData.put("P_CLIENT_ID", SessionPrefs.getClientId(hostActivity));
                                jsonData.put("P_USER_ID", SessionPrefs.getUserId(hostActivity));
                                jsonData.put("P_WS_ID", Integer.parseInt(dataHolder.getI_WS_ID()));
                                jsonData.put("P_LANGUAGE_CODE", SessionPrefs.getLanguageCode(hostActivity));
                                jsonData.put("P_COUNCIL_ID", Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                                jsonData.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(hostActivity));
                                jsonData.put("P_WS_NAME", "iCallWebService");
                                jsonData.put("P_DEVICE_DETAIL", SessionPrefs.getDeviceDetail(hostActivity));
                                jsonData.put("P_INPUT", wsInputs);

                                // P_APP_ID is sent only when it is non-zero.
                                if (AppConfig.appId != 0) {
                                    jsonData.put("P_APP_ID", AppConfig.appId);
                                }

                                // The network error is shown, but the request below is still
                                // started.
                                if (!SessionPrefs.isOnline(hostActivity)) {
                                    SessionPrefs.showOfflineMessage(hostActivity);
                                }

                                // Runs on a background task. The reply is handled outside this
                                // method.
                                new ItemOutputTask().execute(jsonData.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Result from the tabular or calendar screens (request codes 30 and 31). The bundle's
        // "operation" value picks which page to return to and which field to update.
        if (requestCode == 30 || requestCode == 31) {
            if (resultCode == Activity.RESULT_OK) {

                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    int op = bundle.getInt("operation");
                    switch (op) {
                        case 300:
                            AppLogger.log(ReportFragment.class, "tabularItemIndex: " + tabularPageIndex);
                            // Operation 300 returns to page tabularItemsPageIndex, registers this fragment as
                            // the host's report callback, clears that page's fields and keeps the
                            // selected date. Registration happens only for MainActivity or
                            // TaskCreateActivity hosts.
                            pager.setCurrentItem(tabularItemsPageIndex);
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback(this);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback(this);
                            }
                            // pageViews must hold an entry at tabularItemsPageIndex, or get() throws.
                            clearFormFields(pageViews.get(tabularItemsPageIndex));
                            dateValue = bundle.getString("selected_date", null);
                            break;
                        case 400:
                            AppLogger.log(ReportFragment.class, "tabularItemIndex: " + tabularPageIndex);
                            pager.setCurrentItem(tabularPageIndex);
                            // Shows the count with a leading space. For example, COUNT 3 gives " 3
                            // item(s) selected.". The callback is then unregistered.
                            tabularField.setText(" " + bundle.getInt("COUNT") + " item(s) selected.");
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback(null);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback(null);
                            }
                            break;
                        case 600:
                            AppLogger.log(ReportFragment.class, "timeSheetItemIndex: " + calendarPageIndex);
                            pager.setCurrentItem(calendarPageIndex);
                            // Operation 600 does the same for the calendar field and returns to
                            // calendarPageIndex.
                            calendarField.setText(" " + bundle.getInt("COUNT") + " item(s) selected.");
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback(null);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback(null);
                            }
                            break;
                        case 500:
                            AppLogger.log(ReportFragment.class, "timeSheetItemIndex: " + calendarPageIndex);
                            // Operation 500 is like 300 but uses calendarItemsPageIndex for both the page and the
                            // view to clear.
                            pager.setCurrentItem(calendarItemsPageIndex);
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback(this);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback(this);
                            }
                            clearFormFields(pageViews.get(calendarItemsPageIndex));
                            dateValue = bundle.getString("selected_date", null);
                            break;
                    }
                }

            } else {
                // Any result other than OK returns to the first page and unregisters the callback.
                pager.setCurrentItem(0);
                if (hostActivity instanceof MainActivity) {
                    ((MainActivity) hostActivity).setReportCallback(null);
                } else if (hostActivity instanceof TaskCreateActivity) {
                    ((TaskCreateActivity) hostActivity).setReportCallback(null);
                }
            }
        }
    }

	/**
	 * Builds and sends the report request off the UI thread, then routes the response to payment,
	 * web view, success dialog or failure alert.
	 */
	class SubmitReportTask2 extends AsyncTask<Void, JSONObject, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject response = null;
			// The current reportData is attached to the root object before it is serialized, so
			// the request carries whatever was collected up to this point.
			rootReportData.setREPORT_DATA(reportData);

			try {
				Report_Request_Params reportRequestParams = new Report_Request_Params();
				reportRequestParams.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
				reportRequestParams.setP_CATEGORY_ID(categoryId);
				reportRequestParams.setP_DEVICE_DETAIL(SessionPrefs.getDeviceDetail(hostActivity));
				reportRequestParams.setP_LANGUAGE_CODE(SessionPrefs.getLanguageCode(hostActivity));
				// A missing form_id falls back to "", which fails to parse. The catch below then
				// dismisses the dialog, and the task returns null, which onPostExecute treats as a
				// failure.
				reportRequestParams.setP_FORM_ID(Integer.parseInt(preferences.getString("form_id", "")));
				reportRequestParams.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
				reportRequestParams.setP_WS_NAME("iSubmitReport");
				reportRequestParams.setP_ACCESS_KEY(SessionPrefs.getAccessKey(hostActivity));
				reportRequestParams.setP_REPORT_DATA(rootReportData);
				reportRequestParams.setP_CLIENT_ID(SessionPrefs.getClientId(hostActivity));
				if(actionButton !=null)
					if(actionButton.getB_ACTION_CODE() !=null && actionButton.getB_ACTION_CODE().equalsIgnoreCase("saveDynamicData")) {
						reportRequestParams.setP_WS_NAME("submitDynamicData");
						reportRequestParams.setP_TYPE_PK(typePk);
						reportRequestParams.setP_TYPE(201);
						reportRequestParams.setP_UPDATED_BY(UserPrefs.getUserName(hostActivity));
					}
				// A reportId of 0 means no report id is sent. It becomes non-zero after a response
				// that carries P_ORDER_ID, so later submissions send it.
				if (reportId != 0)
					reportRequestParams.setP_REPORT_ID(reportId);

				AppLogger.log(this.getClass(),"Amount:"+amount);
				// The request is flagged as a draft ("Y") only when paymentGatewayId is non-empty and
				// amount is non-zero. For example, paymentGatewayId "X" with amount 0 still sends "N".
				reportRequestParams.setP_IS_DRAFT((paymentGatewayId != null && !paymentGatewayId.isEmpty() && amount!=0)?"Y":"N");

				if(AppConfig.appId !=0)
					reportRequestParams.setP_APP_ID(AppConfig.appId);

				Type type = new TypeToken<Report_Request_Params>() {}.getType();
				/* Pass the type variable as a parameter to the toJson() method or to the Gson constructor. */
				Gson gson = new Gson();
				String jsonData = gson.toJson(reportRequestParams, type);
				// Being offline only shows a message. The request is still attempted.
				if(!SessionPrefs.isOnline(hostActivity)){
					SessionPrefs.showOfflineMessage(hostActivity);
				}
				// The JSON is encrypted before sending, so callWebService receives ciphertext, not
				// the plain request.
				String encryptedData = SessionPrefs.encodeRequest(hostActivity,jsonData);
				response = mediaHelper.callWebService(encryptedData);
				AppLogger.log(this.getClass(),"--------Submit Report WebService Response is---------");
				if (response != null)
					AppLogger.log(this.getClass(),"P_RESULT>>" + response.toString());
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			// onPostExecute sets this field back to null. A non-null value here therefore means an
			// earlier dialog is still open and is reused.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(hostActivity, "", textMessages.getSUBMIT_REPORT_INFO(), false, false);
			} else {
				// The dialog is already showing, so only its message is updated
				AppLogger.log(SubmitReportTask2.class," change Messgae========");
				Runnable run = new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.setMessage(textMessages.getSUBMIT_REPORT_INFO());
						}
					}
				};
				hostActivity.runOnUiThread(run);
			}
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			// Check the result whether the status is "Success" or "Failure", if the result is success display a dialog with actual message from web service response.
			if(progressDialog!=null) {
				AppLogger.log(SubmitReportTask2.class," Progress is showing "+progressDialog.isShowing());
				AppLogger.log(SubmitReportTask2.class, " Progress is showing ");
				progressDialog.dismiss();
				progressDialog=null;
			}

			//delete drafts if exist

			collectedReports.clear();

			// Delete the product order drafts once the order is submitted; a failed submit keeps
			// them for the next try.
			if (response != null && response.optInt("P_RESULT") == 1) {
				String path = SessionPrefs.getDraftDirectory(hostActivity) + "/" + AppConstants.DRAFTS_FOLDER;
				File[] draftFiles = new File(path).listFiles();

				// listFiles() gives null while no draft has created the folder yet.
				for (int i=0; draftFiles != null && i < draftFiles.length; i++)
				{
					Log.d("Files", "FileName:" + draftFiles[i].getName());
					if(draftFiles[i].getName().contains(ProductsDrafts.class.getSimpleName())){
						draftFiles[i].delete();
					}

				}
				// Drafts are stored per user through the "_" + user id suffix. The same suffix is used
				// when saving back, so the edited map replaces this user's drafts.
				ProductsDrafts productsDrafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), hostActivity,"_"+SessionPrefs.getUserId(hostActivity));
				//get the list of all products from here under particular key
				if(productsDrafts !=null) {
					HashMap<String, PRODUCT_ORDER> listOfProducts = productsDrafts.getListOfProducts();

					//Removing form particular key

						int keyForRemove = -1;
						// The net effect is to remove productOrderKey only when it is non-empty and
						// maps to a non-null order. An empty map skips the loop, and nothing is
						// removed.
						for (int i = 0; i < listOfProducts.size(); i++) {

							if (!productOrderKey.equals("") && listOfProducts.get(productOrderKey) != null) {
								keyForRemove = i;
							}

						}
						if (keyForRemove != -1)
							listOfProducts.remove(productOrderKey);

					//Set the lis of orders again in productsDrafts ad replace in local

						productsDrafts.setListOfProducts(listOfProducts);

					boolean isSerialized = ObjectStorage.save(productsDrafts,hostActivity,"_"+SessionPrefs.getUserId(hostActivity));

					AppLogger.log(SubmitReportTask2.class,"isSerialized:"+isSerialized);
				}
			}


			try {

				 // Success requires P_RESULT equal to 1. A null response or a missing key shows
				 // the failure alert instead.
				 if(response!=null &&response.has("P_RESULT")&& response.getInt("P_RESULT")==1){
					pluginsDone=0;
					actionButton.setEnabled(true);

					// When a stored draft is being submitted, it is passed on by its index.
					if(draftData!=null && draftData.get("draft_report_index")!=null)

					{

    					submitDraftReport(draftData.get("draft_report_index"));

					}
					 // Routing follows this priority: P_ORDER_ID opens payment with request code
					 // 9290, otherwise P_PG_URL opens the web view with request code 27, otherwise
					 // P_RESULT with P_MESSAGE shows the success dialog. A response with none of
					 // these three shows nothing.
					 if(response.has("P_ORDER_ID")) {
						// A missing P_REPORT_ID, P_MESSAGE or P_RESPONSE throws a JSONException
						// here. It is caught by the outer handler, so no screen opens.
						reportId=response.getLong("P_REPORT_ID");
						 orderId=response.getString("P_ORDER_ID");
						 pageName=response.getString("P_MESSAGE");
						 Intent intent = new Intent(hostActivity, PaymentActivity.class);
						 intent.putExtra("ORDER_ID",orderId );
						 intent.putExtra("REPORT_ID",reportId );
						 intent.putExtra("P_RESPONSE",response.getString("P_RESPONSE") );
						 intent.putExtra("TAB",tab );
						 startActivityForResult(intent, 9290);

					 }else if(response.has("P_PG_URL")) {
						 try {
							 Intent intent = new Intent(hostActivity, ZIWebViewActivity.class);
							 intent.putExtra("TAB", tab);
							 if (response.has("P_MESSAGE")) {
								 intent.putExtra("P_MESSAGE", response.getString("P_MESSAGE"));

							 }
							 if (response.has("P_RESULT")) {
								 intent.putExtra("P_RESULT", response.getInt("P_RESULT"));
							 }
							 intent.putExtra("APEX_WEBVIEW", response.getString("P_PG_URL"));
							 startActivityForResult(intent, 27);
						 } catch (Exception e) {
							 e.printStackTrace();
						 }

					 }
					 else if(response.has("P_RESULT")&&response.has("P_MESSAGE")) {
						 try {
							 if(response.getInt("P_RESULT")==1) {
								 if(hasTabularField(category.getC_NAME()) || hasCalendarField(category.getC_NAME()))
								{
									// After success, the collected lists are reset for categories
									// accepted by hasTabularField or hasCalendarField. The first page's
									// fields are cleared only for hasTabularField, and only when
									// isAutoExecute(-1) is false.
									headerNames=new ArrayList<>();
									timesheetDetails=new ArrayList<>();
									tabularRowReports= new ArrayList<>();
									timesheetRowReports=new ArrayList<>();
									if (hasTabularField(category.getC_NAME())) {

										if(!isAutoExecute(-1))
											clearFormFields(pageViews.get(0));
									}
									loaded=true;
									
								}
								else{
									 // The name is compared case-insensitively against
									 // "Attendence" exactly as spelled here.
									 if (category.getC_NAME().equalsIgnoreCase("Attendence")) {
										 loaded = true;
									 }
								 }


								 showAlertDialog(response.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
							 }
							 else
							 {
								 collectStandardDraftReports();
							 	 saveDraftReport();

							 }

						 } catch (JSONException e) {
							 e.printStackTrace();
						 }
					 }
				} else {
					actionButton.setEnabled(true);
					showAlertDialog(textMessages.getSUBMIT_REPORT_FAILURE(), textMessages.getCOMMON_MESSAGE());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws. Only MainActivity and
		// TaskCreateActivity get this fragment as their form listener, so other hosts never
		// forward button clicks.
		this.hostActivity = (FragmentActivity) activity;

		if (this.hostActivity instanceof MainActivity) {
			((MainActivity) this.hostActivity).setFormListener(this);
		}
		else if (this.hostActivity instanceof TaskCreateActivity) {
			((TaskCreateActivity) this.hostActivity).setFormListener(this);
		}

	}

	@Override
	public void onButtonClicked(View view) {
		performClick(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log(ReportFragment.class,"******onCreate()*************");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		AppLogger.log(ReportFragment.class,"******onCreateView()*************");
		preferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);

		this.listener = new ReportHelper(hostActivity, this);
		mediaHelper = new WebServiceClient(hostActivity, this);
		rootReportData = new ROOT_REPORT_DATA();
		// category_id defaults to "1" when it has not been stored.
		categoryId = Integer.parseInt(preferences.getString("category_id", "1"));
		pager = new PagerHolder(hostActivity);

		fileHelper = new FileUploader( hostActivity);

		this.textMessages = SessionPrefs.getTextMessages(hostActivity);

		AppLogger.log(ReportFragment.class,"*************mSavedPageIndex***********"+this.savedPageIndex);
		// draftValues take priority. If draftData also exists, draftValues are merged into it with
		// putAll, overwriting equal keys. The last branch passes draftData even when it is null.
		if(this.draftData == null &&  this.draftValues!=null && this.draftValues.size() >0 )
		 pager.setAdapter(new PagesAdapter( hostActivity, draftValues,this.evidenceImages));
		else if(this.draftValues!=null && this.draftValues.size() >0 ){
			this.draftData.putAll(draftValues);
			pager.setAdapter(new PagesAdapter( hostActivity, draftData,this.evidenceImages));
		}
		else if(this.draftData!=null && this.draftData.size() >0 )
			 pager.setAdapter(new PagesAdapter( hostActivity, draftData,this.evidenceImages));
		else
			 pager.setAdapter(new PagesAdapter( hostActivity, draftData,this.evidenceImages));

		branchPageIndex=pager.getCurrentItem();
		currentPageIndex=pager.getCurrentItem();

		// The page change listener is registered only for categories that none of the name checks
		// accept. Those accepted categories get swiping turned off below.
		if( !(hasTabularField(category.getC_NAME())|| hasCalendarField(category.getC_NAME()) || hasTabularField(category.getC_NAME()))  )
				pager.setOnPageChangeListener(this);

		// Swiping between pages is disabled for these categories
		if( hasTabularField(category.getC_NAME())|| hasCalendarField(category.getC_NAME()) || hasTabularField(category.getC_NAME())  )
			pager.setEnableSwipe(false);
		else
			pager.setEnableSwipe(true);


		return pager;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Razorpay Checkout's stored user data is cleared when the fragment is destroyed.
		Checkout.clearUserData(hostActivity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A non-empty captionText closes the whole host activity when this fragment detaches.
		if(captionText !=null && !captionText.isEmpty()){
			hostActivity.finish();
		}
		AppLogger.log(ReportFragment.class,"******onDetach()*************");
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log(ReportFragment.class,"**********onPause()***********");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		/**
		 * Once the user accpet camera permission then capture image
		 */

		AppLogger.log(ReportFragment.class,"Request Code: "+requestCode);
		AppLogger.log(ReportFragment.class,"Permissions: "+permissions);
		AppLogger.log(ReportFragment.class,"Grant Results : "+grantResults);

		// Request code 1 starts image capture, 19 video capture, and request code 2 opens the map
		// for locationField. Only the first grant result is checked, and a denial does nothing.
		if(requestCode == 1) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				captureImage();
			}
		}
		else if(requestCode == 19) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				captureVideo();
			}
		}
		else if(requestCode == 2) {

				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					openMapScreen(locationField);
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Check for storage permissions before continuing
		if(!hasStoragePermission()) {
			requestStoragePermission();
		}

		AppLogger.log(ReportFragment.class,"=====Number of Pages in ViewPager===="+pager.getChildCount());

		// The saved page is restored once and then reset to 0, so later resumes do not jump back
		// to it. Page 0 needs no restore because it is the default.
		if (this.savedPageIndex != 0) {
			pager.setCurrentItem(this.savedPageIndex, true);
			this.savedPageIndex = 0;
		}

		AppLogger.log(SessionPrefs.class,"Back Stack size=="+hostActivity.getSupportFragmentManager().getBackStackEntryCount());

		// This marks the start of the active interval that onStop logs.
		resumeTime = System.currentTimeMillis();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Record the time spent on this category
		ContentValues contentValues = new ContentValues();
		// Times are in milliseconds. For example, resuming at 1,000 and stopping at 61,000 logs
		// 60,000 of active time. type_pk is added only when the category id is non-null.
		contentValues.put("active_time",(System.currentTimeMillis() - resumeTime));
		contentValues.put("end_ts", System.currentTimeMillis());
		contentValues.put("start_ts", resumeTime);
		contentValues.put("type", "CATEGORY");
		if (category.getC_ID() != null)
			contentValues.put("type_pk", category.getC_ID());
		SessionPrefs.logActivity(hostActivity,contentValues);
	}

    /**
     * Sends the collected report data as an iAddStock request and reports the server's P_MESSAGE.
     */
    class SubmitStockTask extends AsyncTask<Void, JSONObject, JSONObject> {

        ReportFragment fragment() {
            return ReportFragment.this;
        }
        protected JSONObject doInBackground(Void... args) {
            // The current reportData list is attached to rootReportData just before serializing,
            // so entries added after this point are not sent. rootReportData must already be set.
            rootReportData.setREPORT_DATA(reportData);
            JSONObject response = null;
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
                Type type = new TypeToken<Report_Request_Params>() {}.getType();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                // The encoder is initialised on first use, so encodeRequest is never called before it is
                // ready.
                if (!SessionPrefs.isSessionValid(hostActivity)) {
                    SessionPrefs.refreshSession(hostActivity);
                }
                requestJson = SessionPrefs.encodeRequest(hostActivity, requestJson);
                response = mediaHelper.callWebService(requestJson);
                AppLogger.debug(getClass(), "--------Submit Report WebService Response is---------");
                if (response != null) {
                    AppLogger.debug(getClass(), "P_RESULT>>" + response.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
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
                hostActivity.runOnUiThread(new StockProgressUpdater(SubmitStockTask.this));
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (progressDialog != null) {
                AppLogger.debug(SubmitStockTask.class, " Progress is showing " + progressDialog.isShowing());
                AppLogger.debug(SubmitStockTask.class, " Progress is showing ");
                // The dialog is nulled after dismissal so the next submission's onPreExecute
                // builds a new one instead of reusing a dismissed dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The collected reports are cleared whatever the outcome, including a null response.
            collectedReports.clear();
            if (response != null) {
                // The button is re-enabled only when a response arrived; on a null response it
                // keeps its current state.
                actionButton.setEnabled(true);
                // A response lacking either P_RESULT or P_MESSAGE shows no dialog at all.
                if (response.has("P_RESULT") && response.has("P_MESSAGE")) {
                    try {
                        showAlertDialog(response.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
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

        ReportFragment fragment() {
            return ReportFragment.this;
        }
        protected JSONObject doInBackground(Void... args) {
            rootReportData.setREPORT_DATA(reportData);
            JSONObject response = null;
            try {
                Report_Request_Params params = new Report_Request_Params();
                params.setP_COUNCIL_ID(Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
                // P_TYPE carries recordType, and P_TYPE_PK carries typePk.
                params.setP_TYPE(recordType);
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

                Type type = new TypeToken<Report_Request_Params>() {}.getType();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isSessionValid(hostActivity)) {
                    SessionPrefs.refreshSession(hostActivity);
                }
                requestJson = SessionPrefs.encodeRequest(hostActivity, requestJson);
                response = mediaHelper.callWebService(requestJson);
                AppLogger.debug(getClass(), "--------Submit Report WebService Response is---------");
                if (response != null) {
                    AppLogger.debug(getClass(), "P_RESULT>>" + response.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(hostActivity,
                        "", textMessages.getSUBMIT_REPORT_INFO(), false, false);
            } else {
                AppLogger.debug(SubmitBillTask.class, " change Messgae========");
                hostActivity.runOnUiThread(new BillProgressUpdater(SubmitBillTask.this));
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (progressDialog != null) {
                AppLogger.debug(SubmitBillTask.class, " Progress is showing " + progressDialog.isShowing());
                AppLogger.debug(SubmitBillTask.class, " Progress is showing ");
                progressDialog.dismiss();
                progressDialog = null;
            }
            collectedReports.clear();
            if (response != null) {
                actionButton.setEnabled(true);
                if (response.has("P_RESULT") && response.has("P_MESSAGE")) {
                    try {
                        // P_BILL_DETAILS is read as a JSON string and parsed into Billing. It is
                        // saved locally before the success dialog is shown.
                        if (response.has("P_BILL_DETAILS")) {
                            Gson gson = new Gson();

                            Billing billing = gson.fromJson(response.getString("P_BILL_DETAILS"), Billing.class);
                            AppLogger.debug(getClass(), " ** Billing Details **");
                            AppLogger.debug(getClass(), " ** billing_id :" + billing.getBilling_id());
                            AppLogger.debug(getClass(), " ** billing_type_id :" + billing.getBilling_type_id());
                            AppLogger.debug(getClass(), " ** Billing Details **");

                            saveBilling(billing);
                            showAlertDialog(response.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                        } else {
                            showAlertDialog(response.getString("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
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
            JSONObject response = null;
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

                Type type = new TypeToken<Report_Request_Params>() {}.getType();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isSessionValid(hostActivity)) {
                    SessionPrefs.refreshSession(hostActivity);
                }
                requestJson = SessionPrefs.encodeRequest(hostActivity, requestJson);
                response = mediaHelper.callWebService(requestJson);
                if (response != null) {
                    System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                // The button is re-enabled even when the response is null, which shows the failure
                // dialog.
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + response + " ");
                if (response != null) {
                    if (response.has("P_MESSAGE")) {

                        showMessageDialog(response.getString("P_MESSAGE"), textMessages.getCOMMON_ALERT());
                    }
                } else {
                    showAlertDialog(textMessages.getSUBMIT_REPORT_FAILURE(), textMessages.getCOMMON_MESSAGE());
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
            JSONObject response = null;
            new WebServiceClient(hostActivity, null);
            rootReportData.setREPORT_DATA(reportData);
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(ZIApplication.appContext);
            SQLiteDatabase db = dbHelper.getDatabase();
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

                Type type = new TypeToken<Report_Request_Params>() {}.getType();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);
                if (!SessionPrefs.isSessionValid(hostActivity)) {
                    SessionPrefs.refreshSession(hostActivity);
                }
                requestJson = SessionPrefs.encodeRequest(hostActivity, requestJson);
                long startTime = System.currentTimeMillis();
                response = mediaHelper.callWebService(requestJson);
                long timeForWebServiceResponse = System.currentTimeMillis();
                // Integer division reports whole seconds, so a 2500 ms call logs 2.
                AppLogger.debug(getClass(), "Total Time for webservice REsponse: " + ((timeForWebServiceResponse - startTime) / 1000));
                if (response != null) {
                    startTime = System.currentTimeMillis();
                    TaskDao taskDao = new TaskDao();
                    // The delete runs inside the transaction, so it is rolled back with the
                    // inserts if the loop below fails; the table then keeps the previous task
                    // list.
                    db.beginTransaction();
                    int deletedRows = taskDao.deleteAll(db);
                    AppLogger.debug(getClass(), " Number of records delelted are: " + deletedRows);
                    // The whole response is parsed as a WasteTask, so its task list must be
                    // present. A missing list throws inside the try, the delete and the inserts
                    // are rolled back and the table keeps its previous tasks.
                    WasteTask wasteTask = gson.fromJson(response.toString(), WasteTask.class);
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
                        // update an existing task row, insert a new one otherwise
                        if (taskDao.exists(db, wasteTask.getTask().get(i).getTask_id() + "")) {
                            // insertedCount keeps only the value returned by the last update or
                            // insert, not a running total.
                            insertedCount = dbHelper.update(db, TaskDao.TABLE_NAME, values, wasteTask.getTask().get(i).getTask_id() + "");
                        } else {
                            insertedCount = dbHelper.insert(db, TaskDao.TABLE_NAME, values);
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
            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }


        @Override
        protected void onPostExecute(JSONObject response) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + response + " ");
                if (response != null) {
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
            JSONObject response = null;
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

                Type type = new TypeToken<Report_Request_Params>() {}.getType();
                Gson gson = new Gson();
                String requestJson = gson.toJson(params, type);

                if (!SessionPrefs.isSessionValid(hostActivity)) {
                    SessionPrefs.refreshSession(hostActivity);
                }
                requestJson = SessionPrefs.encodeRequest(hostActivity, requestJson);
                response = mediaHelper.callWebService(requestJson);
                if (response != null) {
                    System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(hostActivity,
                    "",
                    textMessages.getCOMMON_LOADING(), false, false);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            try {
                actionButton.setEnabled(true);
                AppLogger.debug(getClass(), "WebSErvice Res:" + response + " ");
                if (response != null) {
                    if (response.has("P_MESSAGE")) {
                        showMessageDialog(response.getString("P_MESSAGE"), textMessages.getCOMMON_ALERT());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

	/**
	 * The progress dialog is non-cancelable and stays up until onPostExecute dismisses it.
	 */
	class SubmitReportTask extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog dialog;

		private SubmitReportTask() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject retVal = null;

			new WebServiceClient(hostActivity, null);

			// The report entries are attached to the root object before it is serialized into
			// P_JSON_DATA.
			rootReportData.setREPORT_DATA(reportData);

			try {

				Report_Request_Params requestParams = new Report_Request_Params();
				requestParams.setP_COUNCIL_ID(Integer
						.parseInt(SessionPrefs.getCouncilId(hostActivity)));
				requestParams.setP_DEVICE_DETAIL(SessionPrefs
						.getDeviceDetail(hostActivity));
				requestParams.setP_LANGUAGE_CODE(SessionPrefs
						.getLanguageCode(hostActivity));
				requestParams.setP_WS_NAME(params[0]);
				requestParams.setP_USER_ID(SessionPrefs.getUserId(hostActivity));
				requestParams.setP_ACCESS_KEY(SessionPrefs
						.getAccessKey(hostActivity));
				requestParams.setP_JSON_DATA(rootReportData);
				requestParams.setP_CLIENT_ID(SessionPrefs
						.getClientId(hostActivity));
				// A missing preference defaults to "0" and parses to 0. A non-numeric value
				// throws, and the catch then returns null.
				requestParams.setP_FORM_ID(Integer.parseInt(preferences
						.getString("form_id", "0")));
				requestParams.setP_CATEGORY_ID(Integer.parseInt(preferences
						.getString("category_id", "0")));

				// P_APP_ID is only set when an app id is configured, meaning non-zero.
				if (AppConfig.appId != 0) {
					requestParams.setP_APP_ID(AppConfig.appId);
				}

				Type type = new TypeToken<Report_Request_Params>() {
				}.getType();

				Gson gson = new Gson();

				String data = gson.toJson(requestParams, type);

				// An expired session is refreshed before the request is encoded and sent.
				if (SessionPrefs.isSessionValid(hostActivity) == false)
					SessionPrefs.refreshSession(hostActivity);
				String encryptedData = SessionPrefs.encodeRequest(hostActivity,
						data);
				retVal = mediaHelper.callWebService(encryptedData);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return retVal;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			// The dialog is dismissed before parsing so that it closes even when the result is
			// null or malformed.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			try {

				// The button is re-enabled before the result is read, so it comes back even when
				// the call failed and the result is null.
				actionButton.setEnabled(true);

				if (result.has("P_RESULT")
						&& result.getInt("P_RESULT") == 1) {
					if (result.has("P_DATA")) {

						Gson gson = new Gson();
						FindMyBin binResult = gson.fromJson(
								result.toString(), FindMyBin.class);

						AppLogger.info(getClass(),
								"Note: " + binResult.getP_NOTE());
						AppLogger.info(getClass(),
								"Result: " + binResult.getP_RESULT());
						AppLogger.info(getClass(),
								"P_DATA: " + binResult.getP_DATA().size());

						FragmentTransaction tx = hostActivity
								.getSupportFragmentManager().beginTransaction();
						BinResultFragment binFragment = new BinResultFragment();
						binFragment.setHeader(tabBgColor, tabTextColor,
								preferences.getString("category_name", ""),
								result.getString("P_NOTE"));
						binFragment.setBin(binResult);
						tx.replace(R.id.realtabcontent, binFragment, "");
						tx.addToBackStack(null);
						tx.commit();
						for (int i = 0; i < binResult.getP_DATA().size(); i++) {
							AppLogger.debug(
									getClass(),
									""
											+ binResult.getP_DATA().get(i)
													.getTitle());
							AppLogger.debug(
									getClass(),
									""
											+ binResult.getP_DATA().get(i)
													.getDateTime());
							AppLogger.debug(
									getClass(),
									""
											+ binResult.getP_DATA().get(i)
													.getMessage());
							AppLogger.debug(
									getClass(),
									""
											+ binResult.getP_DATA().get(i)
													.getIconURL());
						}

						// Returning here keeps the P_MESSAGE dialog from appearing after
						// navigating to the results. If P_RESULT is 1 but P_DATA is absent, the
						// flow falls through to the message check.
						return;
					}
				}
				if (result.has("P_MESSAGE")) {

					showMessageDialog(result.getString("P_MESSAGE"),
							textMessages.getCOMMON_ALERT());

					return;
				}
			} catch (Exception e) {

			}
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(hostActivity, "",
					textMessages.getCOMMON_LOADING(), false, false);
		}
	}

	class PagesAdapter extends PagerAdapter {
		Context context;

		public PagesAdapter(Context context,
				Map<String, String> previousReportDataMap,
				HashMap<String, ArrayList<EvidenceImagePaths>> previousEvidenceMap) {
			this.context = context;
			// pages is static and shared by every instance. Building an adapter empties it and
			// refills it from the current category.
			pages.clear();
			pageViews.clear();

			AppLogger.debug(PagesAdapter.class, "Number of pages:" + category.getPAGES().size());
			if (category != null) {
				for (int i = 0; i < category.getPAGES().size(); i++) {

					pages.add(category.getPAGES().get(i));

					AppLogger.debug(
							PagesAdapter.class,
							"#####################################################"
									+ category.getPAGES().get(i).getP_ID());

					// Every page view is built once, up front. Paging only attaches and detaches
					// these same views and never rebuilds them.
					View pageView = listener.buildPageView(
							category.getPAGES().get(i), category.getPAGES()
									.get(i).getP_NAME(),
							previousReportDataMap, previousEvidenceMap,
							tabBgColor, tabTextColor, null);

					pageViews.add(pageView);
				}
			}
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return pageViews.indexOf(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		/**
		 * The prebuilt view doubles as the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = pageViews.get(position);

			container.addView(view);

			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
	}

	/**
	 * params[0] is a ready JSON request. It is encoded and sent as is, with no session check
	 * first.
	 */
	private class ItemOutputTask extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog dialog;

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject retVal = null;

			WebServiceClient webServiceClient = new WebServiceClient(hostActivity, null);

			try {
				retVal = webServiceClient.callWebService(SessionPrefs.encodeRequest(hostActivity,
						params[0]));

			} catch (Exception ex) {

			}
			return retVal;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			try {

				AppLogger.debug(getClass(), " Response: " + result);
				if (result != null) {
					JSONArray outputs = result.getJSONArray("OUTPUT_DATA");
					for (int i = 0; i < outputs.length(); i++) {
						// DISPLAY output is only used when OP_ITEM_ID is "-1". SAVE_TO_ITEM writes
						// VAL into the edit text whose id matches OP_ITEM_ID. A missing key
						// throws, and the catch then skips all remaining entries.
						if (outputs.getJSONObject(i).getString("OP_ITEM_ID")
								.equals("-1")
								&& outputs.getJSONObject(i)
										.getString("OP_TYPE")
										.equalsIgnoreCase("DISPLAY")) {
							String msg = outputs.getJSONObject(i)
									.getString("VAL");

							LinearLayout holderLayout = (LinearLayout) dataHolder
									.getParent();
							dataHolder.setText(outputs.getJSONObject(i)
									.getString("NAME"));
							WebView messageView = new WebView(hostActivity);
							// JavaScript stays off, so the server's HTML is rendered as static
							// markup.
							messageView.getSettings().setJavaScriptEnabled(false);
							messageView.loadDataWithBaseURL("", msg, "text/html",
									"UTF-8", null);
							messageView.setFocusable(false);
							messageView.setFocusableInTouchMode(false);
							// Walked from the end, so that removing a view skips none after it.
							if (holderLayout.getChildCount() > 0) {
								for (int m = holderLayout
										.getChildCount() - 1; m >= 0; m--) {
									if (holderLayout.getChildAt(m) instanceof WebView) {
										holderLayout.removeViewAt(m);
									}
								}
							}
							holderLayout.addView(messageView);
						} else if (outputs.getJSONObject(i)
								.getString("OP_TYPE")
								.equalsIgnoreCase("SAVE_TO_ITEM")) {
							String itemId = outputs.getJSONObject(i)
									.getString("OP_ITEM_ID");
							// If no edit text has this id, the null result throws. Outputs after
							// this entry are then skipped.
							CustomEditText outputField = findEditTextById(itemId);
							outputField.setText(outputs.getJSONObject(
									i).getString("VAL"));


						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(hostActivity, "",
					ZIApplication.messages.getACTIVITY_UPDATING());
		}

	}

	/**
	 * Fetches dynamic answers for one item id and passes the raw response to showLookupDialog. The
	 * response is null when the request fails.
	 */
	private class DynamicAnswersTask extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog dialog;

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject retVal = null;

			WebServiceClient webServiceClient = new WebServiceClient(hostActivity, null);

			try {
				JSONObject jsonData = new JSONObject();
				JSONObject inputData = new JSONObject();
				// The UPRN is sent whenever the caller passes one after the item id
				for (int i = 0; i < params.length; i++) {
					if (i != 0) {
						inputData.put("UPRN", locationData.getREPORT_UPRN());
					}
				}
				// A non-numeric item id throws here. The catch leaves retVal null, and that null
				// is then passed to showLookupDialog.
				jsonData.put("P_ITEM_ID", Integer.parseInt(params[0]));
				jsonData.put("P_PARAMS_VALUE", inputData);
				jsonData.put("P_CLIENT_ID",
						SessionPrefs.getClientId(hostActivity));
				jsonData.put("P_USER_ID", SessionPrefs.getUserId(hostActivity));
				jsonData.put("P_LANGUAGE_CODE",
						SessionPrefs.getLanguageCode(hostActivity));
				jsonData.put("P_COUNCIL_ID",
						Integer.parseInt(SessionPrefs.getCouncilId(hostActivity)));
				jsonData.put("P_ACCESS_KEY",
						SessionPrefs.getAccessKey(hostActivity));
				jsonData.put("P_WS_NAME", "iGetDynamicAnswers");
				jsonData.put("P_DEVICE_DETAIL",
						SessionPrefs.getDeviceDetailJson(hostActivity));

				if (AppConfig.appId != 0) {
					jsonData.put("P_APP_ID", AppConfig.appId);
				}

				// The session check runs before encoding, matching the order used for report
				// submission.
				if (SessionPrefs.isSessionValid(hostActivity) == false)
					SessionPrefs.refreshSession(hostActivity);
				String encryptedData = SessionPrefs.encodeRequest(hostActivity,
						jsonData.toString());
				retVal = webServiceClient.callWebService(encryptedData);

			} catch (Exception ex) {

			}

			return retVal;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			try {

				AppLogger.debug(getClass(), " Response: " + result);
				showLookupDialog(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(hostActivity, "",
					ZIApplication.messages.getACTIVITY_UPDATING());
		}

	}

	class FacilityListAdapter extends BaseAdapter {
		List<I_FACILITIES> facilities;
		LayoutInflater inflater;

		FacilityListAdapter(List<I_FACILITIES> facilities) {
			inflater = hostActivity.getLayoutInflater();
			this.facilities = facilities;

		}

		@Override
		public int getCount() {

			return facilities.size();
		}

		@Override
		public Object getItem(int position) {

			return facilities.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			View rowView = null;
			ItemViewHolder holder = null;

			// New rows inflate the layout once and cache their child views in a tag. Recycled rows
			// reuse that cached holder.
			if (view == null) {

				holder = new ItemViewHolder();
				rowView = inflater.inflate(R.layout.doctor_list_view, null);
				holder.titleView = rowView.findViewById(R.id.doc_name);
				holder.subtitleView = rowView
						.findViewById(R.id.doc_qualification);
				holder.valueView = rowView
						.findViewById(R.id.doc_speciality);
				holder.dateView = rowView.findViewById(R.id.doc_gender);
				holder.iconView = rowView.findViewById(R.id.doc_img);
				holder.rowLayout = rowView
						.findViewById(R.id.parent_layout);

				rowView.setTag(holder);
			} else {

				holder = (ItemViewHolder) view.getTag();
				rowView = view;
			}

			ViewUtils.resetLayout(holder.rowLayout);

			holder.titleView.setText(facilities.get(position).getFACILITY());
			holder.dateView.setText(facilities.get(position).getDETAILS());
			holder.subtitleView.setText(facilities.get(position).getTEXT());
			holder.valueView.setText(facilities.get(position).getSUB_TEXT());

			String url = facilities.get(position).getPHOTO_THUMB_URL();

			if (URLUtil.isValidUrl(url)) {

				RequestCreator requestCreator = Picasso.get().load(url);
				requestCreator.placeholder(getResources().getDrawable(R.drawable.loading));
				requestCreator.transform(new RoundedTransformation(
                        ZIApplication.screenWidth / 2, 4));
				requestCreator.centerCrop();
				requestCreator.resize(ZIApplication.screenWidth,
                        ZIApplication.screenWidth);
				requestCreator.into(holder.iconView);

			}
			return rowView;
		}
	}

	/**
	 * Draws the source into a rounded rectangle inset by margin on each side, on a new ARGB_8888
	 * bitmap the size of the source.
	 */
	public class RoundedTransformation implements Transformation {
		private final int radius;
		private final int margin;

		public RoundedTransformation(final int radius, final int margin) {
			this.radius = radius;
			this.margin = margin;
		}

		@Override
		public Bitmap transform(final Bitmap source) {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP));
			final Bitmap output = Bitmap.createBitmap(source.getWidth(),
					source.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
			canvas.drawRoundRect(new RectF(margin, margin, source.getWidth()
					- margin, source.getHeight() - margin), radius, radius, paint);

			// Bitmap.createBitmap always returns a new bitmap, so the source is always recycled
			// here. Picasso expects a transformation to recycle its input when it returns a
			// different bitmap.
			if (source != output) {
				source.recycle();
			}

			return output;
		}

		@Override
		public String key() {
			// Picasso folds this key into its cache key. The key is the same for every radius and
			// margin.
			return "rounded";
		}
	}
}
