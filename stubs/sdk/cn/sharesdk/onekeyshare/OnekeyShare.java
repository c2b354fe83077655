/*
 * Stand-in of ShareSDK's OnekeyShare panel (no registry serves the SDK). The setters keep what is
 * to be shared; show() hands the title, text and link on to Android's own ACTION_SEND chooser,
 * which lists the apps on the device that can share text.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String siteUrl;

	/** Authorisation belongs to the sharing apps here, so there is nothing to switch off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		StringBuilder body = new StringBuilder(text == null ? "" : text);
		for (String link : new String[] { url, titleUrl, siteUrl }) {
			if (link != null && body.indexOf(link) < 0) {
				body.append(body.length() == 0 ? "" : "\n").append(link);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
