package com.evlalio.alasmaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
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
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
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
