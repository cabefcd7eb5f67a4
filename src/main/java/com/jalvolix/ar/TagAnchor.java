/*
 * Builds a pose record (a name plus per-axis position, rotation and scale) from a JSON object
 * whose keys match regardless of case. The constructor first records the exact spelling of each
 * expected key, then reads values through those spellings into public fields.
 */
package com.jalvolix.ar;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class TagAnchor {

	/**
	 * Scale starts at 0, not 1.
	 */
	public String name = "";
	public double positionX = 0;
	public double positionY = 0;
	public double positionZ = 0;
	public double rotationX = 0;
	public double rotationY = 0;
	public double rotationZ = 0;
	public double scaleX = 0;
	public double scaleY = 0;
	public double scaleZ = 0;

	/**
	 * Each holds the spelling found in the object, e.g. "PositionX", so the later case-sensitive
	 * lookups find the entry.
	 */
	public String nameKey = "";
	public String positionXKey = "";
	public String positionYKey = "";
	public String positionZKey = "";
	public String rotationXKey = "";
	public String rotationYKey = "";
	public String rotationZKey = "";
	public String scaleXKey = "";
	public String scaleYKey = "";
	public String scaleZKey = "";

	public TagAnchor() {}
	public TagAnchor(JSONObject jsonObject) {
		// A failure, such as a non-numeric position, stops parsing there: fields already read keep
		// their values, the rest keep their defaults, and only a debug log entry marks it.
		try {
			// If two spellings of one name exist, such as "scaleX" and "SCALEX", the one visited
			// last wins.
			Iterator<String> i = jsonObject.keys();
			while (i.hasNext()) {
				String key = i.next();
				if (key.equalsIgnoreCase("name")) {
					nameKey = key;
				} else if (key.equalsIgnoreCase("positionX")) {
					positionXKey = key;
				} else if (key.equalsIgnoreCase("positionY")) {
					positionYKey = key;
				} else if (key.equalsIgnoreCase("positionZ")) {
					positionZKey = key;
				} else if (key.equalsIgnoreCase("rotationX")) {
					rotationXKey = key;
				} else if (key.equalsIgnoreCase("rotationY")) {
					rotationYKey = key;
				} else if (key.equalsIgnoreCase("rotationZ")) {
					rotationZKey = key;
				} else if (key.equalsIgnoreCase("scaleX")) {
					scaleXKey = key;
				} else if (key.equalsIgnoreCase("scaleY")) {
					scaleYKey = key;
				} else if (key.equalsIgnoreCase("scaleZ")) {
					scaleZKey = key;
				}

			}
			// JSON null values are skipped, keeping the default.
			if (!jsonObject.isNull(nameKey)) {
				this.name = jsonObject.getString(nameKey);
			}
			if (!jsonObject.isNull(positionXKey)) {
				this.positionX = jsonObject.getDouble(positionXKey);
			}
			if (!jsonObject.isNull(positionYKey)) {
				this.positionY = jsonObject.getDouble(positionYKey);
			}
			if (!jsonObject.isNull(positionZKey)) {
				this.positionZ = jsonObject.getDouble(positionZKey);
			}
			if (!jsonObject.isNull(rotationXKey)) {
				this.rotationX = jsonObject.getDouble(rotationXKey);
			}
			if (!jsonObject.isNull(rotationYKey)) {
				this.rotationY = jsonObject.getDouble(rotationYKey);
			}
			if (!jsonObject.isNull(rotationZKey)) {
				this.rotationZ = jsonObject.getDouble(rotationZKey);
			}
			if (!jsonObject.isNull(scaleXKey)) {
				this.scaleX = jsonObject.getDouble(scaleXKey);
			}
			if (!jsonObject.isNull(scaleYKey)) {
				this.scaleY = jsonObject.getDouble(scaleYKey);
			}
			if (!jsonObject.isNull(scaleZKey)) {
				this.scaleZ = jsonObject.getDouble(scaleZKey);
			}
		} catch (Exception e) {
			Log.d("MaxstAR", "Json Parsing Error");
		}	
	}
}
