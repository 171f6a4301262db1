package com.zi.vedaayurgram.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.TimesheetDetail;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.config.AppConstants;
import com.ZI.BPN.views.PagerHolder;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.Report_Request_Params;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.FileUploader;
import com.ZI.BPN.utils.ObjectStore;
import com.ZI.BPN.utils.PaymentActivity;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.UserPrefs;
import com.ZI.BPN.utils.WebServiceClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

// This file holds one section of a larger report fragment class. This section covers
// the page adapter setup, the lifecycle callbacks, the permission results, and the
// background tasks that submit report data and upload evidence.
// Members this section uses that are declared elsewhere in the class:
//   private void handleFormClick(View view)
//   private void openMapScreen(CustomEditText text)
//   private void clearFormFields(View view)
//   public boolean isNameValid(String s)
//   boolean canProceed(String s)
//   public boolean isAutoExecute(int position)
//   private void showAlertDialog(String message, String title)
//   private void saveDraftReport()
//   private void submitDraftReport(String key)
//   private ArrayList<REPORT_DATA> collectStandardDraftReports()
//   private boolean hasStoragePermission()
//   private void requestStoragePermission()
//   final void captureImage()
//   class PagesAdapter extends PagerAdapter
public class ReportFragment extends Fragment implements ReportHelper.ReportListener, ReportHelper.DataListener,
		ViewPager.OnPageChangeListener, WebServiceClient.ResultListener, FormListener, ReportCallback {
	static int pageIndex = 0;
	private static PagerHolder pager;
	private CATEGORY category;
	private WebServiceClient mediaHelper;
	private SharedPreferences preferences;
	private int typePk;
	ProgressDialog progressDialog;
	private ROOT_REPORT_DATA rootReportData;
	private long reportId = 0;
    private int categoryId;
    private String captionText;
	private SettingsStore dataHolder;

	private ReportHelper listReport;

	StringBuffer logBuffer = new StringBuffer();

	int pluginsDone = 0;
	FragmentActivity hostActivity;
	private int savedPageIndex;
	private boolean loaded = false;
	FileUploader fileHelper;
	private ArrayList<ArrayList<REPORT_DATA>> groupedReports = new ArrayList<>();

	private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
	private ArrayList<ArrayList<REPORT_DATA>> reportGroups= new ArrayList<>();
	private ArrayList<String> headerNames = new ArrayList<>();
	private CustomEditText focusedEditText = null;
	private HashMap<String, ArrayList<ArrayList<String>>> answerMap = new HashMap<>();
	private ArrayList<TimesheetDetail> timesheetDetails = new ArrayList<>();
	private ArrayList<REPORT_DATA> reportData = new ArrayList<>();
	FormButton actionButton;
	TEXT_MESSAGES textMessages;
	private StringBuffer evidenceBuffer = new StringBuffer();
	String imagePickerId;
	private long resumeTime;
	private HashMap<String, ArrayList<EvidenceImagePaths>> evidenceImages = new HashMap<>();
 	
	private static REGION currentRegion;


    private static ArrayList<ITEM> items = new ArrayList<>();
	private static ArrayList<PAGE> pages = new ArrayList<>();
	private ArrayList<REPORT_DATA> collectedReports = new ArrayList<>();
	private HashMap<String, String> draftValues = new HashMap<>();
	private ArrayList<View> pageViews = new ArrayList<>();
	private  int currentPageIndex, clickCount;
    HashMap<String, String> draftData = null;
	public static ArrayList<String> selectedValues = new ArrayList<>();

	private String productOrderKey="";

	Tab tab;

    private String draftFlag="";
	private String orderId="";
	private String pageName="";
	private double amount=0;
	static int TYPE_FLAG_B = 0;

	CustomEditText locationField;
	CustomEditText bookingField;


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
				// The request is flagged as a draft ("Y") only when draftFlag is non-empty and
				// amount is non-zero. For example, draftFlag "X" with amount 0 still sends "N".
				reportRequestParams.setP_IS_DRAFT((draftFlag != null && !draftFlag.isEmpty() && amount!=0)?"Y":"N");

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
				// The JSON is encrypted before sending, so sendRequest receives ciphertext, not
				// the plain request.
				String encryptedData = SessionPrefs.encrypt(hostActivity,jsonData);
				response = mediaHelper.sendRequest(encryptedData);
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
			boolean isShowing=progressDialog.isShowing();
			AppLogger.log(SubmitReportTask2.class," Progress is showing "+isShowing);
			if(progressDialog!=null) {
				AppLogger.log(SubmitReportTask2.class, " Progress is showing ");
				progressDialog.dismiss();
				progressDialog=null;
			}

			//delete drafts if exist

			// Delete the product order drafts once the order is submitted
			collectedReports.clear();

			String path = SessionPrefs.getDraftDirectory(hostActivity) + "/" + AppConstants.DRAFTS_FOLDER;
			File f = new File(path);
			File file[] = f.listFiles();

			for (int i=0; i < file.length; i++)
			{
				Log.d("Files", "FileName:" + file[i].getName());
				if(file[i].getName().contains(ProductsDrafts.class.getSimpleName())){
					File fdelete = new File(file[i].getAbsolutePath());
					fdelete.delete();
				}

			}
			// Drafts are stored per user through the "_" + user id suffix. The same suffix is used
			// when saving back, so the edited map replaces this user's drafts.
			ProductsDrafts productsDrafts = (ProductsDrafts) ObjectStore.load(ProductsDrafts.class.getSimpleName(), hostActivity,"_"+SessionPrefs.getUserId(hostActivity));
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

				boolean isSerialized = ObjectStore.save(productsDrafts,hostActivity,"_"+SessionPrefs.getUserId(hostActivity));

				AppLogger.log(SubmitReportTask2.class,"isSerialized:"+isSerialized);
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
								 if(isNameValid(category.getC_NAME()) || canProceed(category.getC_NAME()))
								{
									// After success, the collected lists are reset for categories
									// accepted by isNameValid or canProceed. The first page's
									// fields are cleared only for isNameValid, and only when
									// isAutoExecute(-1) is false.
									headerNames=new ArrayList<>();
									timesheetDetails=new ArrayList<>();
									groupedReports= new ArrayList<>();
									reportGroups=new ArrayList<>();
									if (isNameValid(category.getC_NAME())) {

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
			((MainActivity) this.hostActivity).setFormListener((FormListener) this);
		}
		else if (this.hostActivity instanceof TaskCreateActivity) {
			((TaskCreateActivity) this.hostActivity).setFormListener((FormListener) this);
		}

	}

	@Override
	public void onButtonClicked(View view) {
		handleFormClick(view);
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

		this.listReport = new ReportHelper(hostActivity, this);
		mediaHelper = new WebServiceClient(hostActivity, this);
		rootReportData = new ROOT_REPORT_DATA();
		// category_id defaults to "1" when it has not been stored.
		categoryId = Integer.parseInt(preferences.getString("category_id", "1"));
		pager = new PagerHolder(hostActivity);

		fileHelper = new FileUploader( hostActivity);

		this.textMessages = SessionPrefs.getTextMessages(hostActivity);

		int savedPageIndex = this.savedPageIndex;
		AppLogger.log(ReportFragment.class,"*************mSavedPageIndex***********"+savedPageIndex);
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

		clickCount=pager.getCurrentItem();
		currentPageIndex=pager.getCurrentItem();

		// The page change listener is registered only for categories that none of the name checks
		// accept. Those accepted categories get swiping turned off below.
		if( !(isNameValid(category.getC_NAME())|| canProceed(category.getC_NAME()) || isNameValid(category.getC_NAME()))  )
				pager.setOnPageChangeListener(this);

		// Swiping between pages is disabled for these categories
		if( isNameValid(category.getC_NAME())|| canProceed(category.getC_NAME()) || isNameValid(category.getC_NAME())  )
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
		String permission = String.valueOf(permissions);
		AppLogger.log(ReportFragment.class,"Permissions: "+permission);
		String grantR = String.valueOf(grantResults);
		AppLogger.log(ReportFragment.class,"Grant Results : "+grantR);

		// Request code 1 starts image capture, and request code 2 opens the map for locationField.
		// Only the first grant result is checked, and a denial does nothing.
		if(requestCode == 1) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				captureImage();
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

		int count = pager.getChildCount();
		AppLogger.log(ReportFragment.class,"=====Number of Pages in ViewPager===="+count);

		// The saved page is restored once and then reset to 0, so later resumes do not jump back
		// to it. Page 0 needs no restore because it is the default.
		if (this.savedPageIndex != 0) {
			pager.setCurrentItem(this.savedPageIndex, true);
			this.savedPageIndex = 0;
		}

		FragmentManager fm = hostActivity.getSupportFragmentManager();
		int backStackSize = fm.getBackStackEntryCount();
		AppLogger.log(SessionPrefs.class,"Back Stack size=="+backStackSize);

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
	 * Uploads one evidence image in the background through mediaHelper.
	 */
	class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(EvidenceImagePaths... imagePaths) {
			int params = imagePaths.length;
			EvidenceImagePaths evidenceImagePaths;
			AppLogger.log(EvidenceUploadTask.class,"Params length: " + params);
			// Only the first path is uploaded, even if more are passed. An empty call throws here.
			evidenceImagePaths = imagePaths[0];
			// An is_primary value of "1" marks report evidence. Any other value is uploaded as
			// question evidence.
			String category = evidenceImagePaths.getIs_primary().equalsIgnoreCase("1")? "REPORT_EVI":"REPORT_QA_EVI";
			// The two plugin counts are sent as strings built by concatenation.
			mediaHelper.uploadEvidence(evidenceImagePaths.getImagePath(), "", evidenceBuffer, -1, category,null,evidenceImagePaths.getEvidence_id(),evidenceImagePaths.getEvidence_que_name(),evidenceImagePaths.getNumber_of_plugins_count()+"",evidenceImagePaths.getPlugin_evidences_count()+"");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

}
