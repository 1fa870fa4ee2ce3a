package com.evlalio.alasmaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Plays the phone's part: starts the launcher activity from the manifest in a fresh process, runs
 * the splash it asks for to its end and hands the result back.
 */
final class Host
{

	private Host()
	{
	}


	static ActivityController<Home> launchController()
	{
		// A new process holds no model yet.
		Model.destroy();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		ActivityController<Home> home = (ActivityController<Home>) start(intent);
		Intent splash = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		Activity s = start(splash).get();
		idle(5000);
		shadowOf(home.get()).receiveResult(splash, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		return home;
	}


	static Home launch()
	{
		return launchController().get();
	}


	static ActivityController<? extends Activity> start(Intent intent)
	{
		try
		{
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}


	static void idle(long millis)
	{
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}


	static ViewFlipper flipper(Activity home)
	{
		return (ViewFlipper) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}


	static AsmaaGallery gallery(Activity home)
	{
		return (AsmaaGallery) flipper(home).getChildAt(0);
	}


	static AsmaaGrid grid(Activity home)
	{
		return (AsmaaGrid) flipper(home).getChildAt(1);
	}


	static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}


	static ImageSwitcher switcher(Activity home)
	{
		return (ImageSwitcher) gallery(home).getChildAt(0);
	}


	static int shown(Activity home)
	{
		return res((ImageView) switcher(home).getCurrentView());
	}


	static void click(Activity home, int button)
	{
		image(gallery(home), button).performClick();
	}


	/**
	 * Drags a finger across the image, drifting dy down, in the given time.
	 */
	static void swipe(Activity home, float fromX, float toX, float dy, long millis)
	{
		long t = SystemClock.uptimeMillis();
		View v = switcher(home);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 5, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, fromX + (toX - fromX) * i / 5, 100 + dy * i / 5, 0));
	}


	/**
	 * The resource that an image view's drawable was loaded from.
	 */
	static int res(ImageView v)
	{
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}


	/**
	 * The first view under root, depth first, that passes the test.
	 */
	static <V extends View> V find(View root, Class<V> type, Predicate<V> test)
	{
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				V v = find(((ViewGroup) root).getChildAt(i), type, test);
				if (v != null)
					return v;
			}
		}
		return null;
	}


	/**
	 * The image view under root that shows the drawable res.
	 */
	static ImageView image(View root, int res)
	{
		return find(root, ImageView.class, v -> res(v) == res);
	}


}
