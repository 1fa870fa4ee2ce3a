/*
 * Main screen activity that first launches the splash screen for a result and, once it returns,
 * builds a ViewFlipper holding a gallery view and a grid view over the shared Model singleton. The
 * options menu switches between the two views, opens the about screen or quits. A context menu
 * picks the theme, and the left and right keys step the selection while the gallery shows. The
 * view last shown is saved to preferences so the next build reopens it.
 */
package com.evlalio.alasmaa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ViewFlipper;

import com.evlalio.android.Kit;
import com.evlalio.android.Resource;
import com.evlalio.android.anim.FlipAnimation;
import com.evlalio.util.Utils;

/**
 * Main activity that flips between the asmaa gallery and grid views.
 */

public class Home extends Activity {
	
	// Initialize Model
	private final Model model = Model.getInstance();
	
	/**
	 * GALLERY matches flipper child 0 and GRID child 1; createFlipView and evFlip both rely on
	 * that order.
	 */
	private enum Views {GALLERY, GRID};
	
	private SharedPreferences prefs;
	
	private ViewFlipper flipper;
	private AsmaaGallery gallery;
	private AsmaaGrid    grid;
	
	private int width;
	private int height;

	/**
	 * Only the child shown at start gets its content built in createFlipView; the other is built
	 * on the first flip, after which this stays false.
	 */
	private boolean firstFlip = true;
	
	/**
	 * Runs after the splash returns, using the width and height read in onCreate. The incoming
	 * flip starts 300 ms late, which is the length of the outgoing flip, so the two halves play
	 * one after the other. Both pivot on the screen centre, e.g. 240,400 on a 480x800 display.
	 */
	private View createFlipView() {
		flipper = new ViewFlipper(this);
		flipper.addView(gallery = new AsmaaGallery(this));
		flipper.addView(grid = new AsmaaGrid(this));
		
		switch (Resource.getEnumPref(prefs, "view", Views.GALLERY)) {
			case GRID:
				flipper.setDisplayedChild(1);
				grid.createContent(width, height).itemSelected(model.getSelection());
				break;
				
			case GALLERY:
				gallery.createContent(width, height).itemSelected(model.getSelection());
				break;
		}
		final int cx = width >> 1;
		final int cy = height >> 1;
		
		FlipAnimation animIn = new FlipAnimation(-90, 0, cx, cy);
		animIn.setStartOffset(300);
		animIn.setDuration(300);
		animIn.setInterpolator(new AccelerateInterpolator());
		flipper.setInAnimation(animIn);
		
		FlipAnimation animOut = new FlipAnimation(0, 90, cx, cy);
		animOut.setDuration(300);
		animOut.setInterpolator(new AccelerateInterpolator());
		flipper.setOutAnimation(animOut);
		return flipper;
	}
	
	public static void startActivity(final Activity activity, final Actions action) {
		if (action.CLASS != null) {
			activity.startActivity(new Intent(activity.getApplicationContext(), action.CLASS));
		}
	}
	
    /**
     * The action's ID becomes the request code, which onActivityResult maps back with
     * Actions.valueOf; a sub-action, when given, travels as the action extra.
     */
    public static void startActivityForResult(final Activity activity, final Actions action, final Actions doSubAction) {
    	final Intent intent = new Intent(activity, action.CLASS);
    	if (doSubAction != null) {
    		intent.putExtra("action", doSubAction);
    	}
    	activity.startActivityForResult(intent, action.ID);
	}
    
    
    public void evFlip() {
		if (firstFlip) {
			if (flipper.getDisplayedChild() == 0) {
				grid.createContent(width, height).itemSelected(model.getSelection());
			} else {
				gallery.createContent(width, height).itemSelected(model.getSelection());
			}
			firstFlip = false;
		}
		
		flipper.showNext();
	    SharedPreferences.Editor editor = prefs.edit();
	    // Reads the child after showNext, so the saved value is the view now on screen.
	    editor.putString("view", Utils.toString(flipper.getDisplayedChild() == 0 ? Views.GALLERY : Views.GRID));
	    editor.commit();
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Actions action = Actions.valueOf(requestCode);
		if (action != null) {
			switch (action) {
				case SPLASH:
					// The null check keeps a second SPLASH result from rebuilding the views.
					if (flipper == null) {
						setContentView(createFlipView());
						Log.d("AlAsmaa", "Creating Main VIEW...");
					}
				break;
			
			default:
				break;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int i = item.getItemId();
		// Context menu ids are theme positions plus one, so id 1 picks themes[0], and id 0 or any
		// id past the list is ignored.
		if (i > 0 && i <= model.getThemes().length) {
			model.setTheme(model.getThemes()[i - 1]);
		}
		
		return false;
	}

	@Override
	public void onCreate(final Bundle icicle) {
		// The display size is read first because createFlipView sizes both views with it.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		super.onCreate(icicle);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		prefs = Kit.getPreferences();
		
		if (flipper == null) {
			startActivityForResult(this, Actions.SPLASH, null);
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.theme);
		final String[] themes = this.model.getThemes();
		for (int i = 0, l = themes.length; i < l; i++) {
			menu.add(0, i + 1, 0, Resource.getString(themes[i]));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Actions.ABOUT.ID, 0, Actions.ABOUT.NAME);
		menu.add(0, Actions.SWITCH.ID, 0, Actions.SWITCH.NAME);
		menu.add(0, Actions.QUIT.ID, 0, Actions.QUIT.NAME);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model outlives a recreated activity, so this one's views stop listening to it.
		model.removeListener(gallery);
		model.removeListener(grid);
		// Model.destroy runs only when the activity is really finishing; a later getInstance then
		// rebuilds the model from preferences.
		if (isFinishing()) {
			Model.destroy();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Keys step the selection only while the gallery, child 0, is shown: left goes to the next
		// name and right to the previous one.
		if (flipper.getDisplayedChild() == 0) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					this.model.next();
					return true;
				
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					this.model.previous();
					return true;
				
				default:
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The gallery exists once the splash has returned.
		if (gallery != null) {
			gallery.holdSlide(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gallery != null) {
			gallery.holdSlide(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		// Menu item ids are the Actions IDs added in onCreateOptionsMenu; anything not handled
		// returns false so default handling continues.
		final Actions action = Actions.valueOf(item.getItemId());
		switch (action) {
			case SWITCH:
				evFlip();
				break;
				
			case QUIT:
				finish();
				break;
				
			case ABOUT:
				startActivity(this, action);
				break;
				
			default:
				return false;
		}
		return true;
	}
}
