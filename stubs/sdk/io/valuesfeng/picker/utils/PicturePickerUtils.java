/*
 * Stand-in of the picture picker library's PicturePickerUtils (no registry serves it): reads the
 * pictures out of the result of Android's own image pick (ACTION_GET_CONTENT / ACTION_PICK),
 * which hands back one picture as the data Uri, or several as ClipData.
 */
package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PicturePickerUtils {

	/** The picked pictures' Uris, in the order picked; empty when there is no result. */
	public static List<Uri> obtainResult(Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		if (data == null) {
			return uris;
		}
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				if (clip.getItemAt(i).getUri() != null) {
					uris.add(clip.getItemAt(i).getUri());
				}
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		return uris;
	}
}
