/*
 * Downloads the app's extended navigation menu on a background thread, builds one
 * NavigationMenuItem per entry, and on success sorts the list and publishes it as
 * StadiaCacheMain.navMenuItems. The list is built privately in doInBackground and only handed to
 * the shared cache in onPostExecute on the main thread, so a failed run never replaces the menu
 * already cached. No completion event is posted.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RestNavigationMenuItemsAsync extends AsyncTask<Void, Void, Boolean> {

    /**
     * Filled only by doInBackground; on a successful run this list itself becomes the cached menu.
     */
    private ArrayList<NavigationMenuItem> navMenuItems;

    public RestNavigationMenuItemsAsync() {
        navMenuItems = new ArrayList<>();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        try {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("a", "extended_menu");
            postData.put("app_id", "YOUR_APP_ID");

            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.APP_URL, postData, 1);
            if(response != null && response.trim().length() > 0){
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getString("success") != null && "true".equalsIgnoreCase(responseObj.getString("success"))) {
                    // The run counts as successful only if the reply also contains a "menu"
                    // object; an empty menu object still succeeds with an empty list.
                    if(responseObj.has("menu")){
                        JSONObject menu = responseObj.getJSONObject("menu");
                        Iterator keysIt = menu.keys();
                        // Each key of the menu object becomes the item id, and its value must be
                        // an object, or getJSONObject throws and the whole run fails.
                        while (keysIt.hasNext()) {
                            String key = (String) keysIt.next();
                            NavigationMenuItem navigationMenuItem = new NavigationMenuItem();
                            navigationMenuItem.setId(key);
                            JSONObject item = menu.getJSONObject(key);
                            // Each attribute is optional; absent ones keep whatever default
                            // NavigationMenuItem has.
                            if(item.has("order")){
                                navigationMenuItem.setOrder(item.getInt("order"));
                            }
                            if(item.has("title")){
                                navigationMenuItem.setTitle(item.getString("title"));
                            }
                            if(item.has("display")){
                                navigationMenuItem.setDisplay(item.getBoolean("display"));
                            }
                            if(item.has("type")){
                                navigationMenuItem.setType(item.getString("type"));
                            }
                            if(item.has("url")){
                                navigationMenuItem.setUrl(item.getString("url"));
                            }
                            navMenuItems.add(navigationMenuItem);
                        }
                        success = true;
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestNavigationMenuItemsAsync1: "+e.getMessage());
        } catch (IOException e) {
            // Network failures also post NoInternet on the bus.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestNavigationMenuItemsAsync2: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestNavigationMenuItemsAsync3: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestNavigationMenuItemsAsync4: "+e.getMessage());
        }

        return success;
    }


    @Override
    protected void onPostExecute(Boolean result){
        if(result){
            // Sorting uses NavigationMenuItem's natural ordering, so the published order does not
            // depend on the order of keys in the reply.
            Collections.sort(navMenuItems);
            StadiaCacheMain.navMenuItems = navMenuItems;
        }
    }
}
