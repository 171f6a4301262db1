package com.zi.vedaayurgram.fragments;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.SettingsStore;
import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.pager.PagerHolder;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.FindMyBin;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_FACILITIES;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.ROOT_REPORT_DATA;
import com.ZI.BPN.pojos.Report_Request_Params;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.FileUploader;
import com.ZI.BPN.utils.SessionPrefs;
import com.ZI.BPN.utils.ViewUtils;
import com.ZI.BPN.utils.WebServiceClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zi.VedaAyurgram.R;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportFragment extends Fragment implements ReportCallback,
		ReportHelper.ItemActionListener, ReportHelper.PageActionListener,
		FormListener, WebServiceClient.ResponseListener, ViewPager.OnPageChangeListener {
	private static REGION currentRegion;
	static int TYPE_FLAG_B = 0;
	public static ArrayList<String> selectedValues = new ArrayList<String>();
	private static PagerHolder pager;

	TEXT_MESSAGES textMessages;
	private SettingsStore dataHolder;
	private SharedPreferences preferences;
	private WebServiceClient mediaHelper;
	StringBuffer logBuffer = new StringBuffer();
	static int pageIndex = 0;
	private int categoryId;
	/**
	 * These lists are static, so their contents outlive any single fragment instance.
	 */
	private static ArrayList<ITEM> items = new ArrayList<ITEM>();
	private static ArrayList<PAGE> pages = new ArrayList<PAGE>();
	private boolean loaded = false;
	private ReportHelper listener;
	/**
	 * Final report key is to be mapped with {@link REPORT_DATA}
	 */
	private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<String, ArrayList<REPORT_DATA>>();
	private CustomEditText focusedEditText = null;
	private ROOT_REPORT_DATA rootReportData;
	CustomEditText bookingField;
	FileUploader fileHelper;
	String imagePickerId;
	private ArrayList<REPORT_DATA> reportData = new ArrayList<REPORT_DATA>();
	FormButton actionButton;
	LOCATION_DATA locationData;
	private String categoryName;
	private String categoryId2;
	private CATEGORY category;
	private CustomEditText editTextE;
	private StringBuffer evidenceBuffer = new StringBuffer();
	FragmentActivity hostActivity;
	private HashMap<String, String> extraValues = new HashMap<String, String>();
	private ArrayList<View> pageViews = new ArrayList<View>();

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
				retVal = mediaHelper.call(encryptedData);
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
						FindMyBin genericResult = gson.fromJson(
								result.toString(), FindMyBin.class);

						AppLogger.info(getClass(),
								"Note: " + genericResult.getP_NOTE());
						AppLogger.info(getClass(),
								"Result: " + genericResult.getP_RESULT());
						AppLogger.info(getClass(),
								"P_DATA: " + genericResult.getP_DATA().size());

						FragmentTransaction tx = hostActivity
								.getSupportFragmentManager().b();
						BinResultFragment binFragment = new BinResultFragment();
						binFragment.setHeader(categoryName, categoryId2,
								preferences.getString("category_name", ""),
								result.getString("P_NOTE"));
						binFragment.setBin(genericResult);
						tx.b(R.id.realtabcontent, binFragment, "");
						tx.addToBackStack(null);
						tx.a();
						for (int i = 0; i < genericResult.getP_DATA().size(); i++) {
							AppLogger.debug(
									getClass(),
									""
											+ genericResult.getP_DATA().get(i)
													.getTitle());
							AppLogger.debug(
									getClass(),
									""
											+ genericResult.getP_DATA().get(i)
													.getDateTime());
							AppLogger.debug(
									getClass(),
									""
											+ genericResult.getP_DATA().get(i)
													.getMessage());
							AppLogger.debug(
									getClass(),
									""
											+ genericResult.getP_DATA().get(i)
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

			int pageViewSize = category.getPAGES().size();

			AppLogger.debug(PagesAdapter.class, "Number of pages:" + pageViewSize);
			if (category != null) {
				for (int i = 0; i < category.getPAGES().size(); i++) {

					pages.add(category.getPAGES().get(i));

					String s = category.getPAGES().get(i).getP_ID();
					AppLogger.debug(
							PagesAdapter.class,
							"#####################################################"
									+ s);

					// Every page view is built once, up front. Paging only attaches and detaches
					// these same views and never rebuilds them.
					View pageView = listener.buildPageView(
							category.getPAGES().get(i), category.getPAGES()
									.get(i).getP_NAME(),
							previousReportDataMap, previousEvidenceMap,
							categoryName, categoryId2, null);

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
		public void a(ViewGroup container, int position, Object object) {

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

			WebServiceClient mHelper = new WebServiceClient(hostActivity, null);

			try {
				retVal = mHelper.call(SessionPrefs.encodeRequest(hostActivity,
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
					JSONArray jsonResult = result.getJSONArray("OUTPUT_DATA");
					for (int i = 0; i < jsonResult.length(); i++) {
						// DISPLAY output is only used when OP_ITEM_ID is "-1". SAVE_TO_ITEM writes
						// VAL into the edit text whose id matches OP_ITEM_ID. A missing key
						// throws, and the catch then skips all remaining entries.
						if (jsonResult.getJSONObject(i).getString("OP_ITEM_ID")
								.equals("-1")
								&& jsonResult.getJSONObject(i)
										.getString("OP_TYPE")
										.equalsIgnoreCase("DISPLAY")) {
							String msg = jsonResult.getJSONObject(i)
									.getString("VAL");

							LinearLayout webkitHoder = (LinearLayout) dataHolder
									.getParent();
							dataHolder.setText(jsonResult.getJSONObject(i)
									.getString("NAME"));
							WebView msgHolder = new WebView(hostActivity);
							// JavaScript stays off, so the server's HTML is rendered as static
							// markup.
							msgHolder.getSettings().setJavaScriptEnabled(false);
							msgHolder.loadDataWithBaseURL("", msg, "text/html",
									"UTF-8", null);
							msgHolder.setFocusable(false);
							msgHolder.setFocusableInTouchMode(false);
							if (webkitHoder.getChildCount() > 0) {
								for (int m = 0; m < webkitHoder
										.getChildCount(); m++) {
									if (webkitHoder.getChildAt(m) instanceof WebView) {
										webkitHoder.removeViewAt(m);
									}
								}
							}
							webkitHoder.addView(msgHolder);
						} else if (jsonResult.getJSONObject(i)
								.getString("OP_TYPE")
								.equalsIgnoreCase("SAVE_TO_ITEM")) {
							String itemID = jsonResult.getJSONObject(i)
									.getString("OP_ITEM_ID");
							// If no edit text has this id, the null result throws. Outputs after
							// this entry are then skipped.
							CustomEditText outputDataHolder = findEditTextById(itemID);
							outputDataHolder.setText(jsonResult.getJSONObject(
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
					ZIApplication.strings.getACTIVITY_UPDATING());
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

			WebServiceClient mHelper = new WebServiceClient(hostActivity, null);

			try {
				JSONObject jsonData = new JSONObject();
				JSONObject inputData = new JSONObject();
				// The UPRN is only added when the item id has more than one character
				for (int i = 0; i < params[0].length(); i++) {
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
						SessionPrefs.getDeviceInfo(hostActivity));

				if (AppConfig.appId != 0) {
					jsonData.put("P_APP_ID", AppConfig.appId);
				}

				// The session check runs before encoding, matching the order used for report
				// submission.
				if (SessionPrefs.isSessionValid(hostActivity) == false)
					SessionPrefs.refreshSession(hostActivity);
				String encryptedData = SessionPrefs.encodeRequest(hostActivity,
						jsonData.toString());
				retVal = mHelper.call(encryptedData);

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
					ZIApplication.strings.getACTIVITY_UPDATING());
		}

	}

	static class ItemViewHolder {
		private LinearLayout rowLayout;
		private TextView titleView;
		private TextView subtitleView;
		private TextView valueView;
		private TextView dateView;
		private ImageView iconView;
	}

	class FacilityListAdapter extends BaseAdapter {
		List<I_FACILITIES> _facilities;
		LayoutInflater inflater;

		FacilityListAdapter(List<I_FACILITIES> facilities) {
			inflater = hostActivity.getLayoutInflater();
			_facilities = facilities;

		}

		@Override
		public int getCount() {

			return _facilities.size();
		}

		@Override
		public Object getItem(int position) {

			return _facilities.get(position);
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
				holder.titleView = (TextView) rowView.findViewById(R.id.doc_name);
				holder.subtitleView = (TextView) rowView
						.findViewById(R.id.doc_qualification);
				holder.valueView = (TextView) rowView
						.findViewById(R.id.doc_speciality);
				holder.dateView = (TextView) rowView.findViewById(R.id.doc_gender);
				holder.iconView = (ImageView) rowView.findViewById(R.id.doc_img);
				holder.rowLayout = (LinearLayout) rowView
						.findViewById(R.id.parent_layout);

				rowView.setTag(holder);
			} else {

				holder = (ItemViewHolder) view.getTag();
				rowView = view;
			}

			ViewUtils.resetLayout(holder.rowLayout);

			holder.titleView.setText(_facilities.get(position).getFACILITY());
			holder.dateView.setText(_facilities.get(position).getDETAILS());
			holder.subtitleView.setText(_facilities.get(position).getTEXT());
			holder.valueView.setText(_facilities.get(position).getSUB_TEXT());

			String url = _facilities.get(position).getPHOTO_THUMB_URL();

			if (URLUtil.isValidUrl(url)) {

				RequestCreator requestCreator = Picasso.get().load(url);
				requestCreator.b(getResources().getDrawable(R.drawable.loading));
				requestCreator.transform(new RoundedTransformation(
                        ZIApplication.screenWidth / 2, 4));
				requestCreator.a();
				requestCreator.a(ZIApplication.screenWidth,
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
					- margin, source.getWidth() - margin), radius, radius, paint);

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

	class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {

		@Override
		protected Void doInBackground(EvidenceImagePaths... params) {

			int size = params.length;

			AppLogger.debug(EvidenceUploadTask.class, "Params length: " + size);
			EvidenceImagePaths paths = params[0];
			String evidence_type = "REPORT_EVI";
			// Only the first path is uploaded, and any further arguments are ignored. An
			// is_primary of "1" (in any case) marks main report evidence; every other value is
			// sent as question evidence.
			if (paths.getIs_primary().equalsIgnoreCase("1")) {
				evidence_type = "REPORT_EVI";
			} else {
				evidence_type = "REPORT_QA_EVI";
			}

			mediaHelper.uploadEvidence(paths.getImagePath(), "",
					evidenceBuffer, -1, evidence_type, null,
					paths.getEvidence_id(), paths.getEvidence_que_name(),
					paths.getNumber_of_plugins_count() + "",
					paths.getPlugin_evidences_count() + "");

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
