/*
 * Sends an image feature descriptor to the recognition server and reports a parsed match, or a
 * failure, to the listener. Recognize signs a token from the secret id and key with createJWT,
 * sends it as the Authorization header, and posts the Base64 descriptor plus a request-version
 * field. The HTTP callback parses the reply into CloudRecognitionData. A reply with an empty
 * ImgId, a reply that cannot be parsed and a failed request all end in fail().
 */
package com.jalvolix.ar;

import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CloudRecognitionAPIController {

    /**
     * Public and not final, so the host can be reassigned before a call; "/api/Recognize" is
     * appended to it.
     */
    public static String SERVERIP = "https://cloud-recognition.example";

    /**
     * Reports the parsed result, or fail() when there is no match, the response cannot be parsed
     * or the request fails.
     */
    public static void Recognize(String secretId, String secretKey, byte[] recogFeature, final CloudRecognitionListener recognitionListener) {

        String webToken = createJWT(secretId, secretKey);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Token " + webToken);
        headers.put("Content-Type", "application/json");

        Map<String, String> params = new HashMap<>();
        String sdkVersion = "4.0.x";
        // Base64.DEFAULT inserts line breaks about every 76 output characters, so long descriptors
        // go out as multi-line text.
        params.put("RecogArrayStr", Base64.encodeToString(recogFeature, Base64.DEFAULT));
        params.put("ReqV", sdkVersion);

        HttpAPIController.Post(SERVERIP + "/api/Recognize", headers, params, 0, new HttpAPIControllerListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CloudRecognitionData cloudRecognitionData = new CloudRecognitionData(jsonObject);
                    // CloudRecognitionData leaves ImgId at its "" default when the reply has no
                    // usable id, so this is the "no match" case.
                    if (cloudRecognitionData.ImgId.equals("")) {
                        recognitionListener.fail();
                    } else {
                        recognitionListener.success(cloudRecognitionData);
                    }
                }catch (Exception e){
                    recognitionListener.fail();
                }
            }

            @Override
            public void fail() {
                Log.i("MaxstAR", "Fail");
                recognitionListener.fail();
            }
        });
    }

    private static String createJWT(String secretId, String secretKey) {
        long nowMillis = System.currentTimeMillis();
        // Integer division drops the milliseconds, so 1700000123456 ms gives 1700000123 s.
        long nowSecond = nowMillis / 1000;

        // The payload is built by concatenation, and iat is written as a quoted string rather than
        // a number.
        return MaxstARJNI.JWT_encode(secretKey, "{ \"iat\":\"" + nowSecond + "\",\"secId\":\"" + secretId + "\" }");
    }
}
