/*
 * Stand-in of the PhotoPicker library (no registry serves it). The builder keeps the options the
 * app sets; start() opens PickRelayActivity, which hands on to Android's own image pick and
 * returns the pictures as the library does: an ArrayList<String> of file paths under
 * KEY_SELECTED_PHOTOS, delivered to the caller's onActivityResult with its request code.
 * Android's pick has no camera, gif or preview switches, so those options are only kept.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PhotoPicker {

	/** Result extra: ArrayList<String> of the picked pictures' file paths. */
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	/** Start extra: the most pictures to pick. */
	static final String EXTRA_MAX_COUNT = "MAX_COUNT";

	private int photoCount = 9;
	private boolean showCamera;
	private boolean showGif;
	private boolean previewEnabled;

	public static PhotoPicker builder() {
		return new PhotoPicker();
	}

	public PhotoPicker setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
		return this;
	}

	public PhotoPicker setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
		return this;
	}

	public PhotoPicker setShowGif(boolean showGif) {
		this.showGif = showGif;
		return this;
	}

	public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(intent(activity), requestCode);
	}

	public void start(Context context, Fragment fragment, int requestCode) {
		fragment.startActivityForResult(intent(context), requestCode);
	}

	private Intent intent(Context context) {
		return new Intent(context, PickRelayActivity.class).putExtra(EXTRA_MAX_COUNT, photoCount);
	}
}
