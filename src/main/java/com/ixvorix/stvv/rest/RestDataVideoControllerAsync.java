/*
 * Loads one page of video items from a JSON endpoint, merges them with ads sent by the server, and
 * appends both to the shared MediaFragment.videos list. doInBackground sends the paging
 * parameters, builds VideoItemBean entries in resultsVideo and parses ads into resultsAds.
 * onPostExecute then runs on the main thread: it adds the videos, inserts each ad at its position,
 * and updates MediaFragment.lastPage and loadingMore. It also closes the dialog and the refresh
 * spinner and posts RestDataVideoControllerFinished on the bus. The setters for page, item count,
 * dialog and swipe layout must be called before execute.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.RestDataVideoControllerFinished;
import com.ixvorix.stvv.fragments.MediaFragment;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.rss.PostDataVideo;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataVideoControllerAsync extends AsyncTask<String, Void, String>{
	private Activity mActivity=null;
	
	private Context mContext;
	private ProgressDialog dialog=null;
	/**
	 * Filled on the background thread and read only in onPostExecute, which runs after
	 * doInBackground has finished.
	 */
	private ArrayList<VideoItemBean> resultsVideo=new ArrayList<VideoItemBean>();
	private ArrayList<AdBean> resultsAds= new ArrayList<AdBean>();
	
	private String rssUrl=null;
	
	private int itemsCount=25; //Number of items requested per page
	
	/**
	 * True by default, so a loading dialog appears unless setShowDialog(false) is called first.
	 */
	private boolean showDialog=true;
	
	private SwipeRefreshLayout swipeLayout=null;
	
	private int page=0;
	
	public RestDataVideoControllerAsync(Activity act,Context mContext, String rssUrl){
		mActivity=act;
		this.mContext=mContext;
		this.rssUrl=rssUrl;
	}

	@Override
	protected String doInBackground(String... params) {
		
		if(rssUrl!=null) {
			try {
	            HashMap<String, String> p = new HashMap<String, String>();
	            p.put("a", "youtube");
	            p.put("count", String.valueOf(itemsCount));
	            p.put("page", String.valueOf(page));
	            // Offset of the first item in this page; for example, page=3 and itemsCount=25
	            // give from=50, while page 0 and page 1 both give 0.
	            int from = (page > 0 ? (page - 1) * itemsCount : 0);
	            p.put("from", String.valueOf(from));
	            p.put("limit", String.valueOf(itemsCount));
	            p.put("app_id", "YOUR_APP_ID");
	            
	            String customerId=ProfileUtils.getCustomerId( mContext);
	            p.put("customer_id", String.valueOf(customerId));
	            String jsonStr = HttpUtils.getHttpsUrlByPostJson(rssUrl, p, 1);
	            
	            if(jsonStr!=null && jsonStr.trim().length()>0) {
					JSONObject json = new JSONObject(jsonStr);
					String success=json.getString("success");
					if(success!=null && "true".equalsIgnoreCase(success)) {
						
						JSONArray data=json.getJSONArray("data");
						
						for(int index=0; index<data.length() && index<=itemsCount;index++){
	                        JSONObject innerRecord = data.getJSONObject(index);
	                        // The fields are declared per record, so a record lacking a key gets an
	                        // empty value.
	                        String imgUrl=null;
	                        String date="";
	                        String title="";
	                        String link="";
	                        if (innerRecord.has("image")) {
	                            imgUrl=innerRecord.getString("image");
	                        }
	                        if (innerRecord.has("published")) {
	                            // Published times are reformatted; a value that cannot be parsed
	                            // is kept as given.
	                            date=formatPubDate(innerRecord.getString("published"));
	                        }
	                        if (innerRecord.has("title")) {
	                            title=innerRecord.getString("title");
	                        }
	                        if (innerRecord.has("videoId")) {
	                            // The link is built only from videoId; with no videoId, it stays
	                            // empty.
	                            String rlu = "http://www.youtube.com/watch?v=" + innerRecord.getString("videoId") + "&hd=1" + "&autoplay=1";
	                            link = rlu;
	                        }
	                        // Only the image, title, date and link come from the record; the other
	                        // PostDataVideo fields are fixed values.
	                        resultsVideo.add(new VideoItemBean(VideoAdapter.TYPE_VIDEO, new PostDataVideo("", "", imgUrl, title, date, link, "0", "0", ""),null));
	                    }
						
						if(json.has("ads")){
							JSONArray ads=json.getJSONArray("ads");
							Gson gson = new Gson();
							// A malformed ad is logged and skipped, so the remaining ads still
							// load.
							for(int i=0;i<ads.length();i++){
								try {
									resultsAds.add(gson.fromJson(ads.get(i).toString(), AdBean.class));
								} catch (JSONException e) {
									Log.e("SCWesterlo", "RestDataVideoControllerAsync: "+e.getMessage());
								} catch (JsonSyntaxException e) {
									Log.e("SCWesterlo", "RestDataVideoControllerAsync: "+e.getMessage());
								}
							}
						}
					}
				}
				
				
				
			} catch (MalformedURLException e) {
				Log.e("SCWesterlo", "RestDataVideoControllerAsync1: "+e.getMessage());
			}  catch (IOException e) {
				// A network failure also posts NoInternet(true) on the bus, besides being logged.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SCWesterlo", "RestDataVideoControllerAsync2: "+e.getMessage());
			} catch (ParseException e) {
				Log.e("SCWesterlo", "RestDataVideoControllerAsync3: "+e.getMessage());
			} catch (JSONException e) {
				Log.e("SCWesterlo", "RestDataVideoControllerAsync4: "+e.getMessage());
			}
			// "Executed" is returned even after a caught error; onPostExecute decides what to do
			// from resultsVideo, not from this value.
			return "Executed";
		} else {
			return "Invalid Url";
		}
	}

	
	
	@Override
	protected void onPreExecute() {
		if(showDialog){
			dialog = new ProgressDialog(mActivity,ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mActivity.getString(R.string.loading));
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A page with no videos ends paging, and ads are inserted only when the page brought
		// videos.
		if(resultsVideo.size()>0) {
			MediaFragment.videos.addAll(resultsVideo);
			for(int i=0;i<resultsAds.size();i++){
				AdBean current=resultsAds.get(i);
				// Ad positions are 0-based, as in the other feeds, and each ad inserted earlier
				// shifts the later ones by i. Example: the second ad (i=1) at position 5 goes to
				// index 6.
				int posTmp=current.getPosition()+i;
				if(posTmp>=0){
					// An index equal to the list size appends the ad at the end; ads with
					// positions beyond that are dropped.
					if(posTmp<=MediaFragment.videos.size()){
						// An ad is never placed where another ad already sits.
						if(posTmp==MediaFragment.videos.size() || MediaFragment.videos.get(posTmp).getItemType()!=VideoAdapter.TYPE_AD){
							MediaFragment.videos.add(posTmp, new VideoItemBean(VideoAdapter.TYPE_AD, null, current));
						}
					}
				}
			}
			// A short page marks the end; for example, 18 items with itemsCount 25 sets lastPage.
			if(resultsVideo.size()<itemsCount){
				MediaFragment.lastPage=true;
			}
		} else {
			MediaFragment.lastPage=true;
		}
		// The page has arrived, so scrolling may ask for the next one.
		MediaFragment.loadingMore=false;
		
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		if(swipeLayout!=null){
			swipeLayout.setRefreshing(false);
		}
		
		// Posted in every case, including after failures, so listeners always learn that the load
		// has ended.
		BusProvider.getInstance().post(new RestDataVideoControllerFinished(true));
	}
	
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" as CET and rewrites it as "dd MMM yyyy HH:mm:ss" in the same
	 * zone, with the month name in StadiaSettings.DATE_TIME_LOCALE; input that cannot be parsed is
	 * returned unchanged.
	 */
	private String formatPubDate(String dateGiven){
		DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
		DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
		inputDateFormat.setTimeZone(TimeZone.getTimeZone("CET"));
		targetFormat.setTimeZone(TimeZone.getTimeZone("CET"));
		
		String moviePubDate="";
		try {
			moviePubDate=targetFormat.format(inputDateFormat.parse(dateGiven));
		} catch (java.text.ParseException e) {
			moviePubDate=dateGiven;
		}
		return moviePubDate;
	}
	
	
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}


	/**
	 * Sets both the page size and the count that the offset and the last-page test depend on.
	 */
	public void setItemsCount(int itemsCount) {
		this.itemsCount = itemsCount;
	}


	public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}


	public void setPage(int page) {
		this.page = page;
	}

}
