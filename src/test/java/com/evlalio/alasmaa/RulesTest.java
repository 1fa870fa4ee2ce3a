/*
 * Checks the rules the jobs depend on, each with its edge cases: selection range, theme changes,
 * grid and strip mappings, fling limits, action lookup, the slideshow's end, splash taps, fallback
 * of saved values and R field names. The model tests call Model directly after Model.destroy; the
 * others launch through Host.
 */
package com.evlalio.alasmaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules that the jobs rest on, each with its edge cases.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{

	/**
	 * The resource id an adapter's drawable item was created from, or 0 for a null item such as
	 * the grid's blank pad tile.
	 */
	private static int icon(Adapter adapter, int position)
	{
		Object d = adapter.getItem(position);
		return d == null ? 0 : shadowOf((android.graphics.drawable.Drawable) d).getCreatedFromResId();
	}


	@Test
	public void modelKeepsTheSelectionWithinTheNinetyNine()
	{
		Model.destroy();
		Model model = Model.getInstance();
		// Values outside 0..98 are clamped, and previous or next at an end leaves the index where
		// it is.
		model.setSelection(-5);
		assertEquals(0, model.getSelection());
		assertFalse(model.hasPrevious());
		model.previous();
		assertEquals(0, model.getSelection());
		model.setSelection(500);
		assertEquals(98, model.getSelection());
		assertFalse(model.hasNext());
		model.next();
		assertEquals(98, model.getSelection());
	}


	@Test
	public void choosingTheShownThemeChangesAndSavesNothing()
	{
		Model.destroy();
		Model model = Model.getInstance();
		Theme shown = model.getCurrentTheme();
		List<Theme> told = new ArrayList<>();
		model.addListener(new ThemeListener()
		{
			@Override
			public void itemSelected(int position)
			{
			}


			@Override
			public void themeChanged(Theme theme)
			{
				told.add(theme);
			}
		});
		// The saved theme is removed first to show that choosing the shown theme writes and tells
		// nothing; a real change notifies once and saves.
		Host.prefs().edit().remove(Constants.OPT_THEME).commit();
		model.setTheme("black");
		assertSame(shown, model.getCurrentTheme());
		assertTrue(told.isEmpty());
		assertFalse(Host.prefs().contains(Constants.OPT_THEME));
		model.setTheme("paint");
		assertEquals(1, told.size());
		assertEquals("paint", Host.prefs().getString(Constants.OPT_THEME, null));
	}


	@Test
	public void gridMirrorsEachRowAndIgnoresItsBlankPadTile()
	{
		Home home = Host.launch();
		Host.click(home, R.drawable.view);
		GridView grid = (GridView) Host.grid(home).getChildAt(0);
		// Grid rows run backwards in fours: cell c shows index (c / 4) * 4 + 3 - c % 4, so cell 0
		// is ic_04 and cell 7 ic_05; cell 96 would be index 99, past the last name, so it is a
		// null pad whose tap changes nothing, while cell 99 gives 96.
		assertEquals(R.drawable.ic_04, icon(grid.getAdapter(), 0));
		assertEquals(R.drawable.ic_05, icon(grid.getAdapter(), 7));
		assertNull(grid.getAdapter().getItem(96));
		grid.performItemClick(null, 96, 96);
		assertEquals(0, Model.getInstance().getSelection());
		assertEquals(1, Host.flipper(home).getDisplayedChild());
		grid.performItemClick(null, 99, 99);
		assertEquals(96, Model.getInstance().getSelection());
	}


	@Test
	public void galleryStripIsReversedAndAFlingMustBeLongFastAndLevel()
	{
		Home home = Host.launch();
		AdapterView<?> strip = (AdapterView<?>) Host.gallery(home).getChildAt(2);
		// The strip is reversed: position p shows index 98 - p.
		assertEquals(R.drawable.ic_99, icon(strip.getAdapter(), 0));
		assertEquals(R.drawable.ic_01, icon(strip.getAdapter(), 98));
		Model model = Model.getInstance();
		model.setSelection(5);
		// Each swipe misses one limit: 100 px is too short, 1000 ms too slow and a 300 px drift
		// too steep; only 180 px, level, in 100 ms moves 5 to 4.
		Host.swipe(home, 200, 100, 0, 100);
		Host.swipe(home, 200, 20, 0, 1000);
		Host.swipe(home, 200, 20, 300, 100);
		assertEquals(5, model.getSelection());
		Host.swipe(home, 200, 20, 0, 100);
		assertEquals(4, model.getSelection());
	}


	@Test
	public void actionsFallBackToUnknown()
	{
		// Actions are looked up by menu id or activity class; an unmatched id, class or null gives
		// UNKNOWN.
		assertEquals(Actions.SWITCH, Actions.valueOf(3000));
		assertEquals(Actions.UNKNOWN, Actions.valueOf(1234));
		assertEquals(Actions.ABOUT, Actions.valueOf(About.class));
		assertEquals(Actions.UNKNOWN, Actions.valueOf(Activity.class));
		assertEquals(Actions.UNKNOWN, Actions.valueOf((Class<? extends Activity>) null));
	}


	@Test
	public void slideshowStopsAtTheLastNameStartsOverFromThereAndStopsOnItsButton()
	{
		Home home = Host.launch();
		Model model = Model.getInstance();
		// From 97 one period reaches 98, the last name; the next period ends the show and frees
		// the lock, play starts over at 0 and pause stops it.
		model.setSelection(97);
		Host.click(home, R.drawable.play);
		Host.idle(Constants.SLIDE_MILLIS);
		assertEquals(98, model.getSelection());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Host.idle(Constants.SLIDE_MILLIS);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNotNull(Host.image(Host.gallery(home), R.drawable.play));
		Host.click(home, R.drawable.play);
		assertEquals(0, model.getSelection());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Host.click(home, R.drawable.pause);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}


	@Test
	public void splashEndsAtOnceOnATapAndItsLogoOpensTheSite()
	{
		Model.destroy();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Activity splash = Host.start(shadowOf(home).getNextStartedActivityForResult().intent).get();
		// Tapping the logo opens a site but leaves the splash open; tapping its content finishes
		// it at once.
		Host.image(splash.getWindow().getDecorView(), R.drawable.evlalio).performClick();
		assertEquals("http://vendor-a.example", shadowOf(splash).getNextStartedActivity().getDataString());
		assertFalse(splash.isFinishing());
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(splash.isFinishing());
	}


	@Test
	public void unknownSavedViewFallsBackToTheGallery()
	{
		// A saved view name that matches no view falls back to the gallery.
		Host.prefs().edit().putString(Constants.OPT_VIEW, "LIST").commit();
		Home home = Host.launch();
		assertEquals(0, Host.flipper(home).getDisplayedChild());
		assertEquals(R.drawable.black_01, Host.shown(home));
	}


	@Test
	public void everyRFieldNamesItsOwnResource() throws Exception
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : R.class.getClasses())
		{
			for (Field f : type.getFields())
			{
				// Every field of each nested R class must resolve to a resource of the same entry
				// and type name; the 674 total fails if resources change count.
				int id = f.getInt(null);
				assertEquals(f.getName(), res.getResourceEntryName(id));
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				count++;
			}
		}
		assertEquals(674, count);
	}


}
