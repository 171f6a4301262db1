package com.zi.vedaayurgram.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.gps.LLPGActivity;
import com.ZI.BPN.gps.MCSMapActivity;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.REVERSEGEOCODING;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends Fragment implements ReportHelper.ResultCallback, ReportHelper.StatusCallback, ViewPager.f_2, WebServiceClient.ResponseListener, FormListener,
        ReportCallback {
    static int pageIndex = 0;
    private String address;
    CustomEditText editTextC;
    String imagePickerId;
    FragmentActivity hostActivity;
    REVERSEGEOCODING geocodeResult;
    private String categoryName;
    private String categoryId2;
    private int categoryId;
    private double[] coordinates;
    StringBuffer logBuffer = new StringBuffer();
    /**
     * Static, so the list is shared by every instance of this fragment.
     */
    private static ArrayList<ITEM> items = new ArrayList<>();
    private ArrayList<String> headerNames = new ArrayList<>();
    private StringBuffer evidenceBuffer = new StringBuffer();
    CustomEditText locationField;

    /**
     * Chooses the location screen from LOC_DISP_MAP. "1" (any case) opens MCSMapActivity with
     * request code 2, "0" opens LLPGActivity with code 500, and any other value, null included,
     * falls back to MCSMapActivity. Without location permission nothing opens on this call; only
     * the permission request is made.
     */
    private void openMapScreen(CustomEditText pEditObjText) {
        int mRequestCode = 0;
        Intent mapIntent = null;

        if(hasLocationPermission()){
            // the app already has permission, just do stuff

            String LOC_DISP_MAP = pEditObjText.getLOC_DISP_MAP();
            AppLogger.debug(ReportFragment.class, "LOC_DISP_MAP: " + LOC_DISP_MAP);

            if (pEditObjText.getLOC_DISP_MAP() != null && pEditObjText.getLOC_DISP_MAP().equalsIgnoreCase("1")) {
                mapIntent = new Intent(hostActivity, MCSMapActivity.class);
                if (locationField.getI_ID() != null) {
                    mapIntent.putExtra("P_ITEM_ID", locationField.getI_ID());
                }
                if (categoryId != 0) {
                    mapIntent.putExtra("I_NEARBY_CATEGORY_ID", "" + categoryId);
                }
                if (SessionPrefs.getCouncil(hostActivity) != null) {
                    mapIntent.putExtra("I_NEARBY_COUNCIL", SessionPrefs.getCouncil(hostActivity));
                }
                if (pEditObjText.getSHOW_COUNCIL_LOC() != null) {
                    // The map screen gets SHOW_COUNCIL_LOC as an int here, so a non-numeric value
                    // throws NumberFormatException. The "0" branch passes the same value as a
                    // String.
                    mapIntent.putExtra("SHOW_COUNCIL_LOC", Integer.parseInt(pEditObjText.getSHOW_COUNCIL_LOC()));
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

                AppLogger.debug(ReportFragment.class, categoryName + "");
                AppLogger.debug(ReportFragment.class, categoryId2 + "");

                mapIntent.putExtra("tab_bg_color", categoryName);
                mapIntent.putExtra("tab_text_color", categoryId2);

                // request code of the map screen
                mRequestCode = 2;
            } else if (pEditObjText.getLOC_DISP_MAP() != null && pEditObjText.getLOC_DISP_MAP().equalsIgnoreCase("0")) {
                // CLEAR_TOP makes an existing LLPGActivity in the task come to the front, and the
                // activities above it are closed.
                mapIntent = new Intent(hostActivity, LLPGActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Without a current location fix this method returns and no screen opens.
                if (CurrentLocation.longitude != null && CurrentLocation.latitude != null) {
                    mapIntent.putExtra("CUR_LAT", CurrentLocation.latitude);
                    mapIntent.putExtra("CUR_LONG", CurrentLocation.longitude);


                    String SHOW_COUNCIL_LOC = pEditObjText.getSHOW_COUNCIL_LOC();
                    AppLogger.debug(ReportFragment.class, "SHOW_COUNCIL_LOC:" + SHOW_COUNCIL_LOC);

                    if (pEditObjText.getSHOW_COUNCIL_LOC() != null) {
                        mapIntent.putExtra("SHOW_COUNCIL_LOC", pEditObjText.getSHOW_COUNCIL_LOC());
                    }


                    // request code of the address lookup screen
                    mRequestCode = 500;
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
                if (SessionPrefs.getCouncil(hostActivity) != null) {
                    mapIntent.putExtra("I_NEARBY_COUNCIL", SessionPrefs.getCouncil(hostActivity));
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
                AppLogger.debug(ReportFragment.class, categoryName + "");
                AppLogger.debug(ReportFragment.class, categoryId2 + "");
                mapIntent.putExtra("tab_bg_color", categoryName);
                mapIntent.putExtra("tab_text_color", categoryId2);
                mRequestCode = 2;
            }
            // Results from the two screens are told apart by request code, 2 or 500.
            startActivityForResult(mapIntent, mRequestCode);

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
            JSONArray mAnswers = lookupDetail.getJSONArray("I_LOOKUPS");
            final String[] answerText = new String[mAnswers.length()];
            final String[] answerId = new String[mAnswers.length()];
            for (int index = 0; index < mAnswers.length(); index++) {
                JSONObject answerObject = mAnswers.getJSONObject(index);
                answerText[index] = answerObject.getString("I_LU_ANSWER");
                answerId[index] = answerObject.getString("I_LU_ANSWER_LOOKUP_CODE_ID");

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    hostActivity);
            builder.setTitle(editTextC.getI_NAME());
            builder.setItems(answerText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // editTextC is read at tap time, so if the field is reassigned while the
                    // dialog is open, the answer goes to the new field. The visible text gets the
                    // answer and the value gets the lookup code id.
                    editTextC.setText(answerText[position]);
                    editTextC.setValue(answerId[position]);
                    dialog.dismiss();
                }
            });
            AlertDialog lookupDialog = builder.create();
            lookupDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Only params[0] is uploaded, so at least one argument is required and any further ones are
     * ignored.
     */
    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
            int length = params.length;
            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + length);
            EvidenceImagePaths mObject = params[0];

            String MediaTypeID="";
            // is_primary must not be null. "1" (any case) marks report evidence, and every other
            // value is sent as QA evidence.
            if(mObject.getIs_primary().equalsIgnoreCase("1")){
                MediaTypeID="REPORT_EVI";
            }else{
                MediaTypeID="REPORT_QA_EVI";
            }

            mediaHelper.uploadMedia(mObject.getImagePath(), "", evidenceBuffer, -1,
                    MediaTypeID , null, mObject.getEvidence_id(),
                    mObject.getEvidence_que_name(),
                    "" + mObject.getNumber_of_plugins_count(), "" + mObject.getPlugin_evidences_count()
            );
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

    static class ItemViewHolder {
        private TextView titleView, subtitleView, dateView, valueView;
        private ImageView iconView;
        private LinearLayout rowLayout;
    }
}
