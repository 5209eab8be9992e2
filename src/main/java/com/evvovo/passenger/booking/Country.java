/*
 * Holds one dialing-code entry (display name, dial code, ISO code) and loads its flag image from
 * the app's assets. If the country's own image cannot be read or decoded, it falls back to a
 * shared generic flag.
 */
package com.evvovo.passenger.booking;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Locale;

public class Country implements Serializable {
	public String name;
	public String dialCode;
	public String isoCode;
	
	public Country(String name, String dialCode, String isoCode){
		this.name = name;
		this.dialCode = dialCode;
		this.isoCode = isoCode;
	}
	
	public Drawable loadFlag(Context context) {
		Drawable flag = null;
		if (context != null) {
			// The ISO code is lowercased with a fixed locale, so isoCode "SA" maps to asset
			// flags/sa.png whatever the device language.
			String path = "flags/" + isoCode + ".png";
			path = path.toLowerCase(Locale.US);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Marks the asset as 320 dpi so the drawable is scaled to the screen's density.
			options.inDensity = 320;
			try (InputStream in = context.getAssets().open(path)) {
				flag = Drawable.createFromResourceStream(context.getResources(), null, in, path, options);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
			// fall back to the generic flag
			if (flag == null) {
				try (InputStream in = context.getAssets().open("flags/__.png")) {
					flag = Drawable.createFromResourceStream(context.getResources(), null, in, path, options);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
				}
			}
		}
		// Null when context is null or both images fail, so callers must check it.
		return flag;
	}
}
