/*
 * Sends HTTP GET and POST requests and returns the response body as trimmed text, or null when a
 * request fails or yields nothing. The GET and form-POST helpers build a new Apache
 * DefaultHttpClient per call from one shared parameter set, which the static block fills with a
 * user agent and 10-second timeouts, and they repeat the request on socket errors. The JSON-POST
 * helpers use HttpURLConnection instead, add the language and device id from StadiaCacheMain to
 * the caller's map, and turn non-200 replies into null or an error JSON string. Failures inside a
 * request are logged and swallowed; only opening the connection in the JSON helpers can throw to
 * the caller.
 */
package com.ixvorix.stvv.utils;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  HttpUtils {

    private static final String UTF8 = "UTF-8";
    /**
     * Default attempt budget: getUrl makes up to this many plus one attempts (4) because its loop
     * tests <=, while getUrlByPost makes at most this many (3) because it tests <.
     */
    private static final int DEFAULT_MAX_RETRIES = 3;

    /**
     * Every DefaultHttpClient built here shares this object, so a change to it affects all later
     * requests.
     */
    private static HttpParams defaultHttpParams = new BasicHttpParams();

    public static final String BASE_URL = "https://api.venueapp.example";
    /**
     * Starts with an ampersand, so it only fits after a URL that already has a query string.
     */
    public static final String androidParamForWebViewsLinks = "&android=Y";

    static{
        defaultHttpParams.setParameter(HttpProtocolParams.USER_AGENT,
                "VenueApp; v.1.0.0; (Linux; U; Android " + Build.VERSION.RELEASE +";)");
        // Connection and socket read timeouts are both 10000 ms, so one attempt may wait about 10
        // s to connect and up to 10 s between received data.
        HttpConnectionParams.setConnectionTimeout(defaultHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(defaultHttpParams, 10000);
    }

    public static String getUrl(final String url) throws IOException {
        return getUrl(url, DEFAULT_MAX_RETRIES);
    }

    /**
     * Returns the trimmed body of a GET, or null if every attempt failed or no entity came back.
     */
    public static String getUrl(final String url, final int maxRetries) throws IOException {
        String result = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient(defaultHttpParams);
            httpClient.setCookieStore(null);
            HttpGet request = new HttpGet(url);
            int retry = 0;
            // The loop stops as soon as a body is read; a response without an entity leaves result
            // null, so the same request is sent again. With maxRetries 3, attempts run for retry 1
            // through 4.
            while (retry <= maxRetries && result == null) {
                retry++;
                try {
                    HttpResponse response = httpClient.execute(request);
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        result = EntityUtils.toString(httpEntity).trim();
                    }
                }
                catch (SocketException ex) {
                    // True only on the last attempt; the rethrown exception lands in the outer
                    // catch below, which logs it, and the method returns null.
                    if (retry > maxRetries) {
                        throw ex;
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any other failure, such as a non-socket IOException, ends all attempts at once, and
            // result is still null because it is only assigned after the body is read.
            Log.v("ClubAppLog", "HttpUtils.getUrl: Exception: " + ex.getMessage());
        }
        return result;
    }

    public static String getUrlByPost(String url, Map<String, String> paramsMap, int maxRetries) throws IOException {
        return getUrlByPost(url, paramsMap, null, maxRetries);
    }

    public static String getUrlByPost(String url, Map<String, String> paramsMap) throws IOException {
        return getUrlByPost(url, paramsMap, DEFAULT_MAX_RETRIES);
    }

    /**
     * Posts paramsMap as a URL-encoded form (an empty form when the map is null) with optional
     * headers; maxRetries of 0 or less sends nothing and returns null.
     */
    public static String getUrlByPost(String url, Map<String, String> paramsMap, Map<String, String> headersMap, int maxRetries) throws IOException {
        String result = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient(defaultHttpParams);
            httpClient.setCookieStore(null);

            List<NameValuePair> params = new ArrayList<>();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }

            // The form is encoded in UTF-8 in the map's iteration order, so {a=1, b=x y} becomes
            // a=1&b=x+y.
            HttpEntity httpEntity = new UrlEncodedFormEntity(params, UTF8);
            HttpPost request = new HttpPost(url);
            request.setEntity(httpEntity);

            if (headersMap != null) {
                for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                    // setHeader replaces any header of the same name already set on this request.
                    request.setHeader(entry.getKey(), entry.getValue());
                }
            }

            int retry = 0;
            // Unlike getUrl this tests <, so maxRetries 3 allows at most three executions of the
            // same HttpPost.
            while (retry < maxRetries && result == null) {
                retry++;
                try {
                    HttpResponse response = httpClient.execute(request);
                    httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        result = EntityUtils.toString(httpEntity).trim();
                    }
                }
                catch (SocketException ex) {
                    if (retry > maxRetries) {
                        throw ex;
                    }
                    else {
                        // The socket error is logged with the attempt number and the loop tries
                        // again while attempts remain.
                        Log.v("ClubAppLog", "HttpUtils.getUrlByPost: SocketException, retrying " + retry, ex);
                    }
                }
            }
        }
        catch (Exception ex) {
            Log.v("ClubAppLog", "HttpUtils.getUrlByPost: Exception: " + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * printErrorReturn is false here, so any non-200 reply yields null.
     */
    public static String getHttpsUrlByPostJson(String sUrl, Map<String, String> paramsMap, int maxRetries) throws IOException {
        return getHttpsUrlByPostJson(sUrl,paramsMap,maxRetries,false);
    }

    /**
     * Posts paramsMap as one JSON object and reads the reply; paramsMap must be mutable because
     * lang and device_id may be added to it.
     */
    public static String getHttpsUrlByPostJson(String sUrl, Map<String, String> paramsMap, int maxRetries, boolean printErrorReturn) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
        String result = null;
        try {
            // Chunk length 0 lets HttpURLConnection choose its default, so the body is streamed
            // without a known length.
            connection.setChunkedStreamingMode(0);
            connection.setConnectTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Redirects are not followed, so a 3xx reply takes the non-200 branch below.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);
            JSONObject postData = new JSONObject();
            // A default is added only when the caller has not set the key, so an explicit lang in
            // paramsMap wins over StadiaCacheMain.LANGUAGE.
            if(StadiaCacheMain.LANGUAGE!=null && !StadiaCacheMain.LANGUAGE.equals("") && paramsMap!=null && !paramsMap.containsKey("lang"))
                paramsMap.put("lang",StadiaCacheMain.LANGUAGE);
            if(StadiaCacheMain.DEVICE_ID != null && !StadiaCacheMain.DEVICE_ID.equals("") && paramsMap!=null && !paramsMap.containsKey("device_id"))
                paramsMap.put("device_id",StadiaCacheMain.DEVICE_ID);
            if (paramsMap != null) {
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(wr, StandardCharsets.UTF_8));
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    try {
                        postData.put(entry.getKey(),entry.getValue());
                    } catch (JSONException e) {
                        Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: JSONException: " + e.getMessage(), e);
                    }
                }
                // Closing the writer flushes the JSON text into the connection stream before the
                // status is requested.
                writer.write(postData.toString());
                writer.close();
                wr.flush();
                wr.close();
            }
            // Without params nothing was posted, so the response code is not checked before reading
            if (paramsMap == null || connection.getResponseCode() == 200) {
                int retry = 0;
                // A maxRetries of 0 or less skips reading, so result stays null even after a 200.
                while (retry < maxRetries && result == null) {
                    retry++;
                    try {
                        InputStream htmlRawStream = connection.getInputStream();
                        BufferedReader sr = new BufferedReader(
                                new InputStreamReader(htmlRawStream, StandardCharsets.UTF_8));
                        if (htmlRawStream != null) {
                            char[] readBuffer = new char[512];
                            int len;
                            // Setting result before reading means a body that has started to
                            // arrive ends the loop: only a SocketException from getInputStream
                            // itself leads to another pass, otherwise the text read so far is
                            // kept.
                            result = "";
                            // The UTF-8 reader decodes characters, so a multi-byte character split
                            // across two 512-char reads stays intact.
                            while ((len = sr.read(readBuffer)) > 0) {
                                result += new String(readBuffer, 0, len);
                                readBuffer = new char[512];
                            }
                            sr.close();
                        }
                    }
                    catch (SocketException ex) {
                        if (retry > maxRetries) {
                            throw ex;
                        }
                        else {
                            Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + retry, ex);
                        }
                    }
                }
            }
            else {
                // Every status other than 200, including redirects and 204, lands here.
                Log.d("ClubAppLog","http response code is "+connection.getResponseCode());
                String errorResult = "";
                InputStream errorRawStream = connection.getErrorStream();
                if(errorRawStream != null){
                    byte[] readBuffer = new byte[512];
                    int len;
                    while ((len = errorRawStream.read(readBuffer)) > 0) {
                        // Each 512-byte chunk is decoded on its own with the platform default
                        // charset.
                        errorResult += new String(readBuffer, 0, len);
                        readBuffer = new byte[512];
                    }
                    errorRawStream.close();
                    errorResult = errorResult.trim();
                    // A JSON body with an error field is cut down to that field, so {"error":"bad
                    // token"} becomes bad token, while plain text such as Forbidden fails to
                    // parse, is logged and kept as it is.
                    if(!"".equals(errorResult)){
                        try {
                            JSONObject jsonError = new JSONObject(errorResult);
                            if(jsonError.has("error")){
                                errorResult = jsonError.getString("error");
                            }
                        } catch (Exception ex) {
                            Log.e("ClubAppLog","HttpUtils.getHttpsUrlByPostJson: " + ex.getMessage());
                        }
                    }
                }
                Log.d("ClubAppLog","http response error is "+errorResult);
                if(printErrorReturn) {
                    // The literal text null counts as no message; otherwise bad token comes back
                    // as {"success":false,"error":"bad token"}.
                    if (!"".equalsIgnoreCase(errorResult) && !"null".equalsIgnoreCase(errorResult)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success",false);
                        jsonObject.put("error",errorResult);
                        connection.disconnect();
                        return jsonObject.toString();
                    }
                    else {
                        connection.disconnect();
                        return null;
                    }
                }
                else {
                    connection.disconnect();
                    return null;
                }
            }
        }
        catch (Exception ex) {
            Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: Exception: " + ex.getMessage(), ex);
        }
        finally {
            // Also runs after the early returns above.
            connection.disconnect();
        }
        return result != null ? result.trim(): result;
    }

    /**
     * Variant for values of any type: ArrayList values become JSON arrays, the body is read once
     * with no retry, and a non-200 body containing { is returned unchanged. Like the String-map
     * overload it may add lang and device_id to the caller's map.
     */
    public static String getHttpsUrlByPostJson(String sUrl, Map<String, Object> paramsMap, boolean printErrorReturn) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
        String result = null;
        try {
            connection.setConnectTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);
            JSONObject postData = new JSONObject();
            if(StadiaCacheMain.LANGUAGE!=null && !StadiaCacheMain.LANGUAGE.equals("") && paramsMap!=null && !paramsMap.containsKey("lang"))
                paramsMap.put("lang",StadiaCacheMain.LANGUAGE);
            if(StadiaCacheMain.DEVICE_ID != null && !StadiaCacheMain.DEVICE_ID.equals("") && paramsMap!=null && !paramsMap.containsKey("device_id"))
                paramsMap.put("device_id",StadiaCacheMain.DEVICE_ID);
            if (paramsMap != null) {
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(wr, StandardCharsets.UTF_8));
                for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    try {
                        // Only ArrayList is converted; other lists and arrays go to put as they
                        // are. For example tags=[a, b] is sent as "tags":["a","b"].
                        if(entry.getValue() instanceof ArrayList){
                            ArrayList listToSend = (ArrayList) entry.getValue();
                            JSONArray jsonArray = new JSONArray();
                            for (int i=0; i<listToSend.size(); i++){
                                jsonArray.put(listToSend.get(i));
                            }
                            postData.put(entry.getKey(), jsonArray);
                        }
                        else {
                            postData.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        // A failed put is logged and that entry left out; the remaining entries
                        // are still sent.
                        Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + 0, e);
                    }
                }
                writer.write(postData.toString());
                writer.close();
                wr.flush();
                wr.close();
            }
            // Without params nothing was posted, so the response code is not checked before reading
            if (paramsMap == null || connection.getResponseCode() == 200) {
                try {
                    InputStream htmlRawStream = connection.getInputStream();
                    if (htmlRawStream != null) {
                        // Bytes are gathered first and decoded as UTF-8 once at the end, so a
                        // character split across two 512-byte reads is not broken.
                        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
                        byte[] readBuffer = new byte[512];
                        int len;
                        result = "";
                        while ((len = htmlRawStream.read(readBuffer)) > 0) {
                            bodyBytes.write(readBuffer, 0, len);
                            readBuffer = new byte[512];
                        }
                        result = new String(bodyBytes.toByteArray(), StandardCharsets.UTF_8);
                        htmlRawStream.close();
                    }
                }
                catch (SocketException ex) {
                    // There is no retry: the exception reaches the outer catch, so the method
                    // returns null if getInputStream failed, or an empty string if reading had
                    // begun.
                    Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + 0, ex);
                    throw ex;
                }
            }
            else {
                Log.d("ClubAppLog","http response code is "+connection.getResponseCode());
                String errorResult = "";
                InputStream errorRawStream = connection.getErrorStream();
                if(errorRawStream != null){
                    byte[] readBuffer = new byte[512];
                    int len;
                    while ((len = errorRawStream.read(readBuffer)) > 0) {
                        errorResult += new String(readBuffer, 0, len);
                        readBuffer = new byte[512];
                    }
                    errorRawStream.close();
                }
                Log.d("ClubAppLog","http response error is "+errorResult);
                if(printErrorReturn) {
                    if (!"".equalsIgnoreCase(errorResult) && !"null".equalsIgnoreCase(errorResult)) {
                        // Text containing { is returned unchanged as a JSON body; other text is
                        // wrapped, so Service Unavailable becomes
                        // {"success":false,"error":"Service Unavailable"}. Unlike the other
                        // overload it is neither trimmed nor cut down to its error field.
                        if(!errorResult.contains("{")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", false);
                            jsonObject.put("error", errorResult);
                            connection.disconnect();
                            return jsonObject.toString();
                        }
                        else {
                            connection.disconnect();
                            return errorResult;
                        }
                    }
                    else {
                        connection.disconnect();
                        return null;
                    }
                }
                else {
                    connection.disconnect();
                    return null;
                }
            }
        }
        catch (Exception ex) {
            Log.v("ClubAppLog", "HttpUtils.getHttpsUrlByPostJson: Exception: " + ex.getMessage(), ex);
        }
        finally {
            connection.disconnect();
        }
        return result != null ? result.trim(): result;
    }
}
