/*
 * Parses a tracker-load JSON string, with the same keys CloudRecognitionController builds, back
 * into public fields. Each key is optional, and an absent or null key keeps its default. Malformed
 * input is only logged, and any fields read before the error keep their values.
 */
package com.jalvolix.ar;

import android.util.Log;

import org.json.JSONObject;

class CloudRecognitionLocalData {

    public String cloud = "";
    public String cloud_2dmap_path = "";
    public String output_path = "";
    public String cloud_image_path = "";
    public float image_width = 0;
    public String cloud_name = "";
    public String cloud_meta = "";

    public CloudRecognitionLocalData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.isNull("cloud")) {
                this.cloud = jsonObject.getString("cloud");
            }
            if (!jsonObject.isNull("cloud_2dmap_path")) {
                this.cloud_2dmap_path = jsonObject.getString("cloud_2dmap_path");
            }
            if (!jsonObject.isNull("output_path")) {
                this.output_path = jsonObject.getString("output_path");
            }
            if (!jsonObject.isNull("cloud_image_path")) {
                this.cloud_image_path = jsonObject.getString("cloud_image_path");
            }
            if (!jsonObject.isNull("image_width")) {
                // getDouble accepts a number or a numeric string, and the value is narrowed to
                // float.
                this.image_width = (float) jsonObject.getDouble("image_width");
            }
            if (!jsonObject.isNull("cloud_name")) {
                this.cloud_name = jsonObject.getString("cloud_name");
            }
            if (!jsonObject.isNull("cloud_meta")) {
                // cloud_meta is kept exactly as stored, which for strings built by
                // CloudRecognitionController is the Base64 form of the reply's Custom value.
                this.cloud_meta = jsonObject.getString("cloud_meta");
            }
        }catch (Exception e){
            Log.d("MaxstAR","Json Parsing Error");
        }

    }
}
