package com.jalvolix.ar;

/**
 * Pixel layout of a camera image, as the engine reports it by number.
 */
public enum ColorFormat {
    RGB888(1),
    RGBA8888(2),
    YUV420sp(3),
    GRAY8(4);

    private final int value;

    ColorFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ColorFormat fromValue(int value) {
        for (ColorFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return null;
    }
}
