package com.jalvolix.ar;

/**
 * States of the cloud recognition loop.
 */
enum CloudState {
    CLOUDSTATE_STOP,
    CLOUDSTATE_START,
    CLOUDSTATE_FEATURE_COLLECT_READY,
    CLOUDSTATE_CONNECT,
    CLOUDSTATE_CONNECTING,
    CLOUDSTATE_TRACKING
}
