package com.jalvolix.ar;

/**
 * Result of an HttpAPIController request: the response body, or failure.
 */
public interface HttpAPIControllerListener {

    void success(String result);

    void fail();
}
