package com.zi.vedaayurgram.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.CustomSpinner;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.db.DatabaseHelper;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.WebServiceClient;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends Fragment
		implements
        ReportHelper.ReportListener,
        ReportHelper.ItemListener,
        ViewPager.OnPageChangeListener,
        WebServiceClient.ResponseListener, FormListener, ReportCallback {

	/**
	 * Static lists and the pager are shared by all instances of this fragment and survive
	 * recreating it.
	 */
	public static ArrayList<String> sharedValues = new ArrayList<String>();

	private static ArrayList<ITEM> items = new ArrayList<ITEM>();

	static int pageIndex = 0;
    private String imagePickerName;
    String imagePickerId;
    Tab tab;

    com.ZI.BPN.FormButton actionButton;
    FragmentActivity hostActivity;

	StringBuffer logBuffer = new StringBuffer();
	private boolean loaded = false;
	private static ArrayList<PAGE> pages = new ArrayList<PAGE>();
	private ArrayList<ArrayList<REPORT_DATA>> groupedReports = new ArrayList<ArrayList<REPORT_DATA>>();
	private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<String, ArrayList<REPORT_DATA>>();
	private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList<ArrayList<REPORT_DATA>>();
	private ArrayList<String> headerNames = new ArrayList<String>();
	private CATEGORY category;
	private String categoryName, categoryId2;
	private ReportHelper listener;
	private CustomEditText focusedEditText = null;
	private CustomEditText calendarField = null;
	private int counter = 0;
	private ArrayList<REPORT_DATA> reportData = new ArrayList<REPORT_DATA>();
	private int categoryId;

	/**
	 * Static upload flag compared against the flag returned by each upload response. 0 is its
	 * reset value.
	 */
	static int TYPE_FLAG_B = 0;

	private StringBuffer evidenceBuffer = new StringBuffer();

	private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<String, ArrayList<EvidenceImagePaths>>();
	private SharedPreferences preferences;
	private ArrayList<REPORT_DATA> collectedReports = new ArrayList<REPORT_DATA>();
	private HashMap<String, String> draftValues = new HashMap<>();
    private ArrayList<View> pageViews = new ArrayList<View>();
    private StringBuffer answerBuffer;
    private String formName;
    private int mTaskId;
    private String captionText;
    private ArrayList<String> collectedLabels = new ArrayList<String>();
    private Uri captureUri;

    com.ZI.BPN.utils.FileUploader fileHelper;
    private com.ZI.BPN.utils.WebServiceClient mediaHelper;
    TEXT_MESSAGES textMessages;
    LinearLayout container;
    ProgressDialog progressDialog;
    private static com.ZI.BPN.helpers.PagerHolder pager;
    private ROOT_REPORT_DATA rootReportData;

	static class ItemViewHolder {
		private LinearLayout rowLayout;
		private ImageView iconView;
		private TextView valueView;
		private TextView titleView;
		private TextView subtitleView;
		private TextView dateView;

	}


    private boolean hasCameraPermission() {
        return (androidx.core.content.a_2.a(hostActivity,Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasLocationPermission(){
	    // Below Android M permissions are granted at install time, so this is always true there.
	    // Otherwise either fine or coarse location is enough.
	    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (androidx.core.content.a_2.a(hostActivity,Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) ||
                (androidx.core.content.a_2.a(hostActivity,Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasStoragePermission(){
        // Below M this is always true. Otherwise either read or write storage access is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (androidx.core.content.a_2.a(hostActivity,Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) ||
                (androidx.core.content.a_2.a(hostActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
					com.ZI.BPN.utils.SessionPrefs.getStorageDirectory(hostActivity) + "/"
							+ com.ZI.BPN.constants.AppConstants.AUDIO_DIRECTORY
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
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath());
            if (!file.exists()) {
                file.mkdir();
            }

            path = file.getAbsolutePath();

            try {
                imageFile = new File(path + "/"+System.currentTimeMillis()+".png");
            } catch (Exception e) { // in case the exception is thrown we still want to
                // try to do this
            }

            com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "Image: " + path);

            if (imageFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                captureUri = FileProvider.getUriForFile(hostActivity,
                        "com.example.fieldreports.provider", imageFile);
            }

            com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class,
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
        Intent i = new Intent(hostActivity,
                AddProductActivity.class);
        i.putExtra("MODULE_TYPE",category.getC_CODE());
        startActivityForResult(i,456);
    }

    private void requestCameraPermission(){
        boolean shouldProvideRationale =
                androidx.core.app.b_2.a(hostActivity, Manifest.permission.CAMERA);
        requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);

    }

    private void requestLocationPermission(){
        boolean shouldProvideRationale =
                androidx.core.app.b_2.a(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Request code 2 marks the location request and 3 the storage request, so result handling
        // must tell them apart.
        requestPermissions(new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 2);

    }

    private void requestStoragePermission(){
        boolean shouldProvideRationale =
                androidx.core.app.b_2.a(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        requestPermissions(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

    }

    private void saveNote() {
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(hostActivity);
		SQLiteDatabase dbConnection = dbHelper.openDatabase();

		ContentValues data = new ContentValues();
		String createOn = com.ZI.BPN.utils.SessionPrefs.formatDate(Calendar
                .getInstance().getTime());
		rootReportData.setREPORT_DATA(reportData);
		ReportDataType dataType = new ReportDataType(this);
		Type type = dataType.getType();

		Gson gson = new Gson();
		String json = gson.toJson(rootReportData, type);

		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class,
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
        data.put("created_by", com.ZI.BPN.utils.UserPrefs.getUserId(hostActivity));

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

		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "Insert Note Result is====>" + res);

		// The connection is closed before the activity finishes, because nothing after this point
		// uses it.
		dbConnection.close();
		hostActivity.setResult(hostActivity.RESULT_OK);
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
		builder.b(textMessages.getCOMMON_MESSAGE());
		builder.a(message);
		builder.c(textMessages.getOK_BUTTON(),
				new OkClickListener(this));
		builder.c();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void a(int position) {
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

        String spinnerName = spinner.getI_NAME();
        com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "onSpinnerItemselected----------->" + spinnerName);

        // items is static, so it is shared by every instance of this fragment. The result is
        // copied, filtered by SessionPrefs and written back into the same list.
        items.clear();
        String lookup = findItemLookupCode(spinner.getI_ID(),spinner.getSelectedItem().toString());
        items = getItemsByParentLookup(spinner.getSelectedItem().toString(),lookup,spinner.getP_ID());
        ArrayList<ITEM> temp = new ArrayList<ITEM>();
        temp.addAll(items);
        items.clear();
        temp = com.ZI.BPN.utils.SessionPrefs.filterItems(temp, hostActivity);
        items.addAll(temp);

        LinearLayout layout = (LinearLayout) spinner.getParent();
        LinearLayout.LayoutParams lp;
        int count = items.size();
        com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "itemsList size----------->" + count);

        if (items.size() > 0) {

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

            for (ITEM item : items) {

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
	 * mCategory and its PAGES list must be non-null, because both are read straight away for
	 * logging.
	 */
	public void setCategory(CATEGORY mCategory) {
		this.category = mCategory;
		String mName = category.getC_NAME();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "mCategory:" + mName);
		int pagesSize = category.getPAGES().size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "mCategory:" + pagesSize);
	}

	public void setTab(Tab tab) {
		this.tab = tab;
	}

	public void setUserCredentials(String userName,
			String userPassword) {

		this.categoryName = userName;
		this.categoryId2 = userPassword;
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener onClickListener2) {

		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.b(title);
		builder.a(message);
		builder.c(textMessages.getOK_BUTTON(), onClickListener);
		builder.a(textMessages.getCANCEL_BUTTON(), onClickListener2);
		builder.c();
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
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "---Error Received--" + String.valueOf(error));
		// Resets the shared upload flag and log so a later upload starts clean, and closes any
		// progress dialog left open.
		TYPE_FLAG_B = 0;
		if (logBuffer != null) {
			logBuffer.delete(0, logBuffer.length());
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onUploadResponse(JSONObject response, int flag) {
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "== Files Uploaded Response =="
				+ String.valueOf(response) + " and position " + flag);

		// A server message only shows an alert. Nothing is saved and TYPE_FLAG_B is not reset on
		// this path.
		if (response.has("P_MESSAGE")) {
			try {
				showAlertDialog(response.getString("P_MESSAGE"),
						textMessages.getCOMMON_ALERT());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Only the response whose flag equals TYPE_FLAG_B finishes the upload. It resets the
			// flag and buffers, adds the evidence answer and starts the save.
			if (flag == TYPE_FLAG_B) {

				com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "== Files Upload done===");
				TYPE_FLAG_B = 0;

				if (logBuffer != null) {
					logBuffer.delete(0, logBuffer.length());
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

				new ReportSaveTask().execute();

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
		ArrayList<REPORT_DATA> temp;
		int pagesSize = pageViews.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pagesSize);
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
		String mReportDataToSend = String.valueOf(draftValues);
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ mReportDataToSend);

		int size = collectedReports.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "After Collection temp size:" + size);

		// Returns the shared collectedReports list itself. The next call to any collect method
		// clears it.
		temp = collectedReports;
		return temp;
	}

	/**
	 * Same walk as collectStandardDraftReports, but only over pages whose P_EXEC_TYPE is "2".
	 */
	private ArrayList<REPORT_DATA> collectExecTypeTwoReports() {
		ArrayList<REPORT_DATA> temp;
		int pagesSize = pageViews.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pagesSize);
		collectedReports.clear();
		int size = collectedReports.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "temp size:" + size);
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
		String mReportDataToSend = String.valueOf(draftValues);
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ mReportDataToSend);

		size = collectedReports.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "After Collection temp size:" + size);

		temp = collectedReports;
		return temp;
	}

	/**
	 * Limited to "2" pages whose P_ID matches calendarField's page ids, so calendarField must be
	 * set before this is called.
	 */
	private ArrayList<REPORT_DATA> collectPageReports() {
		ArrayList<REPORT_DATA> temp;
		int pagesSize = pageViews.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "Number of pages in category:"
				+ pagesSize);
		collectedReports.clear();
		int size = collectedReports.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "temp size:" + size);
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
		String mReportDataToSend = String.valueOf(draftValues);
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "mDraftReportDataMap-------->"
				+ mReportDataToSend);

		size = collectedReports.size();
		com.ZI.BPN.utils.AppLogger.debug(ReportFragment.class, "After Collection temp size:" + size);

		temp = collectedReports;
		return temp;
	}

    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
			com.ZI.BPN.utils.AppLogger.debug(ReportFragment.EvidenceUploadTask.class, "Params length: "
					+ params.length);
            String mEviType;
            // Only the first parameter is uploaded. An is_primary value of "1" marks report-level
            // evidence and anything else marks question-level evidence.
            if (params[0].getIs_primary().equalsIgnoreCase("1")) {
                mEviType = "REPORT_EVI";
            } else {
                mEviType = "REPORT_QA_EVI";
            }
            // evidenceBuffer is handed to the uploader from this background thread. It is a
            // StringBuffer, so its appends are synchronized.
            mediaHelper.uploadFile(params[0].getImagePath(), "",
                    evidenceBuffer, -1, mEviType, null, params[0]
                            .getEvidence_id(), params[0]
                            .getEvidence_que_name(), params[0]
                            .getNumber_of_plugins_count()
                            + "", params[0].getPlugin_evidences_count() + "");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
