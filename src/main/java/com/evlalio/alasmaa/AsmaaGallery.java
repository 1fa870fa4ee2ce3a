/*
 * Full-screen viewer for one name at a time, with four layers. An ImageSwitcher fills the layout,
 * a toolbar sits at the top, an icon strip runs along the bottom, and a transparent overlay on top
 * watches touches. Strip taps, toolbar buttons, swipes and slideshow ticks change the Model's
 * selection; the model then calls itemSelected, which animates the image and re-syncs the strip. A
 * controls timer, restarted by touches while the controls show, hides the toolbar and strip
 * through onAction, and tapping the image toggles them. The strip lists names in reverse, and
 * inverse converts between strip positions and model indexes.
 */
package com.evlalio.alasmaa;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlalio.android.ReflectiveAction;
import com.evlalio.android.Timer;
import com.evlalio.android.Tools;
import com.evlalio.android.event.ActionListener;
import com.evlalio.android.event.ContextMenuOnClick;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AsmaaGallery extends RelativeLayout implements ActionListener, ThemeListener, View.OnTouchListener, AdapterView.OnItemClickListener, View.OnClickListener, Runnable
{
	/**
	 * Fling limits in pixels and pixels per second: a swipe counts only if it drifts at most 250
	 * vertically, travels over 120 horizontally and moves faster than 200.
	 */
	private static final int SWIPE_MIN_DISTANCE       = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH       = 250;

	private final Model model = Model.getInstance();
	private final Controller ctrl = new Controller();
	private final FlingGesture fling = new FlingGesture();
	private final GestureDetector gesture = new GestureDetector( fling );
	private Gallery gallery;
	private ViewGroup toolbar;
	/**
	 * Last index shown; itemSelected compares the new index with it to pick the slide direction,
	 * and evSound plays it.
	 */
	private int index = model.getSelection();
	private ImageSwitcher image;
	private final Tools T = new Tools( getContext() );
	/**
	 * Auto-hide timer for the controls, with this view passed as its listener so that onAction
	 * handles it.
	 */
	private final Timer timer = new Timer(Constants.CONTROLS_MILLIS, this);
	/**
	 * Non-null from evSlide until stopSlide, also while held; a non-null value means a slideshow
	 * is active.
	 */
	private Timer slideshow;
	private PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
	/**
	 * The wake lock is held only while a slideshow runs on screen; evSlide acquires it, stopSlide
	 * releases it, and holdSlide releases it while the screen is away.
	 */
	private PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Slide");
	private ImageButton playBtn;
	private final Animation prevIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right),
			                    prevOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left),
			                    nextIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left),
			                    nextOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right),
			                    fadeIn, fadeOut, ctrlIn, ctrlOut;
	/**
	 * Theme names from the stretch array resource; images in these themes are stretched to fill
	 * the view, and the rest keep their aspect ratio.
	 */
	private final Set<String> stretch = new HashSet<>(Arrays.asList( getResources().getStringArray(R.array.stretch) ));


	public class ImageAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return Constants.NAME_COUNT;
		}


		@Override
		public Drawable getItem(int position)
		{
			// Strip position 0 shows the last name, because inverse reverses the order.
			return model.getIcon(inverse(position));
		}


		@Override
		public long getItemId(int position)
		{
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView iv;
			if (convertView == null)
			{
				// if it's not recycled, initialize some attributes
				iv = new ImageView(AsmaaGallery.this.getContext());
				iv.setBackgroundResource( R.drawable.ic_button );
				iv.setLayoutParams(new Gallery.LayoutParams(UIScheme.iconSize, UIScheme.iconSize));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setPadding(UIScheme.padding, UIScheme.padding, UIScheme.padding, UIScheme.padding);
			}
			else
				iv = (ImageView) convertView;

			// The drawable is set on every call, recycled views included, because a recycled view
			// still shows an earlier item's icon.
			iv.setImageDrawable(getItem(position));
			return iv;
		}
	}


	public AsmaaGallery( Context ctx )
	{
		super( ctx );
		fadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
		ctrlIn = AnimationUtils.loadAnimation(ctx, R.anim.ctrl_in);
		ctrlOut = AnimationUtils.loadAnimation(ctx, R.anim.ctrl_out);
	}


	private static int inverse( int i )
	{
		// Maps 0..98 onto 98..0: position 0 gives index 98, and 98 gives 0. Applying it twice
		// returns the input, so it converts in both directions.
		return 99 - i - 1;
	}


	//=========================== Content Generator Methods ===========================

	private ImageButton createButton(int icon, View.OnClickListener cmd)
	{
		ImageButton btn = T.newImageButton(icon, cmd);
		btn.setBackgroundResource((R.drawable.toolbar));
		btn.setScaleType(ImageView.ScaleType.CENTER);
		return btn;
	}


	private Gallery createGallery()
	{
		Gallery g = new Gallery(getContext());
		g.setSpacing(UIScheme.iconGap);
		g.setGravity(Gravity.BOTTOM);
		g.setAdapter(new ImageAdapter());
		g.setOnItemClickListener(this);
		return g;
	}


	private ImageSwitcher createImageView()
	{
		// ImageSwitcher alternates between two children, so two ImageViews are added. They are
		// neither clickable nor focusable, so taps reach the switcher's own listeners.
		ImageSwitcher v = new ImageSwitcher(getContext());
		ImageView iv = new ImageView( getContext() );
		v.addView( iv );
		iv.setClickable( false );
		iv.setFocusable( false );
		iv = new ImageView( getContext() );
		v.addView( iv );
		iv.setClickable( false );
		iv.setFocusable( false );
		return v;
	}


	private ViewGroup createToolbar()
	{
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.FILL);

		// One weighted params object with a margin is shared by every button except the last,
		// which gets fresh params without the margin.
		LinearLayout.LayoutParams prm = Tools.linearParam( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
		T.setMargin( prm, 0, 0, 1, 0 );

		// The palette button opens a context menu, so it is registered with the host activity; the
		// cast requires an Activity context.
		ImageButton theme = createButton(R.drawable.palette, new ContextMenuOnClick());
		((Activity)getContext()).registerForContextMenu(theme);
		// The button with the previous icon calls model.next and the one with the next icon calls
		// model.previous, in step with the reversed strip. The other buttons call methods of this
		// view or of the context by name.
		row.addView(createButton(R.drawable.previous, new ReflectiveAction(model, "next")), prm);
		row.addView(theme, prm);
		row.addView(createButton(R.drawable.sound, new ReflectiveAction(this, "evSound")), prm);
		row.addView(createButton(R.drawable.translate, new ReflectiveAction(this, "evTranslate")), prm);
		row.addView(createButton(R.drawable.info, new ReflectiveAction(this, "evDescription")), prm);
		row.addView((playBtn = createButton(R.drawable.play, new ReflectiveAction(this, "evSlide"))), prm);
		row.addView(createButton(R.drawable.next, new ReflectiveAction(model, "previous")), prm);

		prm = Tools.linearParam( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
		row.addView(createButton(R.drawable.view, new ReflectiveAction(getContext(), "evFlip")), prm);

		return row;
	}


	private void hideControls()
	{
		gallery.setAnimation(ctrlOut);
		toolbar.setAnimation(ctrlOut);
		ctrlIn.start();
		// Hiding also stops the auto-hide timer; showControls starts it again.
		gallery.setVisibility(INVISIBLE);
		toolbar.setVisibility(INVISIBLE);
		timer.stop();
	}


	private void showControls()
	{
		gallery.setAnimation(ctrlIn);
		toolbar.setAnimation(ctrlIn);
		ctrlOut.start();
		gallery.setVisibility(VISIBLE);
		toolbar.setVisibility(VISIBLE);
		if (!timer.isRunning())
			timer.start();
	}


	private void stopSlide()
	{
		// Nothing happens unless a slideshow is active; otherwise the play icon returns, the wake
		// lock is released and the controls come back.
		if (slideshow != null)
		{
			slideshow.stop();
			slideshow = null;
			playBtn.setImageResource(R.drawable.play);
			wl.release();
			showControls();
		}
	}


	private void updateScale(Theme theme)
	{
		// Both switcher children get the scale, since either one may show the next image.
		ImageView.ScaleType sc = stretch.contains(theme.getName())?ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER;
		((ImageView) image.getChildAt(0)).setScaleType(sc);
		((ImageView) image.getChildAt(1)).setScaleType(sc);
	}


	//============================ Public API =============================

	public AsmaaGallery createContent(int newWidth, int newHeight)
	{
		setBackgroundResource(R.drawable.bg_black);
		// Children are added bottom to top: image, toolbar, strip, then the overlay, which is
		// drawn over the rest and is offered touches first.
		addView(image = createImageView(), Tools.relativeParam(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT, null));
		addView(toolbar = createToolbar(), Tools.relativeParam(RelativeLayout.LayoutParams.MATCH_PARENT, UIScheme.tbHeight, RelativeLayout.ALIGN_PARENT_TOP, null));
		addView(gallery = createGallery(), T.setMargin(Tools.relativeParam(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM, null), 0, 1, 0, 2));

		View ov = new View( getContext() );
		addView( ov, Tools.relativeParam( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT, null ) );
		// The overlay only restarts the controls timer and returns false, so touches reach the
		// views below. The image then handles swipes through fling and taps through onClick.
		ov.setOnTouchListener( this );
		image.setOnTouchListener( fling );
		image.setOnClickListener( this );

		// Registering with the model lets it call itemSelected and themeChanged; the scale is set
		// now for the theme already active.
		model.addListener(this);
		timer.start();
		updateScale(model.getCurrentTheme());
		return this;
	}


	public void evDescription()
	{
		Toast.makeText(getContext(), model.getDescription(), Toast.LENGTH_LONG).show();
	}


	public void evSlide()
	{
		if (slideshow == null)
		{
			// A slideshow started on the last name begins again from the first.
			if (!model.hasNext())
				model.setSelection(0);
			// Each tick calls fling.onAction, which advances one name or ends the show; the wake
			// lock keeps the screen on meanwhile.
			slideshow = new Timer(Constants.SLIDE_MILLIS, fling);
			slideshow.start();
			playBtn.setImageResource(R.drawable.pause);
			wl.acquire();
		}
		else
			stopSlide();
	}


	/**
	 * While the screen is away, a running slideshow stops its timer and releases the wake lock;
	 * both go on when it comes back.
	 */
	public void holdSlide(boolean hold)
	{
		if (slideshow != null)
		{
			if (hold)
			{
				slideshow.stop();
				wl.release();
			}
			else
			{
				slideshow.start();
				wl.acquire();
			}
		}
	}


	public void evSound()
	{
		ctrl.play(index);
	}


	public void evTranslate()
	{
		Toast.makeText(getContext(), model.getText(), Toast.LENGTH_LONG).show();
	}


	//============================ Implemented Interfaces =============================

	@Override
	public void itemSelected(int newIndex)
	{
		// A lower index uses the prev animations and a higher one the next animations. The same
		// index, as on a theme change, cross-fades.
		if (newIndex < index)
		{
			image.setInAnimation(prevIn);
			image.setOutAnimation(prevOut);
		}
		else if (newIndex > index)
		{
			image.setInAnimation(nextIn);
			image.setOutAnimation(nextOut);
		}
		else
		{
			image.setInAnimation(fadeIn);
			image.setOutAnimation(fadeOut);
		}

		index = newIndex;
		image.setImageDrawable(model.getImage());
		// The strip is synced in run after a 219 ms delay rather than at once.
		postDelayed(this, 219);
	}


	@Override
	public void onAction()
	{
		// Timer expiry hides the controls only if they are still shown.
		if (toolbar.getVisibility() == VISIBLE)
			hideControls();
	}


	@Override
	public void onClick(View v)
	{
		if (toolbar.getVisibility() == VISIBLE)
			hideControls();
		else
			showControls();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The strip position becomes a model index through inverse; the model then reports back
		// through itemSelected.
		model.setSelection(inverse(position));
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (toolbar.getVisibility() == VISIBLE)
			timer.restart();
		return false;
	}


	@Override
	public void run()
	{
		final int in = inverse(index);
		// Selecting only when the position differs avoids moving the strip to where it already is.
		if (gallery.getSelectedItemPosition() != in)
			gallery.setSelection(in, true);

	}


	@Override
	public void themeChanged(Theme newTheme)
	{
		updateScale(newTheme);
		// Running itemSelected again with the same index takes the fade branch and reloads the
		// image for the new theme.
		itemSelected(index);
	}


	private class FlingGesture extends GestureDetector.SimpleOnGestureListener implements OnTouchListener, ActionListener
	{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Example: a drag from x=400 to x=200, with little vertical drift and speed over 200,
			// is a leftward swipe and calls model.previous; the same drag to the right calls
			// model.next.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				model.previous();
				return true;
			}
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				model.next();
				return true;
			}

			return false;
		}


		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Any touch on the image stops an active slideshow before the gesture is examined.
			if (slideshow != null)
				stopSlide();
			return gesture.onTouchEvent(event);
		}


		@Override
		public void onAction()
		{
			// Slideshow tick: advances while there is a next name, and stops the show after the
			// last.
			if (model.hasNext())
				model.next();
			else
				stopSlide();
		}


	}


}
