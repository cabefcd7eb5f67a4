package com.jalvolix.ar;

/**
 * End of one recognition attempt of the polling loop.
 */
interface CloudRecognitionControlListener {

    void complete(boolean isSuccess);
}
