/*
 * Drives the app through Host as a launcher would: each test starts from a new process state,
 * passes the splash and then works one feature through clicks, keys, swipes and menus.
 * Robolectric's shadows record toasts, started activities, media players and wake locks for
 * inspection, and Host.idle advances the main looper's clock, which decides when timed work runs.
 */
package com.evlalio.alasmaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evlalio.android.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * One test for each job of the app, run as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{

	/**
	 * Robolectric gives each test empty preferences, so launch shows the gallery, child 0, at the
	 * first name in the black theme.
	 */
	@Test
	public void launchShowsTheSavedNameInTheGalleryAfterTheSplash()
	{
		Home home = Host.launch();
		assertEquals(0, Host.flipper(home).getDisplayedChild());
		assertEquals(R.drawable.black_01, Host.shown(home));
	}


	@Test
	public void splashFlipsItsStripesAndEndsByItself()
	{
		// Building Home directly, not through Host, leaves the splash unstarted so its state can
		// be checked before and after its own timer.
		Model.destroy();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Actions.SPLASH.ID, started.requestCode);
		assertEquals(Splash.class.getName(), started.intent.getComponent().getClassName());
		// Robolectric runs the animations to their end as the splash becomes visible.
		Splash splash = (Splash) Host.start(started.intent).get();
		// The stripe panel is the first view group whose child count equals SPLASH_STRIPES; each
		// stripe is a ViewAnimator that must have reached its second child.
		ViewGroup panel = Host.find(splash.getWindow().getDecorView(), ViewGroup.class, v -> v.getChildCount() == Constants.SPLASH_STRIPES);
		for (int i = 0; i < Constants.SPLASH_STRIPES; i++)
			assertEquals(1, ((ViewAnimator) panel.getChildAt(i)).getDisplayedChild());
		// Laid out on the whole display, the stripes keep the splash image's shape.
		View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// Measuring and laying out by hand at splash.dim sizes the panel as on a screen; the
		// height-to-width ratio inside its padding must match the bitmap's within 0.02.
		content.measure(View.MeasureSpec.makeMeasureSpec(splash.dim.x, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(splash.dim.y, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, splash.dim.x, splash.dim.y);
		Bitmap image = Resource.getBitmap(R.drawable.splash);
		int stripesWidth = panel.getWidth() - panel.getPaddingLeft() - panel.getPaddingRight(), stripesHeight = panel.getHeight() - panel.getPaddingTop() - panel.getPaddingBottom();
		assertEquals((float) image.getHeight() / image.getWidth(), (float) stripesHeight / stripesWidth, 0.02f);
		assertFalse(splash.isFinishing());
		// The splash is still open after its animations and finishes within a further 250 ms of
		// clock.
		Host.idle(250);
		assertTrue(splash.isFinishing());
	}


	@Test
	public void browseChangesTheNameByButtonKeySwipeAndStrip()
	{
		Home home = Host.launch();
		Model model = Model.getInstance();
		// previous raises the index from 0 to 1 and the left key raises it to 2; right and then
		// next each lower it by one, back to 0.
		Host.click(home, R.drawable.previous);
		assertEquals(1, model.getSelection());
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(2, model.getSelection());
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Host.click(home, R.drawable.next);
		assertEquals(0, model.getSelection());
		// A level drag of 180 px to the right in 100 ms counts as a fling and moves from 0 to 1.
		Host.swipe(home, 20, 200, 0, 100);
		assertEquals(1, model.getSelection());
		Gallery strip = (Gallery) Host.gallery(home).getChildAt(2);
		// The strip runs backwards, position p showing index 98 - p, so position 88 picks index
		// 10, shown as black_11; the 300 ms idle lets the switch finish before the image and the
		// saved index are checked.
		strip.performItemClick(null, 88, 88);
		Host.idle(300);
		assertEquals(10, model.getSelection());
		assertEquals(R.drawable.black_11, Host.shown(home));
		assertEquals(88, strip.getSelectedItemPosition());
		assertEquals(10, Host.prefs().getInt(Constants.OPT_INDEX, -1));
	}


	@Test
	public void translateToastsTheMeaning()
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.previous);
		Host.click(home, R.drawable.translate);
		// At index 1 the translate button toasts the second name's meaning, t_02.
		assertEquals(home.getString(R.string.t_02), ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void descriptionToastsTheDescription()
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.info);
		assertEquals(home.getString(R.string.d_01), ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void soundPlaysTheNamesRecitation() throws Exception
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.previous);
		// Raw files are stored whole in the apk, so the offset tells which one is played.
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
		DataSource a02;
		try (AssetFileDescriptor fd = home.getResources().openRawResourceFd(R.raw.a_02))
		{
			a02 = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		}
		// Registered media info lets the shadow player accept that source and reach STARTED; the
		// create listener keeps the shadow of the player the app makes.
		ShadowMediaPlayer.addMediaInfo(a02, new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
		Host.click(home, R.drawable.sound);
		assertEquals(a02, player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
	}


	@Test
	public void slideshowAdvancesWithTheScreenOnUntilTouched()
	{
		ActivityController<Home> c = Host.launchController();
		Home home = c.get();
		// play takes a wake lock and swaps its icon for pause; one slide period later the index is
		// 1.
		Host.click(home, R.drawable.play);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNotNull(Host.image(Host.gallery(home), R.drawable.pause));
		Host.idle(Constants.SLIDE_MILLIS);
		// Leaving the screen holds the slideshow and lets the screen go off, until it comes back.
		c.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		Host.idle(Constants.SLIDE_MILLIS * 2);
		assertEquals(1, Model.getInstance().getSelection());
		c.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Host.idle(Constants.SLIDE_MILLIS);
		assertEquals(2, Model.getInstance().getSelection());
		// A swipe with no horizontal travel is a touch that stops the show: the lock goes, the
		// play icon returns and the index stays 2.
		Host.swipe(home, 100, 100, 0, 100);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNotNull(Host.image(Host.gallery(home), R.drawable.play));
		Host.idle(Constants.SLIDE_MILLIS);
		assertEquals(2, Model.getInstance().getSelection());
	}


	@Test
	public void controlsHideWhenUntouchedAndATapToggles()
	{
		Home home = Host.launch();
		View toolbar = Host.gallery(home).getChildAt(1), strip = Host.gallery(home).getChildAt(2);
		// The toolbar and strip stay visible until CONTROLS_MILLIS have passed: checked 500 ms
		// before that and again at it.
		Host.idle(Constants.CONTROLS_MILLIS - 500);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		Host.idle(500);
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
		assertEquals(View.INVISIBLE, strip.getVisibility());
		// A tap on the image shows both bars again; a second tap hides them.
		Host.switcher(home).performClick();
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(View.VISIBLE, strip.getVisibility());
		Host.switcher(home).performClick();
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
	}


	@Test
	public void themeMenuChangesTheImageAndIsSaved()
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.palette);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the theme dialog is paint; choosing it changes the model's theme, shows
		// paint_01 scaled FIT_XY and saves the name.
		assertEquals(home.getString(R.string.paint), menu.getListView().getAdapter().getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		Host.idle(500);
		assertEquals("paint", Model.getInstance().getCurrentTheme().getName());
		assertEquals(R.drawable.paint_01, Host.shown(home));
		assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) Host.switcher(home).getCurrentView()).getScaleType());
		assertEquals("paint", Host.prefs().getString(Constants.OPT_THEME, null));
	}


	@Test
	public void gridShowsTheIconsAndATilePicksTheName()
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.view);
		assertEquals(1, Host.flipper(home).getDisplayedChild());
		assertEquals("GRID", Host.prefs().getString(Constants.OPT_VIEW, null));
		GridView grid = (GridView) Host.grid(home).getChildAt(0);
		// The grid holds 100 cells for the 99 names; with its rows mirrored, cell 5 selects index
		// 6, returns to the gallery, saves GALLERY and after the flip shows black_07.
		assertEquals(100, grid.getAdapter().getCount());
		grid.performItemClick(null, 5, 5);
		assertEquals(6, Model.getInstance().getSelection());
		assertEquals(0, Host.flipper(home).getDisplayedChild());
		assertEquals("GALLERY", Host.prefs().getString(Constants.OPT_VIEW, null));
		Host.idle(1000);
		assertEquals(R.drawable.black_07, Host.shown(home));
	}


	@Test
	public void aboutShowsTitleVersionAndOpensItsLinks()
	{
		Home home = Host.launch();
		shadowOf(home).clickMenuItem(Actions.ABOUT.ID);
		Activity about = Host.start(shadowOf(home).getNextStartedActivity()).get();
		View root = about.getWindow().getDecorView();
		TextView title = Host.find(root, TextView.class, t -> t.getText().toString().equals("AlAsmaa")),
		         version = Host.find(root, TextView.class, t -> t.getText().toString().equals("1.0"));
		assertEquals(3, title.getPaddingRight());
		assertEquals(7, version.getPaddingRight());
		// The web text and the logo image each start an ACTION_VIEW intent with their own address.
		Host.find(root, TextView.class, t -> t.getText().toString().startsWith("www.")).performClick();
		Intent browse = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://vendor-c.example", browse.getDataString());
		Host.image(root, R.drawable.mobistry).performClick();
		assertEquals("http://vendor-b.example", shadowOf(about).getNextStartedActivity().getDataString());
		// About stays open through 3 s of clock and finishes only when its content is tapped.
		Host.idle(3000);
		assertFalse(about.isFinishing());
		((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(about.isFinishing());
	}


	@Test
	public void optionsMenuOffersAboutSwitchAndQuit()
	{
		ActivityController<Home> c = Host.launchController();
		Home home = c.get();
		Menu menu = shadowOf(home).getOptionsMenu();
		// Menu titles come from the app's strings; SWITCH flips to the grid, QUIT finishes, and
		// destroying the finished activity drops the model, so getInstance builds a new one.
		assertEquals(home.getString(R.string.about), menu.findItem(Actions.ABOUT.ID).getTitle().toString());
		assertEquals(home.getString(R.string.switch_view), menu.findItem(Actions.SWITCH.ID).getTitle().toString());
		assertEquals(home.getString(R.string.quit), menu.findItem(Actions.QUIT.ID).getTitle().toString());
		shadowOf(home).clickMenuItem(Actions.SWITCH.ID);
		assertEquals(1, Host.flipper(home).getDisplayedChild());
		Model model = Model.getInstance();
		shadowOf(home).clickMenuItem(Actions.QUIT.ID);
		assertTrue(home.isFinishing());
		c.destroy();
		assertNotSame(model, Model.getInstance());
	}


	@Test
	public void restoreShowsTheSavedThemeNameAndView()
	{
		// commit writes at once, so launch reads theme paint, index 41 and view GRID; the grid
		// opens first and its view button returns to the gallery at index 41, whose image is
		// paint_42.
		Host.prefs().edit().putString(Constants.OPT_THEME, "paint").putInt(Constants.OPT_INDEX, 41).putString(Constants.OPT_VIEW, "GRID").commit();
		Home home = Host.launch();
		assertEquals(1, Host.flipper(home).getDisplayedChild());
		Host.image(Host.grid(home), R.drawable.view).performClick();
		assertEquals(R.drawable.paint_42, Host.shown(home));
	}
}
