/*
 * Shows one appointment read from the local database. The screen has a header with the facility,
 * booking reference, date and time range, status and QR image, then sections for documents,
 * question-and-answer information, notes, and laboratory, radiology, pharmacy and treatment
 * requests. onCreate calls loadDetails, which reads the first appointment row and stores its
 * values in fields; bookingId and reportId then serve as keys for every later query, so
 * loadDetails must run before any populate method. onResume rebuilds the notes and re-checks the
 * video call window, reading from the appointment cursor that stays open. LogCallTask posts a
 * logCall request and, when the reply carries a token, starts VideoCallTask, which launches the
 * video call with Jitsi options built from the stored appointment fields.
 */
package com.ZI.BPN.myreports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ZI.BPN.IconDrawable;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.appointment.VideoAppointmentActivity;
import com.ZI.BPN.appointment.VideoCallingActivity;
import com.ZI.BPN.database.BookingConstants;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.pojos.LookupValues;
import com.ZI.BPN.pojos.MeetingInvite;
import com.ZI.BPN.pojos.SUB_PARAM;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.DateUtils;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.UserPrefs;
import com.ZI.BPN.utils.ViewUtils;
import com.ZI.BPN.utils.WebServiceClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zi.VedaAyurgram.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;
import org.json.JSONObject;

/**
 * Activity that keeps the open appointment cursor and the row's values as fields, so onResume and
 * the two call tasks can read them after loadDetails has run.
 */
public class MyAppointmentDetails extends FragmentActivity {
    /**
     * Opened and moved to its first row in loadDetails. It stays open because
     * updateVideoCallVisibility reads start_datetime from it on every onResume.
     */
    private Cursor appointmentCursor;
    /**
     * Set from the appointment row's report_id column in loadDetails. It is the key for the
     * evidence and question-answer queries.
     */
    private String reportId;
    private String facilityName;
    private TEXT_MESSAGES textMessages;
    /**
     * The four type codes are compared case-insensitively with each request's request_type and
     * with each configured SUB_PARAM code. One value therefore decides both which id list a
     * request joins and which section renderer shows it.
     */
    private String labType = "LABORATORY";
    private String pharmacyType = "PHARMACY";
    private String radiologyType = "RADIOLOGY";
    private String treatmentType = "TREATMENT";
    private RelativeLayout headerLayout;
    /**
     * These copies of appointment row values are set in loadDetails. The call tasks read them
     * later to pick the call target and to fill the meeting invitation.
     */
    private String userId;
    private String userName;
    private String adminUserId;
    private String bookingRef;
    private String refId;
    private String createdBy;
    /**
     * Its visibility is set only by updateVideoCallVisibility, which runs on every onResume.
     */
    ImageView videoCallButton;
    /**
     * Shared by both call tasks: each task's onPreExecute assigns a new dialog here, and its
     * onPostExecute dismisses whatever the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Session client settings. Its CALL_OPTION string is parsed as the size in minutes of the call
     * window on each side of the start time.
     */
    CLIENT client;
    /**
     * Taken from the BOOKING_ID intent extra. It keys the appointment, notes and requests queries
     * and is sent as the booking id of the call.
     */
    String bookingId;
    /**
     * Read from the TAB intent extra. It gives the header title and colors and is passed on to
     * AddNoteActivity.
     */
    Tab tab;

    /**
     * Adds a grey title with the sub-param title to pharma_layout, then one prescription_layout
     * table for each cursor row. A null or empty cursor gives a fixed message saying no
     * prescription was found. This method does not clear the container before adding, so each call
     * appends to what is already there.
     */
    private void populatePharmacy(Cursor cursor, SUB_PARAM subParam) {
        LinearLayout prescriptionLayout = findViewById(R.id.pharma_layout);
        if (cursor != null && cursor.getCount() > 0) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(subParam.getSP_TITLE());
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundColor(Color.LTGRAY);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
            prescriptionLayout.addView(textView);
            // The do-while loop visits each row exactly once. It depends on the getCount() > 0
            // check above, because it reads the first row before testing moveToNext.
            cursor.moveToFirst();
            do {
                TableLayout myPharmaLayout = (TableLayout) getLayoutInflater().inflate(R.layout.prescription_layout, null);
                myPharmaLayout.setPadding(5, 5, 5, 5);
                TextView mDispenseTxt = myPharmaLayout.findViewById(R.id.dispense);
                TextView mQuantityTxt = myPharmaLayout.findViewById(R.id.quantity);
                TextView mItemTxt = myPharmaLayout.findViewById(R.id.item);
                TextView mNoteDescTxt = myPharmaLayout.findViewById(R.id.note_desc);
                TextView timeTxt = myPharmaLayout.findViewById(R.id.time);
                ImageView morningDot = myPharmaLayout.findViewById(R.id.dot1);
                ImageView afternoonDot = myPharmaLayout.findViewById(R.id.dot2);
                ImageView eveningDot = myPharmaLayout.findViewById(R.id.dot3);
                ImageView nightDot = myPharmaLayout.findViewById(R.id.dot4);
                // Every column is looked up with getColumnIndexOrThrow, so a cursor that lacks any
                // of these columns throws IllegalArgumentException instead of returning null.
                String item = cursor.getString(cursor.getColumnIndexOrThrow("item"));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String days = cursor.getString(cursor.getColumnIndexOrThrow("days"));
                String mor = cursor.getString(cursor.getColumnIndexOrThrow("mor"));
                String nig = cursor.getString(cursor.getColumnIndexOrThrow("nig"));
                String aft = cursor.getString(cursor.getColumnIndexOrThrow("aft"));
                String eve = cursor.getString(cursor.getColumnIndexOrThrow("eve"));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow("quantity"));
                cursor.getString(cursor.getColumnIndexOrThrow("frequency"));
                cursor.getString(cursor.getColumnIndexOrThrow("dosage"));
                String noOfdays = cursor.getString(cursor.getColumnIndexOrThrow("days"));
                AppLogger.debug(MyAppointmentDetails.class, item + " Item");
                AppLogger.debug(MyAppointmentDetails.class, note + " Note");
                AppLogger.debug(MyAppointmentDetails.class, time + " Time");
                AppLogger.debug(MyAppointmentDetails.class, days + " days");
                AppLogger.debug(MyAppointmentDetails.class, mor + " Mor");
                AppLogger.debug(MyAppointmentDetails.class, aft + " Aft");
                AppLogger.debug(MyAppointmentDetails.class, nig + " Nig");
                AppLogger.debug(MyAppointmentDetails.class, eve + " Eve");
                AppLogger.debug(MyAppointmentDetails.class, qty + " qty");
                AppLogger.debug(MyAppointmentDetails.class, noOfdays + " No of days");
                // One circle icon id serves all four dots, but each dot gets its own drawable. A
                // dot is blue when its column holds "1" (in any case) and light grey otherwise,
                // including when the column is null.
                int iconId = SessionPrefs.getIconId(this, "fa_circle");
                if (mor != null && mor.equalsIgnoreCase("1")) {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((this.getResources().getColor(R.color.my_blue))); // Set the color
                    morningDot.setImageDrawable(iconDrawable);
                } else {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((Color.LTGRAY)); // Set the color
                    morningDot.setImageDrawable(iconDrawable);
                }

                if (aft != null && aft.equalsIgnoreCase("1")) {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((this.getResources().getColor(R.color.my_blue))); // Set the color
                    afternoonDot.setImageDrawable(iconDrawable);
                } else {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((Color.LTGRAY)); // Set the color
                    afternoonDot.setImageDrawable(iconDrawable);
                }
                if (eve != null && eve.equalsIgnoreCase("1")) {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((this.getResources().getColor(R.color.my_blue))); // Set the color
                    eveningDot.setImageDrawable(iconDrawable);
                } else {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((Color.LTGRAY)); // Set the color
                    eveningDot.setImageDrawable(iconDrawable);
                }
                if (nig != null && nig.equalsIgnoreCase("1")) {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((this.getResources().getColor(R.color.my_blue))); // Set the color
                    nightDot.setImageDrawable(iconDrawable);
                } else {
                    IconDrawable iconDrawable = SessionPrefs.createIcon(this, iconId);
                    iconDrawable.setIconSize(20.0F);
                    iconDrawable.setIconColor((Color.LTGRAY)); // Set the color
                    nightDot.setImageDrawable(iconDrawable);
                }
                // The total is the per-dose quantity times the number of days: qty "2" with days
                // "5" shows 10. It stays 0 when either value is null. A value that is not numeric
                // throws NumberFormatException out of this method.
                int quantity = 0;
                if (qty != null && noOfdays != null) {
                    quantity = (Integer.parseInt(qty) * Integer.parseInt(noOfdays));
                }
                mItemTxt.setText(item);
                mNoteDescTxt.setText(note);
                mQuantityTxt.setText(quantity + "");
                // The time column holds a code; findPrescriptionValue turns it into display text,
                // or into an empty string when no entry matches.
                timeTxt.setText(findPrescriptionValue(time));
                prescriptionLayout.addView(myPharmaLayout);
            } while (cursor.moveToNext());
        } else {
            AppLogger.debug(MyAppointmentDetails.class, " No Pharma details found.");
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText("No prescription request found.");
            prescriptionLayout.addView(textView);
        }
    }

    /**
     * Scans the PRESCRIPTION_TIME lookup list from session prefs in order and returns the VALUE of
     * the first entry whose CODE equals the given code, ignoring case. If nothing matches it
     * returns an empty string. A null value matches nothing, because equalsIgnoreCase(null) is
     * false.
     */
    private String findPrescriptionValue(String value) {
        LookupValues lookupValues = SessionPrefs.getLookupValues(MyAppointmentDetails.this);
        for (int i = 0; i < lookupValues.getLOV_VALUES().getPRESCRIPTION_TIME().size(); i++) {
            AppLogger.debug(MyAppointmentDetails.class, lookupValues.getLOV_VALUES().getPRESCRIPTION_TIME().get(i).getCODE());
            AppLogger.debug(MyAppointmentDetails.class, lookupValues.getLOV_VALUES().getPRESCRIPTION_TIME().get(i).getVALUE());
            if (lookupValues.getLOV_VALUES().getPRESCRIPTION_TIME().get(i).getCODE().equalsIgnoreCase(value)) {
                return lookupValues.getLOV_VALUES().getPRESCRIPTION_TIME().get(i).getVALUE();
            }
        }
        return "";
    }

    /**
     * ids is a comma-joined list of request ids built in populateSubParams, and it is empty when a
     * type has no requests. The caller owns the returned cursor and must close it.
     */
    private Cursor queryRequestDetails(String ids) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getRequestDetails(databaseHelper.getDatabase(), ids);
        AppLogger.info(MyAppointmentDetails.class, "Appointment request details count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Clears lab_layout and rebuilds it: a grey title, then one vertical block per row with the
     * item name, a line that joins request_description and the referral, and the note. Each text
     * is set only when its column is non-null, so a null item or note leaves an empty TextView in
     * place.
     */
    private void populateLaboratory(Cursor mRequestCursor, SUB_PARAM subParam) {
        final LinearLayout laboratoryLayout = findViewById(R.id.lab_layout);
        laboratoryLayout.setOrientation(LinearLayout.VERTICAL);
        laboratoryLayout.removeAllViews();
        if (mRequestCursor != null && mRequestCursor.getCount() > 0) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(subParam.getSP_TITLE());
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundColor(Color.LTGRAY);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
            laboratoryLayout.addView(textView);
            mRequestCursor.moveToFirst();
            do {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(5, 5, 5, 5);
                TextView itemNameTxt = new TextView(this);
                TextView descTxtField = new TextView(this);
                TextView referralTxt = new TextView(this);

                descTxtField.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                referralTxt.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                itemNameTxt.setTextAppearance(this, android.R.style.TextAppearance_Large);

                descTxtField.setTextColor(Color.LTGRAY);
                referralTxt.setTextColor(Color.LTGRAY);
                // This fallback replaces a null referal column. It shows only when
                // request_description is non-null, because the combined line is set only in that
                // case.
                String referralTxtFromDb = "No refferal";
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("referal")) != null) {
                    referralTxtFromDb = mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("referal"));
                }
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("item")) != null) {
                    itemNameTxt.setText(mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("item")));
                }
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("note")) != null) {
                    descTxtField.setText(mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("note")));

                }
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("request_description")) != null) {
                    String description = mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("request_description"));
                    // A long run of spaces separates the description from the referral. For
                    // example, "Blood test" with a null referral shows "Blood test", then the
                    // spaces, then the fallback text.
                    referralTxt.setText(description + "           " + referralTxtFromDb);
                }
                linearLayout.addView(itemNameTxt);
                linearLayout.addView(referralTxt);
                linearLayout.addView(descTxtField);
                laboratoryLayout.addView(linearLayout);
            } while (mRequestCursor.moveToNext());
        } else {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText("No laboratory request found");
            laboratoryLayout.addView(textView);
        }
    }

    /**
     * Follows the same steps and null rules as populateLaboratory, but fills radiology_layout and
     * shows its own message when there are no rows.
     */
    private void populateRadiology(Cursor mRequestCursor, SUB_PARAM subParam) {
        final LinearLayout radiologyLayout = findViewById(R.id.radiology_layout);
        radiologyLayout.setOrientation(LinearLayout.VERTICAL);
        radiologyLayout.removeAllViews();
        if (mRequestCursor != null && mRequestCursor.getCount() > 0) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(subParam.getSP_TITLE());
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(5, 5, 5, 5);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
            textView.setBackgroundColor(Color.LTGRAY);
            radiologyLayout.addView(textView);
            mRequestCursor.moveToFirst();
            do {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(5, 5, 5, 5);
                TextView itemNameTxt = new TextView(this);
                TextView descTxtField = new TextView(this);
                TextView referralTxt = new TextView(this);


                descTxtField.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                referralTxt.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                itemNameTxt.setTextAppearance(this, android.R.style.TextAppearance_Large);


                descTxtField.setTextColor(Color.LTGRAY);
                referralTxt.setTextColor(Color.LTGRAY);
                String referralTxtFromDb = "No refferal";
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("referal")) != null) {
                    referralTxtFromDb = mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("referal"));
                }
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("item")) != null) {
                    itemNameTxt.setText(mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("item")));
                }
                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("note")) != null) {
                    descTxtField.setText(mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("note")));
                }

                if (mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("request_description")) != null) {
                    String description = mRequestCursor.getString(mRequestCursor.getColumnIndexOrThrow("request_description"));
                    referralTxt.setText(description + "           " + referralTxtFromDb);
                }

                linearLayout.addView(itemNameTxt);
                linearLayout.addView(referralTxt);
                linearLayout.addView(descTxtField);
                radiologyLayout.addView(linearLayout);
            } while (mRequestCursor.moveToNext());
        } else {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText("No radiology request found.");
            radiologyLayout.addView(textView);
        }

    }

    /**
     * Clears evidenceLayout and rebuilds it from the evidence rows for reportId. Each document
     * becomes a white tile with a type icon and its file name. With no rows, the app-wide
     * no-document message appears instead. The cursor is closed here once all rows are read.
     */
    private void populateEvidence() {
        Cursor cursor = queryEvidences();
        LinearLayout mDocsLayout = findViewById(R.id.evidenceLayout);
        mDocsLayout.removeAllViews();
        mDocsLayout.setBackgroundColor(Color.WHITE);
        ImageView imageView = null;
        // The six icons are created once before the loop, and the same drawable instance is set on
        // every ImageView of that type.
        IconDrawable pdfIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "file_pdf"));
        IconDrawable csvIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "file_csv"));
        IconDrawable imageIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_file_image_o"));
        IconDrawable videoIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_file_video_o"));
        IconDrawable otherIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_file"));
        IconDrawable txtIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_file_text"));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                imageView = new ImageView(this);
                TextView textView = new TextView(this);
                String name = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                String url = cursor.getString(cursor.getColumnIndexOrThrow("file_url"));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                AppLogger.debug(MyAppointmentDetails.class, mimeType);
                // The icon is chosen by substring of mime_type, checked in this order, and the
                // first match wins. A value that contains both "image" and "pdf" gets the pdf
                // icon. A null mime_type throws NullPointerException here.
                if (mimeType.contains("pdf")) {
                    imageView.setImageDrawable(pdfIcon);
                } else if (mimeType.contains("image")) {
                    imageView.setImageDrawable(imageIcon);
                } else if (mimeType.contains("csv")) {
                    imageView.setImageDrawable(csvIcon);
                } else if (mimeType.contains("video")) {
                    imageView.setImageDrawable(videoIcon);
                } else if (mimeType.contains("txt")) {
                    imageView.setImageDrawable(txtIcon);
                } else {
                    imageView.setImageDrawable(otherIcon);
                }
                // The tag holds the url and the mime type joined by "-". The listener is given
                // only the activity, so the document details travel with the view through this
                // tag.
                imageView.setTag(url + "-" + mimeType);
                imageView.setColorFilter(getResources().getColor(R.color.my_blue));
                textView.setText(name);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(10);
                textView.setFilters(FilterArray);
                // A new listener is created for each tile, and every listener is built with this
                // activity.
                imageView.setOnClickListener(new DocumentClickListener(this));

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(2, 2, 2, 2);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setPadding(10, 10, 10, 10);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                mDocsLayout.addView(linearLayout);

            } while (cursor.moveToNext());
        } else {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(ZIApplication.messages.getNO_DOCUMENT_MESSAGE());
            mDocsLayout.addView(textView);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Clears treatment_layout and lists each treatment request. Each entry shows the item name and
     * a line with the duration and interval, each part prefixed by its label from textMessages. A
     * null or empty cursor shows the no-treatment message from textMessages.
     */
    private void populateTreatment(Cursor cursor, SUB_PARAM subParam) {
        LinearLayout treatmentLayout = findViewById(R.id.treatment_layout);
        treatmentLayout.setOrientation(LinearLayout.VERTICAL);
        treatmentLayout.removeAllViews();
        AppLogger.debug(MyAppointmentDetails.class, " Treatment Cursor : " + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(subParam.getSP_TITLE());
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundColor(Color.LTGRAY);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
            treatmentLayout.addView(textView);
            cursor.moveToFirst();
            do {
                AppLogger.debug(MyAppointmentDetails.class, "TREATMENT");
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 5, 5, 5);
                rowLayout.setPadding(10, 10, 10, 10);
                rowLayout.setLayoutParams(layoutParams);
                TextView itemNameTxt = new TextView(this);
                TextView descTxtField = new TextView(this);
                TextView daysIntervalTxt = new TextView(this);

                descTxtField.setTextAppearance(this, android.R.style.TextAppearance_Small);
                daysIntervalTxt.setTextAppearance(this, android.R.style.TextAppearance_Small);
                itemNameTxt.setTextAppearance(this, android.R.style.TextAppearance_Medium);

                descTxtField.setTextColor(Color.LTGRAY);
                daysIntervalTxt.setTextColor(Color.LTGRAY);
                if (cursor.getString(cursor.getColumnIndexOrThrow("item")) != null) {
                    itemNameTxt.setText(cursor.getString(cursor.getColumnIndexOrThrow("item")));
                }
                String duration = "";
                String interval = "";
                String durationLabel = "";
                String intervalLabel = "";
                // A part whose column is null stays an empty string, and so does its label.
                if (cursor.getString(cursor.getColumnIndexOrThrow("duration")) != null) {
                    durationLabel = textMessages.getDURATION();
                    duration = durationLabel + " : " + cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                }
                if (cursor.getString(cursor.getColumnIndexOrThrow("interval")) != null) {
                    intervalLabel = textMessages.getINTERVAL_LABEL();
                    interval = intervalLabel + " : " + cursor.getString(cursor.getColumnIndexOrThrow("interval"));
                }
                // Example: duration "7" with a null interval shows the duration label, " : 7",
                // then only the spacer. When both columns are null, the line holds just the
                // spaces.
                daysIntervalTxt.setText(duration + "          " + interval);
                rowLayout.addView(itemNameTxt);
                rowLayout.addView(daysIntervalTxt);
                treatmentLayout.addView(rowLayout);
            } while (cursor.moveToNext());
        } else {
            AppLogger.debug(MyAppointmentDetails.class, "" + textMessages.getNO_TREATMENT_MESSAGE());
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
            textView.setText(textMessages.getNO_TREATMENT_MESSAGE());
            treatmentLayout.addView(textView);
        }
    }

    /**
     * Filters by bookingId, so the intent extra must already be read; loadDetails does this before
     * calling. The cursor comes back unpositioned.
     */
    private Cursor queryAppointment() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getAppointment(databaseHelper.getDatabase(), bookingId);
        AppLogger.info(MyAppointmentDetails.class, "Appointment details count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Filters by reportId, which loadDetails sets from the appointment row before populateEvidence
     * calls this.
     */
    private Cursor queryEvidences() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getEvidences(databaseHelper.getDatabase(), reportId);
        AppLogger.info(MyAppointmentDetails.class, "Appointment evidences count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Also keyed on reportId. Every caller closes the cursor itself.
     */
    private Cursor queryQuestionAnswers() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getQuestionAnswers(databaseHelper.getDatabase(), reportId);
        AppLogger.info(MyAppointmentDetails.class, "Appointment QueAns count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Notes are filtered by the BOOKING_TYPE constant, turned into a string, together with
     * bookingId.
     */
    private Cursor queryNotes() {
        String bookingType = BookingConstants.BOOKING_TYPE + "";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getNotes(databaseHelper.getDatabase(), bookingType, bookingId);
        AppLogger.info(MyAppointmentDetails.class, "Appointment notes count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Requests use the same booking type and id filter as the notes. populateSubParams sorts the
     * result by request_type.
     */
    private Cursor queryRequests() {
        String bookingType = BookingConstants.BOOKING_TYPE + "";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        Cursor mCursor = databaseHelper.getRequests(databaseHelper.getDatabase(), bookingType, bookingId);
        AppLogger.info(MyAppointmentDetails.class, "Appointment requests count===>" + mCursor.getCount());
        return mCursor;
    }

    /**
     * Adds a grey information heading and one question and answer pair per row, or a no-data
     * message when there are no rows. It never clears info_container, so it relies on being called
     * once, from loadDetails.
     */
    private void populateInfoContainer() {
        final Cursor mCursor = queryQuestionAnswers();
        final LinearLayout infoContainer = findViewById(R.id.info_container);
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_layout, null);
        textView.setText(ZIApplication.messages.getMW_INFORMATION_LABEL());
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackgroundColor(Color.LTGRAY);
        textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
        infoContainer.addView(textView);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                final LinearLayout view = (LinearLayout) this.getLayoutInflater().
                        inflate(R.layout.mw_header_desc_list_layout, null);
                final TextView questionTxt = view.findViewById(R.id.mw_heading_txt);
                final TextView answerTxt = view.findViewById(R.id.mw_desc_txt);
                questionTxt.setText(mCursor.getString(mCursor.getColumnIndexOrThrow("question")));
                answerTxt.setText(mCursor.getString(mCursor.getColumnIndexOrThrow("answer")));
                answerTxt.setTextColor(Color.LTGRAY);
                questionTxt.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                answerTxt.setTextAppearance(this, android.R.style.TextAppearance_Small);
                infoContainer.addView(view);
            } while (mCursor.moveToNext());
        } else {
            TextView emptyTextView = (TextView) this.getLayoutInflater().inflate(R.layout.textview_layout, null);
            emptyTextView.setText(ZIApplication.messages.getMW_NO_DATA());
            infoContainer.addView(emptyTextView);

        }
        if (mCursor != null) {
            mCursor.close();
        }
    }


    /**
     * Clears notes_container and rebuilds it from this booking's notes. It also sets up the add
     * button to open AddNoteActivity with the booking id, booking type and tab. Because onResume
     * calls it, a note added on that screen shows up when the user comes back.
     */
    private void populateNotes() {
        final Cursor mCursor = queryNotes();
        final LinearLayout notesContainer = findViewById(R.id.notes_container);
        ImageView addNoteImg = findViewById(R.id.add_note);
        TextView mNotesTitle = findViewById(R.id.note_header_title);
        mNotesTitle.setText(ZIApplication.messages.getMW_NOTES());
        notesContainer.removeAllViews();
        IconDrawable addIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_plus_circle_o"));
        addIcon.setIconColor((this.getResources().getColor(R.color.my_blue))); // Set the color
        addIcon.setIconSizeInUnit(2, 20.0F);
        addNoteImg.setImageDrawable(addIcon);
        // The lambda reads bookingId and tab when it is tapped, not when it is created.
        addNoteImg.setOnClickListener((view) -> {
            Intent intent = new Intent(this, AddNoteActivity.class);
            intent.putExtra("BOOKING_ID", bookingId);
            intent.putExtra("TYPE", BookingConstants.BOOKING_TYPE);
            intent.putExtra("TAB", tab);
            startActivity(intent);
        });

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                LinearLayout layout = (LinearLayout) this.getLayoutInflater().
                        inflate(R.layout.new_notes_layout, null);
                final TextView noteTitleTxt = layout.findViewById(R.id.textViewFacilityName);
                final TextView noteTxt = layout.findViewById(R.id.textViewBookingRef);
                final TextView dateTxt = layout.findViewById(R.id.textViewDate);
                final ImageView photoImg = layout.findViewById(R.id.qr_code);
                LinearLayout parent = layout.findViewById(R.id.parent);
                // The note card reuses a layout whose view ids are named after appointment fields.
                // Here they hold the note title, the note text, the creation date and the photo.
                noteTxt.setVisibility(View.VISIBLE);
                ViewUtils.applyCardStyle(parent);
                noteTitleTxt.setText(mCursor.getString(mCursor.getColumnIndexOrThrow("note_title")));
                noteTxt.setText(mCursor.getString(mCursor.getColumnIndexOrThrow("note_matter")));
                String date = mCursor.getString(mCursor.getColumnIndexOrThrow("created_on"));
                AppLogger.debug(MyAppointmentDetails.class, "Date: " + date);
                // created_on is formatted only when it is present and not empty. Otherwise the
                // date view keeps the text the layout gives it.
                if (date != null && !date.isEmpty()) {
                    dateTxt.setText(DateUtils.formatAppointmentDate(date));
                }
                // The date variable is reused for the photo column. Picasso loads the photo only
                // when it is a valid URL, resizes it to a square of headerHeight pixels, rounds it
                // with radius headerHeight / 2 inside a 4-pixel margin, and shows the launcher
                // icon as placeholder and on error.
                date = mCursor.getString(mCursor.getColumnIndexOrThrow("photo"));
                if (date != null && !date.isEmpty() && URLUtil.isValidUrl(date)) {
                    RequestCreator requestCreator = Picasso.get().load(date);
                    requestCreator.placeholder(getResources().getDrawable(R.drawable.ic_launcher));
                    requestCreator.transform(new RoundedTransform(ZIApplication.headerHeight / 2, 4));
                    requestCreator.error(getResources().getDrawable(R.drawable.ic_launcher));
                    requestCreator.resize(ZIApplication.headerHeight, ZIApplication.headerHeight);
                    requestCreator.into(photoImg);
                }


                notesContainer.addView(layout);
            } while (mCursor.moveToNext());
        } else {
            TextView emptyTextView = (TextView) this.getLayoutInflater().inflate(R.layout.textview_layout, null);
            emptyTextView.setText(ZIApplication.messages.getNO_INFO_MESSAGE());
            notesContainer.addView(emptyTextView);

        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * Reads all requests of the booking and sorts their request_id values into four id lists by
     * request_type. It then queries the details once per list and walks the configured SUB_PARAMS
     * in order, so sections appear in configuration order with configured titles. A request type
     * other than the four is ignored, and a sub-param with no matching code gets no section. If
     * the booking has no requests at all, no renderer runs, so none of the empty-section messages
     * appear.
     */
    private void populateSubParams() {
        final Cursor requestCursor = queryRequests();
        final ArrayList<String> radiologies = new ArrayList<>();
        final ArrayList<String> laboratories = new ArrayList<>();
        final ArrayList<String> pharmacies = new ArrayList<>();
        final ArrayList<String> treatments = new ArrayList<>();
        List<SUB_PARAM> subParams = ZIApplication.appConfig.getREQUEST_OPTION().getSUB_PARAMS();
        if (requestCursor != null && requestCursor.getCount() > 0) {
            requestCursor.moveToFirst();
            do {
                String type = requestCursor.getString(requestCursor.getColumnIndexOrThrow("request_type"));
                // A null request_type throws NullPointerException here, before any section is
                // built.
                if (type.equalsIgnoreCase(labType)) {
                    laboratories.add(requestCursor.getString(requestCursor.getColumnIndexOrThrow("request_id")));
                } else if (type.equalsIgnoreCase(pharmacyType)) {
                    pharmacies.add(requestCursor.getString(requestCursor.getColumnIndexOrThrow("request_id")));
                } else if (type.equalsIgnoreCase(radiologyType)) {
                    radiologies.add(requestCursor.getString(requestCursor.getColumnIndexOrThrow("request_id")));
                } else if (type.equalsIgnoreCase(treatmentType)) {
                    treatments.add(requestCursor.getString(requestCursor.getColumnIndexOrThrow("request_id")));
                }
            } while (requestCursor.moveToNext());
            // Example: laboratory ids "12" and "15" join to "12,15". An empty list joins to an
            // empty string, which is still passed to queryRequestDetails.
            String laboratoryIds = TextUtils.join(",", laboratories);
            String pharmaIds = TextUtils.join(",", pharmacies);
            String radiologyIds = TextUtils.join(",", radiologies);
            String treatmentsIds = TextUtils.join(",", treatments);
            Log.e("DATA", "Treatment: " + treatmentsIds);
            final Cursor labCursor = queryRequestDetails(laboratoryIds);
            final Cursor pharmaCursor = queryRequestDetails(pharmaIds);
            final Cursor radiologyCursor = queryRequestDetails(radiologyIds);
            final Cursor treatmentCursor = queryRequestDetails(treatmentsIds);

            // Each SUB_PARAM gets the cursor for its type. Each renderer calls moveToFirst itself,
            // so the cursor's earlier position does not matter.
            for (int i = 0; i < subParams.size(); i++) {
                AppLogger.debug(MyAppointmentDetails.class, " SUB_PARAM:" + subParams.get(i).getSP_CODE());
                if (subParams.get(i).getSP_CODE().equalsIgnoreCase(labType)) {
                    populateLaboratory(labCursor, subParams.get(i));

                } else if (subParams.get(i).getSP_CODE().equalsIgnoreCase(radiologyType)) {
                    populateRadiology(radiologyCursor, subParams.get(i));

                } else if (subParams.get(i).getSP_CODE().equalsIgnoreCase(pharmacyType)) {
                    populatePharmacy(pharmaCursor, subParams.get(i));

                } else if (subParams.get(i).getSP_CODE().equalsIgnoreCase(treatmentType)) {
                    populateTreatment(treatmentCursor, subParams.get(i));
                }
            }
            // The four detail cursors are closed only after the loop, because the renderers read
            // them while it runs.
            labCursor.close();
            pharmaCursor.close();
            radiologyCursor.close();
            treatmentCursor.close();
        }
        if (requestCursor != null) {
            requestCursor.close();
        }
    }

    /**
     * Only the layout and loadDetails run here. The notes and the call button are left to
     * onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment_details);
        loadDetails();

    }

    /**
     * Runs after onCreate and on every return to this screen. It rebuilds the notes, since one may
     * have been added, and re-checks the call window, since time has passed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(MyAppointmentDetails.class, "onResume");
        populateNotes();
        updateVideoCallVisibility();
    }

    /**
     * Returns null when the text does not match the pattern, and the caller treats null as "no
     * call window". The English locale keeps parsing the same whatever the device language. A new
     * SimpleDateFormat is created on every call.
     */
    private Date parseDate(String date, String format) {
        Date parsed = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
            parsed = formatter.parse(date);
            System.out.println(parsed);
        } catch (ParseException e) {
            System.out.println(">>>>>date parsing exception");
        }
        return parsed;
    }

    // Shows the video call button only on the appointment day, within CALL_OPTION minutes of the start time
    private void updateVideoCallVisibility() {
        // Reads from the row selected in loadDetails. This works only while appointmentCursor is
        // still open and on that row.
        String time = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow("start_datetime"));

        // The pattern puts the day first, uses a 24-hour clock, and ends with a zone offset, so
        // the parsed Date is an absolute instant.
        Date startDate = parseDate(time, "dd-MM-yyyy HH:mm:ss ZZZZZ");
        // A start that does not parse gives no call window.
        if (startDate == null) {
            videoCallButton.setVisibility(View.GONE);
            return;
        }
        // calendar and now are used only for the same-day test, and both use the device's default
        // time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        final Calendar now = Calendar.getInstance();
        now.getTime();

        // The window spans CALL_OPTION minutes on each side of the start. With a 10:00 start and
        // CALL_OPTION "15", the button shows from 09:45 to 10:15, both ends included. A
        // CALL_OPTION that is not numeric throws NumberFormatException.
        final Calendar callAfter = Calendar.getInstance();
        callAfter.setTime(startDate);
        callAfter.add(Calendar.MINUTE, -Integer.parseInt(client.getCALL_OPTION()));

        final Calendar callBefore = Calendar.getInstance();
        callBefore.setTime(startDate);
        callBefore.add(Calendar.MINUTE, Integer.parseInt(client.getCALL_OPTION()));

        // Both the same-day test and the window test must pass. A window that crosses midnight is
        // therefore cut at the day boundary: with a 23:55 start and 15 minutes, the button is
        // hidden after midnight.
        if (calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && System.currentTimeMillis() <= callBefore.getTimeInMillis()
                && System.currentTimeMillis() >= callAfter.getTimeInMillis()) {
            videoCallButton.setVisibility(View.VISIBLE);
        } else {
            videoCallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a logCall request with action CONNECT for the booking id given to execute. If the
     * reply carries P_TOKEN, it starts VideoCallTask with bookingId, adminUserId and that token.
     * Any exception leaves the result null, and then only the dialog is dismissed.
     */
    class LogCallTask extends AsyncTask<Long, JSONObject, JSONObject> {
        @Override
        protected JSONObject doInBackground(Long... params) {
            JSONObject jObj = null;
            WebServiceClient client = new WebServiceClient(MyAppointmentDetails.this);
            try {
                JSONObject jsonObject = new JSONObject();
                // The common request fields come from session prefs. P_COUNCIL_ID must parse as an
                // integer; otherwise the exception is caught and the task returns null.
                jsonObject.put("P_CLIENT_ID", SessionPrefs.getClientId(MyAppointmentDetails.this));
                jsonObject.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(MyAppointmentDetails.this));
                jsonObject.put("P_COUNCIL_ID", Integer.parseInt(SessionPrefs.getCouncilId(MyAppointmentDetails.this)));
                jsonObject.put("P_LANGUAGE_CODE", SessionPrefs.getLanguageCode(MyAppointmentDetails.this));

                jsonObject.put("P_WS_NAME", "logCall");
                jsonObject.put("P_DEVICE_DETAIL", SessionPrefs.getDeviceDetail(MyAppointmentDetails.this));
                jsonObject.put("P_USER_ID", SessionPrefs.getUserId(MyAppointmentDetails.this));
                jsonObject.put("P_BOOKING_ID", params[0]);
                jsonObject.put("P_ACTION", "CONNECT");
                // When the session is no longer valid, it is refreshed before the request is
                // encoded and sent.
                if (!SessionPrefs.isSessionValid(MyAppointmentDetails.this)) {
                    SessionPrefs.refreshSession(MyAppointmentDetails.this);
                }
                jObj = client.callWebService(SessionPrefs.encodeRequest(MyAppointmentDetails.this, jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The field is cleared after dismissing, so this task's dialog is closed before
            // VideoCallTask's onPreExecute shows its own.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                AppLogger.debug(this.getClass(), "Response:" + (jsonObject != null));
                AppLogger.debug(this.getClass(), "Response:mBookingUserID" + userId);
                if (jsonObject != null) {
                    if (jsonObject.has("P_TOKEN")) {
                        // The arguments go in the order VideoCallTask expects: booking id, target
                        // user id, token. Both ids are strings that the next task parses as long.
                        new VideoCallTask().execute(bookingId, adminUserId, jsonObject.getString("P_TOKEN"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MyAppointmentDetails.this, "", ZIApplication.messages.getCOMMON_PLEASE_WAIT());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(ZIApplication.messages.getCOMMON_LOADING());
        }
    }

    /**
     * Posts an initiateCall request with the target user and the booking, both parsed from
     * strings. On any non-null reply it opens the video appointment screen with Jitsi options
     * built from the stored appointment fields and the token. The parameters are the booking id,
     * the target user id and the token, in that order.
     */
    class VideoCallTask extends AsyncTask<String, JSONObject, JSONObject> {
        String token;

        @Override
        protected JSONObject doInBackground(String... params) {
            // The token is kept in a field so onPostExecute, which runs on the main thread, can
            // pass it to buildJitsiOptions.
            token = params[2];
            JSONObject jObj = null;
            WebServiceClient client = new WebServiceClient(MyAppointmentDetails.this);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("P_CLIENT_ID", SessionPrefs.getClientId(MyAppointmentDetails.this));
                jsonObject.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(MyAppointmentDetails.this));
                jsonObject.put("P_COUNCIL_ID", Integer.parseInt(SessionPrefs.getCouncilId(MyAppointmentDetails.this)));
                jsonObject.put("P_LANGUAGE_CODE", SessionPrefs.getLanguageCode(MyAppointmentDetails.this));

                jsonObject.put("P_WS_NAME", "initiateCall");
                jsonObject.put("P_DEVICE_DETAIL", SessionPrefs.getDeviceDetail(MyAppointmentDetails.this));
                // A null or non-numeric id throws NumberFormatException, which is caught below. No
                // request is sent and the result is null.
                jsonObject.put("P_TARGET_USER_ID", Long.parseLong(params[1]));
                jsonObject.put("P_BOOKING_ID", Long.parseLong(params[0]));
                if (!SessionPrefs.isSessionValid(MyAppointmentDetails.this)) {
                    SessionPrefs.refreshSession(MyAppointmentDetails.this);
                }
                jObj = client.callWebService(SessionPrefs.encodeRequest(MyAppointmentDetails.this, jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog is dismissed but the field keeps pointing at it, so the isShowing check
            // guards any later dismiss.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (jsonObject != null) {
                    // Every invitation value comes from fields set in loadDetails, apart from the
                    // display name, which comes from user prefs. The subject is the facility name
                    // and the booking reference separated by a space.
                    String appointmentRef = refId;
                    String subject = facilityName + " " + bookingRef;
                    String displayName = UserPrefs.getDisplayName(MyAppointmentDetails.this);
                    String userEmail = MyAppointmentDetails.this.userName;
                    // created_by from the appointment row is used as the avatar URL when it is
                    // one.
                    String userAvatarUrl = createdBy;
                    Intent intent = new Intent(MyAppointmentDetails.this, VideoCallingActivity.class);
                    MeetingInvite invitation = new MeetingInvite("", 0, "", appointmentRef, subject, displayName, userEmail, bookingId, "VIDEO", "", userAvatarUrl);
                    // The booking id is taken back from the invitation, and the options may be
                    // null when buildJitsiOptions could not build a server URL.
                    VideoAppointmentActivity.launch(MyAppointmentDetails.this, buildJitsiOptions(invitation, token), invitation.getBookingID());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MyAppointmentDetails.this, "", ZIApplication.messages.getCOMMON_PLEASE_WAIT());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(ZIApplication.messages.getCOMMON_LOADING());
        }
    }

    /**
     * Builds the conference options from the invitation and the call token. It returns null when
     * the invitation is null or when the server string is not a valid URL. An avatar that is not a
     * URL is left out.
     */
    private JitsiMeetConferenceOptions buildJitsiOptions(MeetingInvite invitation, String token) {
        if (invitation != null) {
            JitsiMeetUserInfo userInfo = new JitsiMeetUserInfo();
            userInfo.setDisplayName(invitation.getDisplayName());
            userInfo.setEmail(invitation.getUserEmail());
            try {
                if (URLUtil.isValidUrl(invitation.getUserAvatar())) {
                    userInfo.setAvatar(new URL(invitation.getUserAvatar()));
                }
                // Only a call option of "VIDEO", in any case, turns video on. Anything else,
                // including null, starts the call audio-only with video muted.
                boolean isVideoCall = false;
                if (invitation.getCallOption() != null && invitation.getCallOption().equalsIgnoreCase("VIDEO"))
                    isVideoCall = true;
                // This default is used when the client config has no COMM_SERVER; a configured
                // value replaces it. A value that is not a URL throws MalformedURLException, and
                // the method returns null.
                String serverURL = "https://comm.example/";
                if(ZIApplication.clientConfig.getCOMM_SERVER()!=null){
                    serverURL = ZIApplication.clientConfig.getCOMM_SERVER();
                }
                // Audio starts unmuted, picture-in-picture is on and the welcome page is off. The
                // room and subject come from the invitation, and the token is passed on as
                // received.
                return new JitsiMeetConferenceOptions.Builder()
                        .setServerURL(new URL(serverURL))
                        .setRoom(invitation.getMeetingRoomID())
                        .setAudioMuted(false)
                        .setVideoMuted(!isVideoCall)
                        .setAudioOnly(!isVideoCall)
                        .setWelcomePageEnabled(false)
                        .setFeatureFlag("pip.enabled", true)
                        .setUserInfo(userInfo)
                        .setSubject(invitation.getSubject())
                        .setToken(token)
                        .build();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Sets up the screen in a fixed order: views and session data first, then the appointment row,
     * the cached fields, the header and icons, and finally the content sections. The sections
     * depend on bookingId and reportId, which are set here. The row is read with moveToFirst, so
     * an empty result makes each column read throw CursorIndexOutOfBoundsException.
     */
    public void loadDetails() {
        videoCallButton = findViewById(R.id.videoCall);
        client = SessionPrefs.getClient(MyAppointmentDetails.this);
        AppLogger.debug(MyAppointmentDetails.class, " Client json Call OPtion:" + client.getCALL_OPTION());
        textMessages = SessionPrefs.getTextMessages(this);
        final ImageView qrCode = findViewById(R.id.qr_code);
        // Must be read before queryAppointment, which filters on it.
        bookingId = getIntent().getStringExtra("BOOKING_ID");
        tab = (Tab) getIntent().getSerializableExtra("TAB");
        final TextView facilityTxt = findViewById(R.id.textViewFacilityName);
        final TextView bookingRefTxt = findViewById(R.id.textViewBookingRef);
        final TextView aptTxt = findViewById(R.id.textViewDate);
        final TextView statusTxt = findViewById(R.id.textViewStatus);
        TextView mDocsTitle = findViewById(R.id.docs_title);
        RelativeLayout mNotesHeaderLayout = findViewById(R.id.notes_header_layout);
        mNotesHeaderLayout.setBackgroundColor(Color.LTGRAY);
        mDocsTitle.setBackgroundColor(Color.LTGRAY);
        mDocsTitle.setText(textMessages.getDOCUMENTS());
        appointmentCursor = queryAppointment();
        appointmentCursor.moveToFirst();

        AppLogger.debug(MyAppointmentDetails.class, "Appointment TIME: " + appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow("start_datetime")));

        appointmentCursor.moveToFirst();
        // Locals with the same names as the fields are copied into them below, so the call tasks
        // can read the values later.
        final String facilityName = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("facility_name"));
        final String bookingRef = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("booking_ref_no"));
        final String status = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow("status_name"));
        final String startDate = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("start_datetime"));
        final String endDate = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow("end_datetime"));
        final String qrCodeUrl = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("qr_code"));
        final String userId = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("user_id"));
        final String userName = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("user_name"));
        final String adminUserId = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("admin_user_id"));
        final String refId = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("ref_id"));
        final String createdBy = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("created_by"));

        this.facilityName = facilityName;
        this.bookingRef = bookingRef;
        this.userId = userId;
        this.userName = userName;
        this.refId = refId;
        this.createdBy = createdBy;
        this.adminUserId = adminUserId;

        // Must be set before populateEvidence and populateInfoContainer, which query by it.
        reportId = appointmentCursor.getString(appointmentCursor.getColumnIndexOrThrow
                ("report_id"));
        // The date and both times are formatted by SessionPrefs, then shown together as the date,
        // "@", the start time, a dash and the end time.
        String startDateStr = SessionPrefs.formatDate(startDate);
        String startTimeStr = SessionPrefs.formatTime(startDate);
        String endTimeStr = SessionPrefs.formatTime(endDate);
        AppLogger.debug(MyAppointmentDetails.class, "QRCODE:" + qrCodeUrl);
        // The QR image loads only from a valid URL. It is center-cropped to a square of
        // headerHeight pixels, with a loading drawable shown meanwhile.
        if (qrCodeUrl != null && URLUtil.isValidUrl(qrCodeUrl)) {
            RequestCreator requestCreator = Picasso.get().load(qrCodeUrl);
            requestCreator.placeholder(this.getResources().getDrawable(R.drawable.loading));
            requestCreator.centerCrop();
            requestCreator.resize(ZIApplication.headerHeight, ZIApplication.headerHeight);
            requestCreator.into(qrCode);
        }
        facilityTxt.setText(facilityName);

        bookingRefTxt.setText(bookingRef);
        bookingRefTxt.setTextColor(this.getResources().getColor(R.color.my_blue));
        aptTxt.setText(startDateStr + " @ " + startTimeStr + " - " + endTimeStr);
        statusTxt.setText(status);
        statusTxt.setTextColor(this.getResources().getColor(R.color.my_blue));
        headerLayout = findViewById(R.id.header_layout);
        // The header height is fixed to the app-wide headerHeight, the same size used for the QR
        // image and note photos.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ZIApplication.headerHeight);
        headerLayout.setLayoutParams(layoutParams);
        TextView titleTxt = findViewById(R.id.home_frag_title);
        titleTxt.setText(tab.getTAB_NAME());
        // Tab colors are strings for Color.parseColor, which throws IllegalArgumentException for a
        // format it does not know.
        if (tab != null && tab.getTAB_BG_COLOR() != null) {
            headerLayout.setBackgroundColor(Color.parseColor(tab.getTAB_BG_COLOR()));
        }
        if (tab != null && tab.getTAB_TEXT_COLOR() != null) {
            titleTxt.setTextColor(Color.parseColor(tab.getTAB_TEXT_COLOR()));
        }

        tab.getTAB_BG_COLOR();
        // The call and back icons take the tab's text color, so they match the title on the tab's
        // background.
        IconDrawable callIcon = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_video_camera"));
        callIcon.setIconColor(Color.parseColor(tab.getTAB_TEXT_COLOR())); // Set the color
        videoCallButton.setImageDrawable(callIcon);
        videoCallButton.setOnClickListener(new VideoCallClickListener(this));
        ImageView backImg = findViewById(R.id.back_arrow);
        IconDrawable iconDrawable = SessionPrefs.createIcon(this, SessionPrefs.getIconId(this, "fa_chevron_left"));
        iconDrawable.setIconColor(Color.parseColor(tab.getTAB_TEXT_COLOR()));
        iconDrawable.setIconColor(Color.parseColor(tab.getTAB_TEXT_COLOR())); // Set the color
        backImg.setImageDrawable(iconDrawable);
        // The back arrow simply finishes the activity, returning to the screen that started it.
        backImg.setOnClickListener(view -> finish());


        // These sections are built once, here. Only the notes and the call button are refreshed,
        // by onResume.
        populateEvidence();
        queryQuestionAnswers().close();
        populateInfoContainer();
        populateSubParams();

    }

    /**
     * Picasso transformation that draws the source through a clamping BitmapShader into a new
     * ARGB_8888 bitmap of the same size. Only a rounded rectangle inset by margin is painted, so
     * everything outside it stays transparent.
     */
    public class RoundedTransform implements Transformation {
        private final int radius;
        private final int margin;

        public RoundedTransform(int radius, int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The rounded rectangle uses the source width for both its right and bottom edges
            RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getWidth() - margin);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The source is recycled once its pixels are drawn into output, as Picasso requires
            // when a transformation returns a new bitmap.
            if (source != output) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Picasso adds this key to the request's cache key, so a cached result is reused only
            // for requests with the same transformation key.
            return "rounded";
        }
    }

}
