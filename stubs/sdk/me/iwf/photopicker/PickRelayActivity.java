/*
 * Part of the PhotoPicker stand-in: an activity without a view between the app and Android's own
 * image pick. It starts ACTION_GET_CONTENT for image/* (EXTRA_ALLOW_MULTIPLE when more than one
 * picture may be picked), and turns the answer (a data Uri or ClipData) into what the app reads:
 * RESULT_OK with an ArrayList<String> of file paths under PhotoPicker.KEY_SELECTED_PHOTOS, at most
 * the asked count. A file: Uri gives its own path; any other Uri is copied into the cache folder
 * and that copy's path is given. A cancelled pick returns RESULT_CANCELED.
 * The manifest declares it (translucent theme, so the caller stays in sight).
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickRelayActivity extends Activity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			if (getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1) > 1) {
				pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK) {
			return;
		}
		if (resultCode == RESULT_OK) {
			int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
			ArrayList<String> paths = new ArrayList<String>();
			List<Uri> uris = PicturePickerUtils.obtainResult(data);
			for (int i = 0; i < uris.size() && paths.size() < max; i++) {
				String path = toPath(uris.get(i), i);
				if (path != null) {
					paths.add(path);
				}
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The file path of a picked picture, or null when it can't be read. */
	private String toPath(Uri uri, int index) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(copy)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return copy.getPath();
		} catch (IOException | RuntimeException e) {
			Log.e("PhotoPicker", "cannot read " + uri, e);
			copy.delete();
			return null;
		}
	}
}
