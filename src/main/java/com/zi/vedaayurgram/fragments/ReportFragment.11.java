package com.zi.vedaayurgram.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.pojos.ASSET_DATA;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_WS_INPUTS;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.REVERSEGEOCODING;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import com.ZI.BPN.views.PagerHolder;
import com.zi.VedaAyurgram.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a paged report form and handles every result it launches for, keyed by request code:
 * payment, booking slot, submit result, gallery and camera evidence, location, audio, asset,
 * product, code/value lookup and tabular or calendar pickers.
 */
public class ReportFragment extends Fragment
    implements ReportHelper.OnActionListener, ReportHelper.OnDataListener,
        ViewPager.f_2, WebServiceClient.ResponseListener, com.ZI.BPN.FormListener, com.ZI.BPN.ReportCallback {

    /**
     * These lists, the page index, the flag and the pager are static, so every instance of this
     * fragment shares them and they outlive any one instance.
     */
    private static ArrayList<ITEM> items = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<>();
    public static ArrayList<String> selectedValues = new ArrayList<>();
    static int pageIndex = 0;
    static int TYPE_FLAG_B = 0;
    private static PagerHolder pager;
    LinearLayout container;
    com.ZI.BPN.FormButton actionButton;
    int pageCount = 0;
    int calendarPageIndex = 0;
    /**
     * Collects evidence file paths picked during this session as "path#path#...", for example
     * "a.jpg#b.jpg#". Nothing in onActivityResult clears it, so paths from every evidence item
     * pile up here.
     */
    StringBuffer logBuffer = new StringBuffer();
    String imagePickerId;
    FragmentActivity hostActivity;
    CustomEditText locationField, bookingField;
    HashMap<String, String> draftData = null;
    LOCATION_DATA locationData;
    TEXT_MESSAGES textMessages;
    REVERSEGEOCODING geocodeResult;
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private int categoryId;
    private String locationText;
    private String assetText;
    private com.ZI.BPN.SettingsStore dataHolder;
    private String dateValue = null;
    private Uri captureUri;
    private HashMap<String, String> draftValues = new HashMap<>();
    /**
     * Maps an evidence item's I_ID to every file attached to it. Each pick appends to the list,
     * and repeated picks of the same path are kept as duplicates.
     */
    private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
    private CustomEditText assetNameField;
    private CustomEditText calendarField = null;
    private Bitmap photoBitmap;
    private int index = 0;
    private CustomEditText focusedEditText = null;
    private ArrayList<View> pageViews = new ArrayList<>();
    private WebServiceClient mediaHelper;
    private boolean loaded = false;
    /**
     * The last booking amount returned by the slot picker. It stays 0.0 when the picker sends no
     * AMOUNT extra.
     */
    private double amount = 0.0;
    private int counter = 0;
    private StringBuffer evidenceBuffer = new StringBuffer();
    private String address;
    private CustomEditText editTextB;
    private PRODUCT_DATA productData;
    private CustomEditText editTextD;
    private ASSET_DATA assetData;
    /**
     * Index 0 is latitude and index 1 is longitude, as the location handling reads them.
     */
    private double[] coordinates;
    private CustomEditText currentEvidenceItem;
    private HashMap<String, String> regionValues = new HashMap<>();

    /**
     * Holds the views of one list row so they can be looked up once and reused.
     */
    static class ItemViewHolder {
        private TextView titleView, dateView, subtitleView, valueView;
        private LinearLayout rowLayout;
        private ImageView iconView;
    }

    /**
     * Dispatches on requestCode. Several blocks can run for one call, since each check is a
     * separate if rather than an else-if. Results 27, 25, 3, 1 and 19 are handled only while
     * hasStoragePermission() is true; otherwise they are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        AppLogger.log(ReportFragment.class, "===onActivityResult===");

        /*
         Facility purchase result
         */
        if (requestCode == 9290 && resultCode == Activity.RESULT_OK) {

            // Payment result. The three extras go to ConfirmPaymentTask as one array in this
            // order: order id, payment id, signature.
            String orderId = imageReturnedIntent.getStringExtra("P_ORDER_ID");
            String paymentId = imageReturnedIntent.getStringExtra("P_PAYMENT_ID");
            String sign = imageReturnedIntent.getStringExtra("P_ORDER_SIGNATURE");

            new ConfirmPaymentTask().execute(new String[] {orderId, paymentId, sign});
        }

        /*
        Facility booking slot selection
         */
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            String facilitySelectedDate = imageReturnedIntent.getStringExtra("DATE");
            String facilitySelectedTime = imageReturnedIntent.getStringExtra("TIME");
            String selectedSlotId = imageReturnedIntent.getStringExtra("SLOT_ID");
            // Read before the null checks below, so the field changes even when the slot data is
            // incomplete.
            amount = imageReturnedIntent.getDoubleExtra("AMOUNT", 0);

            String existingValue = bookingField.getText().toString();

            if (facilitySelectedDate != null
                    && facilitySelectedTime != null
                    && selectedSlotId != null) {
                // Appends to whatever the field already shows. Picking twice gives "Hall @ 10:00 @
                // 11:00".
                String modifiedResult = existingValue + " @ " + facilitySelectedTime;
                bookingField.setText(modifiedResult);
                bookingField.setFACILITY_ID(selectedSlotId);
                bookingField.setFACILITY_DATE(facilitySelectedDate);
                bookingField.setFACILITY_TIME(facilitySelectedTime);
                // Stored as text from the double, so an amount of 150 becomes "150.0".
                bookingField.setFACILITY_AMOUNT(amount + "");
            }

            String facilityAmount = bookingField.getFACILITY_AMOUNT();
            AppLogger.log(ReportFragment.class, facilityAmount + "");
        }

        if (hasStoragePermission()) {
            /*
          Check for SUBMIT_REPORT - Result
         */
            if (requestCode == 27) {
                // A missing P_RESULT reads as 0 and shows the failure title. Any value other than
                // 0 or 1 shows no dialog. resultCode is not checked for this request.
                if (imageReturnedIntent.getIntExtra("P_RESULT", 0) == 1) {
                    showAlertDialog(imageReturnedIntent.getStringExtra("P_MESSAGE"), textMessages.getSUBMIT_SUCCESS_TITLE());
                } else if (imageReturnedIntent.getIntExtra("P_RESULT", 0) == 0) {
                    showAlertDialog(imageReturnedIntent.getStringExtra("P_MESSAGE"), textMessages.getSUBMIT_REPORT_FAILURE());
                }
            }

            if (requestCode == 25 && resultCode == Activity.RESULT_OK) {

                Uri uri = imageReturnedIntent.getData();
                String path = null;
                // Get the path from the Uri
                if (uri.getPath() != null && !uri.getPath().isEmpty()) {

                    if (uri.getPath().startsWith("content://com.google.android.apps.photos.content")) {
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
                            }
                        } catch (FileNotFoundException e) {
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
                    }

                    if (path != null) {
                        // Holds only the most recent path and is overwritten on each pick.
                        draftValues.put("draft_report_evidence", path);
                        Log.i("TAG", "Uri Path   " + path);
                        logBuffer.append(path);
                        logBuffer.append("#");

                        ArrayList<EvidenceImagePaths> imagePathList;
                        // The new entry copies code, primary flag, id and name from the evidence
                        // field that launched the picker. currentEvidenceItem must be set before
                        // the picker starts.
                        if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                            imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                            EvidenceImagePaths images = new EvidenceImagePaths();
                            images.setImagePath(path);
                            images.setEvidence_code(currentEvidenceItem.getI_CODE());
                            images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            images.setEvidence_id(currentEvidenceItem.getI_ID());
                            images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(images);
                        } else {
                            imagePathList = new ArrayList<>();
                            EvidenceImagePaths images = new EvidenceImagePaths();
                            images.setImagePath(path);
                            images.setEvidence_code(currentEvidenceItem.getI_CODE());
                            images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            images.setEvidence_id(currentEvidenceItem.getI_ID());
                            images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(images);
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
                            draftValues.put("draft_evidance_paths", logBuffer.toString() + draftData.get(imagePickerId));
                        } else {
                            draftValues.put(currentEvidenceItem.getI_ID(), path);
                            draftValues.put("draft_evidance_paths", logBuffer.toString());
                        }

                        ImageView image = new ImageView(hostActivity);
                        image.setImageBitmap(photoBitmap);
                        image.setPadding(5, 5, 5, 5);
                        image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.gallery_image_width),
                                (int) getResources().getDimension(R.dimen.gallery_image_height)
                        ));
                        // The tag carries the file path to the full-screen viewer on click.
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

                Uri uri = imageReturnedIntent.getData();
                String path = null;

                String data = String.valueOf(imageReturnedIntent.getData());
                AppLogger.log(ReportFragment.class, "Data:" + data);
                String str = uri.getPath();
                AppLogger.log(ReportFragment.class, "Path:" + str);

                // Get the path from the Uri
                if (uri.getPath() != null && !uri.getPath().isEmpty()) {

                    // Compares the whole URI string, scheme and authority included, to detect the
                    // Photos provider.
                    if (imageReturnedIntent.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                        InputStream input = null;
                        try {
                            input = getActivity().getContentResolver().openInputStream(uri);

                            if (input != null) {
                                Bitmap image = BitmapFactory.decodeStream(input);
                                String imageName = System.currentTimeMillis() + "";
                                path = saveBitmapToFile(image, imageName);
                            }
                        } catch (FileNotFoundException e) {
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
                        logBuffer.append(path);
                        logBuffer.append("#");

                        ArrayList<EvidenceImagePaths> imagePathList;
                        if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                            imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                            EvidenceImagePaths images = new EvidenceImagePaths();
                            images.setImagePath(path);
                            images.setEvidence_code(currentEvidenceItem.getI_CODE());
                            images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            images.setEvidence_id(currentEvidenceItem.getI_ID());
                            images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(images);
                        } else {
                            imagePathList = new ArrayList<>();
                            EvidenceImagePaths images = new EvidenceImagePaths();
                            images.setImagePath(path);
                            images.setEvidence_code(currentEvidenceItem.getI_CODE());
                            images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                            images.setEvidence_id(currentEvidenceItem.getI_ID());
                            images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                            imagePathList.add(images);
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
                            byte[] myByteArray = mediaHelper.compressImage(file.getAbsolutePath());
                            AppLogger.log(getClass(), " After COmpression : " + myByteArray.length / 1024);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(myByteArray, 0, myByteArray.length);
                            photoBitmap = ThumbnailUtils.extractThumbnail(bitmap, targetW, targetH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (draftData != null && draftData.get(currentEvidenceItem.getI_ID()) != null) {
                            draftValues.put(currentEvidenceItem.getI_ID(), path + "#" + draftData.get(currentEvidenceItem.getI_ID()));
                            draftValues.put("draft_evidance_paths", logBuffer.toString() + draftData.get(imagePickerId));
                        } else {
                            draftValues.put(currentEvidenceItem.getI_ID(), path);
                            draftValues.put("draft_evidance_paths", logBuffer.toString());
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
                    logBuffer.append(captureUri.getPath());
                    logBuffer.append("#");

                    ArrayList<EvidenceImagePaths> imagePathList;

                    if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                        imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                        EvidenceImagePaths images = new EvidenceImagePaths();
                        images.setImagePath(captureUri.getPath());
                        images.setEvidence_code(currentEvidenceItem.getI_CODE());
                        images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                        images.setEvidence_id(currentEvidenceItem.getI_ID());
                        images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                        imagePathList.add(images);
                    } else {
                        imagePathList = new ArrayList<>();
                        EvidenceImagePaths images = new EvidenceImagePaths();
                        images.setImagePath(captureUri.getPath());
                        images.setEvidence_code(currentEvidenceItem.getI_CODE());
                        images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                        images.setEvidence_id(currentEvidenceItem.getI_ID());
                        images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                        imagePathList.add(images);
                    }

                    AppLogger.log(ReportFragment.class, " 1  size: " + imagePathList.size());
                    evidenceImages.put(currentEvidenceItem.getI_ID(), imagePathList);

                    File file = new File(captureUri.getPath());
                    if (file.exists()) {
                        int targetW = (int) getResources().getDimension(R.dimen.gallery_image_width);
                        int targetH = (int) getResources().getDimension(R.dimen.gallery_image_height);

                        // This call is not inside a try block, unlike the gallery branch. A
                        // failure here leaves onActivityResult.
                        byte[] myByteArray = mediaHelper.compressImage(file.getAbsolutePath());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(myByteArray, 0, myByteArray.length);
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
                    draftValues.put(imagePickerId, logBuffer.toString() + draftData.get(imagePickerId));
                    draftValues.put("draft_evidance_paths", logBuffer.toString() + draftData.get(imagePickerId));
                } else {
                    draftValues.put(imagePickerId, logBuffer.toString());
                    draftValues.put("draft_evidance_paths", logBuffer.toString());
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
                    logBuffer.append(captureUri.getPath());
                    logBuffer.append("#");

                    File file = null;
                    ArrayList<EvidenceImagePaths> imagePathList;
                    EvidenceImagePaths images;
                    // Unlike the photo branches, both paths share the setters below. Only the list
                    // is chosen here.
                    if (evidenceImages.containsKey(currentEvidenceItem.getI_ID())) {
                        imagePathList = evidenceImages.get(currentEvidenceItem.getI_ID());
                        images = new EvidenceImagePaths();
                    } else {
                        imagePathList = new ArrayList<>();
                        images = new EvidenceImagePaths();
                    }
                    images.setImagePath(captureUri.getPath());
                    images.setEvidence_code(currentEvidenceItem.getI_CODE());
                    images.setIs_primary(currentEvidenceItem.getI_IS_PRIMARY());
                    images.setEvidence_id(currentEvidenceItem.getI_ID());
                    images.setEvidence_que_name(currentEvidenceItem.getI_NAME());
                    imagePathList.add(images);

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
                    draftValues.put("draft_evidance_paths", logBuffer.toString() + draftData.get(imagePickerId));
                } else {
                    draftValues.put(currentEvidenceItem.getI_ID(), captureUri.getPath());
                    draftValues.put("draft_evidance_paths", logBuffer.toString());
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

        /*
        Location picker result
         */
        if (requestCode == 2 || requestCode == 100) {

            // Location result for request codes 2 and 100. A cancelled result only logs.
            if (resultCode == Activity.RESULT_OK) {

                String str = "===No Data found====";
                if (imageReturnedIntent != null) {
                    locationData = new LOCATION_DATA();
                    // coordinates must hold at least two values, latitude then longitude. Every
                    // branch below indexes [0] and [1].
                    coordinates = imageReturnedIntent.getDoubleArrayExtra("location");
                    address = imageReturnedIntent.getStringExtra("address");
                    LOCATION_DATA custome_address = (LOCATION_DATA) imageReturnedIntent.getSerializableExtra("custome_address");
                    this.geocodeResult = (REVERSEGEOCODING) imageReturnedIntent.getSerializableExtra("Object");

                    AppLogger.log(ReportFragment.class, "Jordan1 custome address:" + String.valueOf(custome_address));

                    // When the picker sends a ready-made address object, it replaces any
                    // reverse-geocode parsing. It is applied only if locationField and address are
                    // both present.
                    if (custome_address != null) {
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
                            custome_address.setINCIDENT_LATITUDE(coordinates[0] + "");
                            custome_address.setINCIDENT_LONGITUDE(coordinates[1] + "");
                            custome_address.setLOCATION(address);
                            custome_address.setIS_REVERSEGEOCODE_DONE(1);

                            draftValues.put("draft_report_city", custome_address.getREPORT_CITY());
                            draftValues.put("draft_report_country", custome_address.getREPORT_COUNTRY());
                            draftValues.put("draft_report_pincode", custome_address.getREPORT_PINCODE());
                            draftValues.put("draft_report_state", custome_address.getREPORT_STATE());
                            draftValues.put("draft_report_sublocality", custome_address.getREPORT_SUBLOCALITY());
                            draftValues.put("draft_report_address2", custome_address.getREPORT_ADDRESS2());
                            // Both address-number and address1 draft keys take REPORT_ADDRESS1.
                            draftValues.put("draft_report_address_number", custome_address.getREPORT_ADDRESS1());
                            draftValues.put("draft_report_address1", custome_address.getREPORT_ADDRESS1());
                            draftValues.put("draft_report_town", custome_address.getREPORT_TOWN());
                            draftValues.put("draft_report_county", custome_address.getREPORT_COUNTY());
                            draftValues.put("draft_report_geo_location_type", custome_address.getGEO_LOCATION_TYPE());
                            draftValues.put("draft_report_geo_types", custome_address.getGEO_TYPES());
                            draftValues.put("draft_report_usrn", custome_address.getREPORT_USRN());
                            draftValues.put("draft_report_uprn", custome_address.getREPORT_UPRN());
                            draftValues.put("draft_report_lat", coordinates[0] + "");
                            draftValues.put("draft_report_long", coordinates[1] + "");
                            draftValues.put("draft_report_address", address);
                            draftValues.put("draft_report_address3", custome_address.getREPORT_ADDRESS3());


                            // locationData becomes the picker's object, replacing the empty one
                            // created above.
                            locationData = custome_address;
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
                                            String local = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "Locality:" + local;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_CITY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_city",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("country")) {
                                            String country = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "country:" + country;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_COUNTRY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_country",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("postal_code")) {
                                            String pin = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "postal_code:" + pin;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_PINCODE(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_pincode",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("administrative_area_level_1")) {
                                            String state = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "administrative_area_level_1:" + state;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_STATE(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_state",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("sublocality")) {
                                            String sublocality = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "sublocality:" + sublocality;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_SUBLOCALITY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_sublocality",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("route")) {
                                            String route = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "route:" + route;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_ADDRESS2(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address2",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("street_number")) {
                                            String streetNo = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "street_number:" + streetNo;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_ADDRESS1(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address_number",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_address1",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("postal_town")) {
                                            String address3 = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "postal_town:" + address3;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_TOWN(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_town",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        } else if (geocodeResult.getResults().get(0).getAddress_components().get(i).getTypes().contains("administrative_area_level_2")) {
                                            String add2 = geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name();
                                            String value = "administrative_area_level_2:" + add2;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setREPORT_COUNTY(geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                            draftValues.put("draft_report_county",
                                                    geocodeResult.getResults().get(0).getAddress_components().get(i).getLong_name());
                                        }

                                        // Geometry and result types are read once per address component
                                        if (!geocodeResult.getResults().get(0).getGeometry().getLocation_type().isEmpty()) {
                                            String geo = geocodeResult.getResults().get(0).getGeometry().getLocation_type();
                                            String value = "Geo Location Type:" + geo;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setGEO_LOCATION_TYPE(geocodeResult.getResults().get(0).getGeometry().getLocation_type());
                                            draftValues.put("draft_report_geo_location_type",
                                                    geocodeResult.getResults().get(0).getGeometry().getLocation_type());
                                        }

                                        // Joins the result types with commas and drops the
                                        // trailing one. For example, ["street_address", "premise"]
                                        // becomes "street_address,premise".
                                        if (geocodeResult.getResults().get(0).getTypes().size() > 0) {
                                            String get_types = "";
                                            for (int j = 0; j < geocodeResult.getResults().get(0).getTypes().size(); j++) {
                                                get_types = get_types + geocodeResult.getResults().get(0).getTypes().get(j) + ",";
                                            }

                                            if (get_types.endsWith(",")) {
                                                get_types = get_types.substring(0, get_types.length() - 1);
                                            }

                                            String value = "GEO_TYPE:" + get_types;
                                            AppLogger.log(ReportFragment.class, value);

                                            locationData.setGEO_TYPES(get_types);
                                            draftValues.put("draft_report_geo_types", get_types);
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
                        }
                    }
                    // Replaces the "no data" log text once an intent was received.
                    str = "lat\t" + coordinates[0] + "\tLng\t" + coordinates[1];
                }

                AppLogger.log(ReportFragment.class, str);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLogger.log(ReportFragment.class, "===No Data found====");

                AppLogger.log(ReportFragment.class, "=== Result Cancelled ====");

            }
        }

        // Audio result. Only the draft's last-evidence key and the session buffer get the path. No
        // evidence list entry or thumbnail is made.
        if (requestCode == 9) {
            String uriString = String.valueOf(imageReturnedIntent.getData());
            AppLogger.log(ReportFragment.class, "===audio captured=======" + uriString);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = imageReturnedIntent.getData();
                String data = String.valueOf(uri);
                AppLogger.log(ReportFragment.class, data + "");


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
                        logBuffer.append(cursor.getString(2));
                        logBuffer.append("#");
                    }
                    cursor.close();
                }
            }
        }

        /* Asset selection result */
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    // Reads the Serializable extra as an ASSET_DATA. Any other type stored under
                    // this key fails the cast.
                    assetData = (ASSET_DATA) imageReturnedIntent.getSerializableExtra("ASSET_DATA");
                    assetNameField.setText(assetData.getASSET_NAME());
                }
            }
        }
        /* Product selection result */
        if (requestCode == 456) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    productData = (PRODUCT_DATA) imageReturnedIntent.getSerializableExtra("PRODUCT_DATA");
                    editTextB.setText(productData.getPRODUCT_NAME());
                }
            }
        }

        /* Code/value selection result */
        if (requestCode == 26) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    editTextD.setText(imageReturnedIntent.getStringExtra("VALUE"));
                    // locationText holds the returned CODE and assetText the VALUE. The code is
                    // also stored on the field as its P_PROD_ID, which later lookups read.
                    locationText = imageReturnedIntent.getStringExtra("CODE");
                    assetText = imageReturnedIntent.getStringExtra("VALUE");

                    editTextD.setP_PROD_ID(locationText);

                    EditText charge = findEditTextByCode("CHARGE");
                    EditText chargeUOM = findEditTextByCode("CHARGE_UOM");
                    // Charge fields are filled only when the form has both of them.
                    if (charge != null && chargeUOM != null) {
                        charge.setText(imageReturnedIntent.getStringExtra("CHARGE"));
                        chargeUOM.setText(imageReturnedIntent.getStringExtra("CHARGE_UOM"));
                    }

                    // Finds the form item of type WEB_SERVICE_REF, if any. Only an ONLOAD call
                    // method starts a request here.
                    dataHolder = (com.ZI.BPN.SettingsStore) findViewByType("WEB_SERVICE_REF");

                    if (dataHolder != null) {
                        if (dataHolder.getI_WS_CALL_METHOD().equalsIgnoreCase("ONLOAD")) {

                            try {
                                JSONObject jsonData = new JSONObject();
                                JSONObject ws_inputs = new JSONObject();

                                if (dataHolder.getI_WS_INPUTS() != null) {

                                    if (dataHolder.getI_WS_INPUTS().size() > 0) {
                                        for (int i = 0; i < dataHolder.getI_WS_INPUTS().size(); i++) {
                                            I_WS_INPUTS inputs = dataHolder.getI_WS_INPUTS().get(i);

                                            String input_name = inputs.getI_WS_INPUT_NAME();
                                            String input_code = inputs.getI_WS_IN_SOURCE();

                                            // By default the configured source string is sent as
                                            // the literal value.
                                            String value = input_code;

                                            // Matched with contains, so any input name containing
                                            // these tokens takes these branches.
                                            if (input_name.contains("P_CLIENT_ID") && inputs.getI_WS_IN_SOURCE().contains("CLIENT")) {
                                                value = SessionPrefs.getClientId(hostActivity) + "";
                                            } else if (input_name.contains("P_PRODUCT_ID")) {

                                                // the source names the field between '#' marks
                                                Matcher m = Pattern.compile("#(.*?)#")
                                                        .matcher(value);

                                                // Each "#CODE#" marker names a form field, and that
                                                // field's P_PROD_ID becomes the value. With several
                                                // markers, the last one wins. For example,
                                                // "#PRODUCT#" looks up the field with code PRODUCT.
                                                while (m.find()) {
                                                    CustomEditText et = findEditTextByCode(m.group(1));

                                                    String prod_id = et.getP_PROD_ID();
                                                    value = prod_id;
                                                }

                                            } else if (input_name.contains("P_LANGUAGE")) {
                                                value = SessionPrefs.getLanguageCode(hostActivity);
                                            }

                                            ws_inputs.put(inputs.getI_WS_INPUT_NAME(), value);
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
                                jsonData.put("P_INPUT", ws_inputs);

                                // P_APP_ID is sent only when it is non-zero.
                                if (AppConfig.appId != 0) {
                                    jsonData.put("P_APP_ID", AppConfig.appId);
                                }

                                // The network error is shown, but the request below is still
                                // started.
                                if (!SessionPrefs.isNetworkAvailable(hostActivity)) {
                                    SessionPrefs.showNetworkError(hostActivity);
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

                Bundle bundle = imageReturnedIntent.getBundleExtra("bundle");
                if (bundle != null) {
                    int op = bundle.getInt("operation");
                    switch (op) {
                        case 300:
                            AppLogger.log(ReportFragment.class, "tabularItemIndex: " + pageCount);
                            // Operation 300 returns to page counter, registers this fragment as
                            // the host's report callback, clears that page's fields and keeps the
                            // selected date. Registration happens only for MainActivity or
                            // TaskCreateActivity hosts.
                            pager.setCurrentItem(counter);
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) this);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) this);
                            }
                            // pageViews must hold an entry at counter, or get() throws.
                            clearFormFields(pageViews.get(counter));
                            dateValue = bundle.getString("selected_date", null);
                            break;
                        case 400:
                            AppLogger.log(ReportFragment.class, "tabularItemIndex: " + pageCount);
                            pager.setCurrentItem(pageCount);
                            // Shows the count with a leading space. For example, COUNT 3 gives " 3
                            // item(s) selected.". The callback is then unregistered.
                            focusedEditText.setText(" " + bundle.getInt("COUNT") + " item(s) selected.");
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                            }
                            break;
                        case 600:
                            AppLogger.log(ReportFragment.class, "timeSheetItemIndex: " + calendarPageIndex);
                            pager.setCurrentItem(calendarPageIndex);
                            // Operation 600 does the same for the calendar field and returns to
                            // calendarPageIndex.
                            calendarField.setText(" " + bundle.getInt("COUNT") + " item(s) selected.");
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                            }
                            break;
                        case 500:
                            AppLogger.log(ReportFragment.class, "timeSheetItemIndex: " + calendarPageIndex);
                            // Operation 500 is like 300 but uses index for both the page and the
                            // view to clear.
                            pager.setCurrentItem(index);
                            if (hostActivity instanceof MainActivity) {
                                ((MainActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) this);
                            } else if (hostActivity instanceof TaskCreateActivity) {
                                ((TaskCreateActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) this);
                            }
                            clearFormFields(pageViews.get(index));
                            dateValue = bundle.getString("selected_date", null);
                            break;
                    }
                }

            } else {
                // Any result other than OK returns to the first page and unregisters the callback.
                pager.setCurrentItem(0);
                if (hostActivity instanceof MainActivity) {
                    ((MainActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                } else if (hostActivity instanceof TaskCreateActivity) {
                    ((TaskCreateActivity) hostActivity).setReportCallback((com.ZI.BPN.ReportCallback) null);
                }
            }
        }
    }


    /**
     * Uploads one evidence file in the background. The upload's output is collected in
     * evidenceBuffer, which all runs of this task share.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... voids) {

            // Only the first argument is uploaded and any others are ignored. An empty call throws
            // on voids[0].
            int paramsLength = voids.length;
            AppLogger.log(EvidenceUploadTask.class, "Params length: " + paramsLength);

            Void avoid = null;

            // Uploading only one file at a time
            EvidenceImagePaths images = voids[0];

            String submitKey;
            // A primary flag of "1", in any case, sends the file as report evidence. Any other
            // value sends it as question evidence. A null flag throws.
            if (images.getIs_primary().equalsIgnoreCase("1")) {
                submitKey = "REPORT_EVI";
            } else {
                submitKey = "REPORT_QA_EVI";
            }

            // The plugin counts are sent as strings. The blank argument, -1 and null are passed as
            // written.
            mediaHelper.uploadEvidence(images.getImagePath(), "", evidenceBuffer, -1, submitKey, null, images.getEvidence_id(),
                    images.getEvidence_que_name(), images.getNumber_of_plugins_count() + "", images.getPlugin_evidences_count() + "");


            return avoid;
        }

        /**
         * Nothing runs on the UI thread after an upload finishes.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
    }
}
