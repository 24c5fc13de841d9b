/*
 * Builds the contact screen from a layout and wires each contact entry so that both its icon and
 * its label respond to a tap. Phone entries start a call to a fixed number. Email entries open a
 * chooser for a prepared message. Social entries load a fixed page into a WebView in the same
 * layout. All listeners are attached once in onCreateView, and the inflated root is kept in a
 * field so the web listeners can find the WebView when they run.
 */
package com.mibetec.us2guntur;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactFragment extends Fragment {

	/**
	 * Root of the inflated layout; the social listeners look up the WebView through it at click
	 * time, and onCreateView assigns it before attaching any listener.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; attaching here as well would add it twice.
		view = inflater.inflate(R.layout.new_contact_us, container, false);
		ImageView Phe_Img = (ImageView) view.findViewById(R.id.phone_Image);
		Phe_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly rather than opening the dialer, and the
				// same tel URI is repeated in the matching text listener below, so changing a
				// number means editing both listeners.
				Intent cal1 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-40-00000001"));
				startActivity(cal1);

			}
		});
		TextView Phe_Txt = (TextView) view.findViewById(R.id.phone_text);
		Phe_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent cal2 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-40-00000001"));
				startActivity(cal2);

			}
		});

		// Each remaining number follows the same image-plus-text pairing, and each pair carries
		// its own tel URI.
		ImageView Phe_24_Img = (ImageView) view
				.findViewById(R.id.phone_24_Image);
		Phe_24_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent cal1 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-0000000002"));
				startActivity(cal1);

			}
		});
		TextView Phe_24_Txt = (TextView) view
				.findViewById(R.id.phone_24_text);
		Phe_24_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent cal2 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-0000000002"));
				startActivity(cal2);

			}
		});

		ImageView Phe_7_Img = (ImageView) view
				.findViewById(R.id.phone_7_10_Image);
		Phe_7_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent call1 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-0000000003"));
				startActivity(call1);

			}
		});
		TextView Phe_7_Txt = (TextView) view
				.findViewById(R.id.phone_7_10_text);
		Phe_7_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent call2 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:+91-0000000003"));
				startActivity(call2);

			}
		});

		ImageView Phe_usa_Img = (ImageView) view
				.findViewById(R.id.phone_usa_Image);
		Phe_usa_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent call1 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:001 555 0000004"));
				startActivity(call1);

			}
		});
		TextView Phe_usa_Txt = (TextView) view
				.findViewById(R.id.Phone_usatext);
		Phe_usa_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent call2 = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:001 555 0000004"));
				startActivity(call2);

			}
		});

		ImageView Email_Img = (ImageView) view.findViewById(R.id.email_Image);
		Email_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the offered targets to apps that handle email
				// messages.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "recipient@example.com" });
				i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
				i.putExtra(Intent.EXTRA_TEXT, "body of email");
				// The chooser always asks the user to pick an app; if no activity can take it,
				// ActivityNotFoundException is caught and the tap has no visible effect.
				try {
					startActivity(Intent
							.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {

				}

			}
		});
		// Builds the same message as the image listener but addresses it to a different recipient,
		// so the two email entries are not interchangeable.
		TextView Email_Txt = (TextView) view.findViewById(R.id.email_text);
		Email_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "info@contact.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
				i.putExtra(Intent.EXTRA_TEXT, "body of email");
				try {
					startActivity(Intent
							.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {

				}

			}
		});

		ImageView FB_Img = (ImageView) view.findViewById(R.id.facebook_Image);
		FB_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The WebView is looked up on each click through the saved root view and asked to
				// load the page, replacing whatever it showed before.
				WebView webView = (WebView) view.findViewById(R.id.webview);
				webView.loadUrl("https://www.facebook.com/examplepage");

			}
		});
		TextView FB_Txt = (TextView) view.findViewById(R.id.facebook_text);
		FB_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebView webView = (WebView) view.findViewById(R.id.webview);
				webView.loadUrl("https://www.facebook.com/examplepage");

			}
		});

		ImageView Twitter_Img = (ImageView) view
				.findViewById(R.id.twitter_Image);
		Twitter_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebView webView = (WebView) view.findViewById(R.id.webview);
				webView.loadUrl("https://twitter.com/exampleaccount");

			}
		});
		TextView Twitter_Txt = (TextView) view
				.findViewById(R.id.twitter_text);
		Twitter_Txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebView webView = (WebView) view.findViewById(R.id.webview);
				webView.loadUrl("https://twitter.com/exampleaccount");

			}
		});

		// The returned root becomes the fragment's view, and every social listener above reaches
		// it through the view field.
		return view;
	}

}
