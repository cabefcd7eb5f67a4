/*
 * Sends HTTP GET and POST requests built from a header map and a field map, running on the calling
 * thread. Both methods first turn the fields into a parameter string. It is a JSON object when
 * Content-Type is exactly "application/json", percent-encoded key=value pairs when it is exactly
 * "application/x-www-form-urlencoded", and an empty string otherwise or when fields is null. Every
 * header entry is then set on the connection, and any connection that was opened is disconnected
 * at the end. Post reports the response text through the listener's success or fail.
 */
package com.jalvolix.ar;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpAPIController {

    /**
     * header must be non-null, because it is read for every request and for Content-Type whenever
     * fields is given. A value such as "application/json; charset=utf-8" matches neither branch,
     * so the parameters stay empty.
     */
    public static void Get(String url, HashMap<String, String> header, HashMap<String, String> fields,
            int timeout, final HttpAPIControllerListener listener) {
        StringBuffer parameters = new StringBuffer();
        boolean isJson = false;
        if (fields == null) {
            parameters.append("");
        } else {
            if (header.containsKey("Content-Type")) {
                if ("application/json".equals(header.get("Content-Type"))) {
                    JSONObject jo = new JSONObject(fields);
                    parameters.append(jo.toString());
                    isJson = true;
                } else if ("application/x-www-form-urlencoded".equals(header.get("Content-Type"))) {
                    Iterator<Map.Entry<String, String>> entries = fields.entrySet().iterator();
                    // Adds "&" before every pair after the first. Example: {a=1, b=2} becomes
                    // "a=1&b=2", in HashMap iteration order. Keys and values are percent-encoded.
                    boolean step = false;
                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (step) {
                            parameters.append("&");
                        }
                        parameters.append(Uri.encode(key)).append("=").append(Uri.encode(value));
                        if (!step && fields.size() >= 2) {
                            step = true;
                        }
                    }
                }
            }
        }

        HttpURLConnection con = null;
        try {
            URL requestURL = null;
            // GET does not send JSON parameters. Other parameters are appended straight onto url
            // with no separator added, so {a=1} with url ".../p?" requests ".../p?a=1".
            if (isJson == true) {
                requestURL = new URL(url);
            } else {
                requestURL = new URL(url + parameters.toString());
            }
            con = (HttpURLConnection) requestURL.openConnection();
            // Both timeouts are in milliseconds and apply separately to connecting and to each
            // read.
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);

            con.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : header.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }

            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            } else {
                String str = "";

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    str += line;
                }

                br.close();
            }
        } catch (Exception e) {
            return;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public static void Post(String url, Map<String, String> header, Map<String, String> fields,
            int timeout, final HttpAPIControllerListener listener) {
        StringBuffer parameters = new StringBuffer();
        boolean isJson = false;
        if (fields == null) {
            parameters.append("");
        } else {
            if (header.containsKey("Content-Type")) {
                if ("application/json".equals(header.get("Content-Type"))) {
                    JSONObject jo = new JSONObject(fields);
                    parameters.append(jo.toString());
                    isJson = true;
                } else if ("application/x-www-form-urlencoded".equals(header.get("Content-Type"))) {
                    Iterator<Map.Entry<String, String>> entries = fields.entrySet().iterator();
                    // This joins the pairs the same way as in Get, with "&" only between pairs.
                    boolean step = false;
                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (step) {
                            parameters.append("&");
                        }
                        parameters.append(Uri.encode(key)).append("=").append(Uri.encode(value));
                        if (!step && fields.size() >= 2) {
                            step = true;
                        }
                    }
                }
            }
        }

        HttpURLConnection con = null;
        try {
            // Form parameters go onto the URL and, below, into the request body as well. JSON goes
            // only in the body.
            String requestString = isJson ? url : url + parameters.toString();
            URL requestURL = new URL(requestString);

            Log.d("MaxstAR", requestString);
            con = (HttpURLConnection) requestURL.openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // setDoOutput must be set before getOutputStream can be used. For JSON the body is the
            // object text, and when there are no usable fields the body is empty.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");

            for (Map.Entry<String, String> entry : header.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }

            String str = parameters.toString();

            OutputStream outputStream = con.getOutputStream();
            outputStream.write(str.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();

            // Any status other than 200, including other 2xx codes, is reported as fail().
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.fail();
            } else {
                String response = "";

                // readLine drops line terminators, so a multi-line response reaches success()
                // joined into one line.
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    response += line;
                }

                br.close();
                listener.success(response);
            }
        } catch (Exception e) {
            Log.d("MaxstAR", "Die!");
            listener.fail();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
