/*
 * Turns a recognition server reply into public fields, matching JSON key names without regard to
 * case. A first pass over the keys records the exact spelling the reply uses for each known field.
 * A second pass reads the values under those spellings, and any field whose key is absent or null
 * keeps its default.
 */
package com.jalvolix.ar;

import android.util.Base64;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

class CloudRecognitionData {

    public String ImgId = "";
    public String Track2dMapUrl = "";
    public String Custom = "";
    public String Name = "";
    public float RealWidth = 0;
    public String ImgGSUrl = "";

    private String ImgIdKey = "";
    private String Track2dMapUrlKey = "";
    private String CustomKey = "";
    private String NameKey = "";
    private String RealWidthKey = "";
    private String ImgGSUrlKey = "";

    public CloudRecognitionData(JSONObject jsonObject) {
        try {
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // If a reply holds two keys that differ only in case, the one iterated last wins,
                // and JSONObject key order is not specified.
                if (key.equalsIgnoreCase("ImgId")) {
                    this.ImgIdKey = key;
                } else if (key.equalsIgnoreCase("Track2dMapUrl")) {
                    this.Track2dMapUrlKey = key;
                } else if (key.equalsIgnoreCase("Custom")) {
                    this.CustomKey = key;
                } else if (key.equalsIgnoreCase("Name")) {
                    this.NameKey = key;
                } else if (key.equalsIgnoreCase("RealWidth")) {
                    this.RealWidthKey = key;
                } else if (key.equalsIgnoreCase("ImgGSUrl")) {
                    this.ImgGSUrlKey = key;
                }
            }


            if (!jsonObject.isNull(ImgIdKey)) {
                this.ImgId = jsonObject.getString(ImgIdKey);
            }
            if (!jsonObject.isNull(Track2dMapUrlKey)) {
                this.Track2dMapUrl = jsonObject.getString(Track2dMapUrlKey);
            }
            if (!jsonObject.isNull(CustomKey)) {
                // Custom is stored as Base64 of its UTF-8 bytes without line breaks, so it reaches
                // the tracker-load string as a plain token rather than raw text.
                this.Custom = Base64.encodeToString(jsonObject.getString(CustomKey).getBytes("UTF-8"), Base64.NO_WRAP);
            }
            if (!jsonObject.isNull(NameKey)) {
                this.Name = jsonObject.getString(NameKey);
            }
            if (!jsonObject.isNull(RealWidthKey)) {
                // getDouble also accepts a numeric string, and the result is narrowed to float.
                this.RealWidth = (float) jsonObject.getDouble(RealWidthKey);
            }
            if (!jsonObject.isNull(ImgGSUrlKey)) {
                this.ImgGSUrl = jsonObject.getString(ImgGSUrlKey);
            }
        }catch (Exception e){
            Log.d("MaxstAR","Json Parsing Error");
        }
    }
}
