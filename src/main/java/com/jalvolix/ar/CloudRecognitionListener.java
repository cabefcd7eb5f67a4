package com.jalvolix.ar;

/**
 * Outcome of one recognition request: the matched target, or no match.
 */
interface CloudRecognitionListener {

    void success(CloudRecognitionData cloudRecognitionData);

    void fail();
}
