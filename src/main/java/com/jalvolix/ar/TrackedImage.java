/*
 * Wraps a native tracked image: its metadata is copied once at construction, while getData copies
 * pixel bytes on each call into a buffer shared by all instances.
 */
package com.jalvolix.ar;

public class TrackedImage {

	/**
	 * Reused while the length matches, so any later getData call overwrites the array returned
	 * earlier.
	 */
	private static byte[] data;
	private long cPtr = 0;

	private int width;
	private int height;
	private int length;
	private int index;
	private ColorFormat colorFormat;
	private long timestamp;

	protected TrackedImage(long cPtr) {
		this.cPtr = cPtr;

		// A zero handle leaves every field at its default, so getData returns null.
		if (cPtr == 0) {
			return;
		}

		index = MaxstARJNI.TrackedImage_getIndex(cPtr);
		width = MaxstARJNI.TrackedImage_getWidth(cPtr);
		height = MaxstARJNI.TrackedImage_getHeight(cPtr);
		length = MaxstARJNI.TrackedImage_getLength(cPtr);
		colorFormat = ColorFormat.fromValue(MaxstARJNI.TrackedImage_getFormat(cPtr));
		timestamp = MaxstARJNI.TrackedImage_getTimestamp(cPtr);
	}

	public byte[] getData() {
		if (length == 0) {
			return null;
		}

		if (data == null || data.length != length) {
			data = new byte[length];
		}
		MaxstARJNI.TrackedImage_getData(cPtr, data, length);
		return data;
	}

	public ColorFormat getFormat() {
		return colorFormat;
	}

	public int getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}

	public int getLength() {
		return length;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getWidth() {
		return width;
	}
}
