package com.ZI.BPN.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.pojos.ADDRESS;
import com.google.gson.Gson;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter whose rows show each ADDRESS's full address text. AddressSearchTask reads the rows
 * of the "iGetAddressData" request, which AddressFilter puts in the list on the UI thread.
 */
public class AddressAdapter extends BaseAdapter implements Filterable {
	 List<ADDRESS> addresses = new ArrayList<ADDRESS>();
	  private Context context;
	  private int councilMode;

	 public AddressAdapter(Context context, List<ADDRESS> addresses,int councilMode) {
		 this.context = context;
		 this.councilMode=councilMode;
	     // The items are copied into the adapter's own list, so the clear() and add() calls in the
	     // search task never change the caller's list.
	     this.addresses.addAll(addresses);
	     AppLogger.log(AddressAdapter.class,"SHOW_COUNCIL_LOC:"+this.councilMode);
	 }

	 @Override
	 public int getCount() {
		  AppLogger.log(AddressAdapter.class,"===="+"getCount===="+addresses.size());
		 return addresses.size();
	 }

	 @Override
	 public ADDRESS getItem(int position) {
		 return addresses.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  // A row view is inflated only when there is none to reuse. Otherwise the recycled view is
	  // rebound.
	  if (convertView == null) {
	   LayoutInflater inflater = (LayoutInflater) context
	     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   convertView = inflater.inflate(R.layout.textview_layout, parent,
	     false);
	  }
		  AppLogger.log(AddressAdapter.class,"*********************************"+ getItem(position).getFULLADDRESS());
		  TextView addressTextview=convertView.findViewById(R.id.text_view);
		  // Gravity is set on every bind, so a recycled row always shows left-aligned text.
		  addressTextview.setGravity(Gravity.LEFT);
	   addressTextview.setText(getItem(position).getFULLADDRESS());
	  return convertView;
	 }

	 @Override
	 public Filter getFilter() {
	  	return new AddressFilter(this);
	 }
	/**
	 * Takes the search text as its first argument and asks for at most 10 records.
	 */
	class AddressSearchTask extends AsyncTask<String, Void, JSONObject> {

		 /** The rows of an ADDRESS response, read in the background; the filter shows them. */
		 List<ADDRESS> found;

		 @Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		 }

		 @Override
		 protected JSONObject doInBackground(String... strings) {
			 String response="";
			 WebServiceClient wsClient=new WebServiceClient(context,null);
			 try {
				 // The session is restored before the request is built, so the request goes out
				 // with a live session.
				 if(!SessionPrefs.isSessionValid(context)){
					 SessionPrefs.refreshSession(context);
				 }
				 JSONObject req=new JSONObject();
				 req.put("P_VALUE", strings[0]);
				 req.put("P_TOTAL_REC", 10);
				 req.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(context));
				 req.put("P_DEVICE_DETAIL", SessionPrefs.getDeviceDetailJson(context));
				 req.put("P_WS_NAME", "iGetAddressData");
				 req.put("P_CLIENT_ID", SessionPrefs.getClientId(context));
				 req.put("P_LANGUAGE_CODE", SessionPrefs.getLanguageCode(context));
				 // Mode 1 sends the council id as a number. A non-numeric id throws here, which
				 // the catch below swallows, leaving the response empty. Any other mode sends an
				 // empty string.
				 if(councilMode ==1)
					 req.put("P_COUNCIL_ID", Integer.parseInt(SessionPrefs.getCouncilId(context)));
				 else req.put("P_COUNCIL_ID", "");
				// An app id of 0 means the field is left out of the request.
				if(AppConfig.appId!=0){
					req.put("P_APP_ID", AppConfig.appId);
				}
				 response= SessionPrefs.sendRequest(context,req.toString());
			 }
			 catch (Exception e){
			 }
		   JSONObject jResponse=wsClient.parseResponse(response);
		   if(jResponse!=null && jResponse.has("ADDRESS")) {

			   try {
				   AppLogger.log(getClass(), "WebService Response:" + jResponse);
				   // The old rows are replaced only when the response carries an ADDRESS array. Any
				   // other response keeps the previous results.
				   found = new ArrayList<ADDRESS>();
				   JSONArray jArray = jResponse.getJSONArray("ADDRESS");
				   if (jArray != null) {
					   for (int i = 0; i < jArray.length(); i++) {
						   AppLogger.log(getClass(), jArray.get(i).toString() + "");
						   ADDRESS address = new Gson().fromJson(jArray.get(i).toString(), ADDRESS.class);
						   found.add(address);
					   }
				   }
			   } catch (Exception ex) {
				   ex.printStackTrace();
			   }

		   }else if(jResponse!=null && jResponse.has("P_MESSAGE")){
		   }
		   return jResponse;
		 }

		 @Override
		 protected void onPostExecute(JSONObject response) {
		  super.onPostExecute(response);
		  // A null response leaves the adapter as it was.
		  if(response!=null){
		   try {
			   notifyDataSetInvalidated();
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		  }
		 }
		}
}
