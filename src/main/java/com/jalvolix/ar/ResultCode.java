package com.jalvolix.ar;

/**
 * Result of an engine call, as the engine reports it by number.
 */
public enum ResultCode {
    Success(0),
    CameraPermissionIsNotGranted(101),
    CameraAlreadyOpened(102),
    UnknownError(1000);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    static ResultCode fromValue(int value) {
        for (ResultCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UnknownError;
    }
}
