package com.mibetec.us2guntur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.ShopBackend;

/**
 * The start, not a test: plays the host's part. It starts the backend stand-in, points the
 * "server" preference at it, launches the launcher activity as Android would, waits for the home
 * screen's lists, prints the texts it shows and writes target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Utilities.savePref(RuntimeEnvironment.getApplication(), "server", ShopBackend.start().url());
		Activity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		LinearLayout allCategories = (LinearLayout) activity.findViewById(R.id.allCatView);
		for (int i = 0; i < 400 && allCategories.getChildCount() == 0; i++) {
			idle();
		}
		// Picasso's images arrive a moment after the lists.
		for (int i = 0; i < 40; i++) {
			idle();
		}

		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home-screen.png");
	}

	/**
	 * Runs the main looper and moves the clock on, so that Picasso's delayed batches arrive.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(50);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
