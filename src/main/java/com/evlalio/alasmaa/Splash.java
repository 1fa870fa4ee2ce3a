/*
 * Concrete intro screen with a 1500 ms timeline whose panel shows the splash bitmap cut into nine
 * horizontal stripes. Each stripe sits in its own ViewFlipper behind a blank view. When the shadow
 * fade ends, every flipper flips to its stripe, and 250 ms after the icon scale ends, the activity
 * finishes. The bottom-left logo is left out.
 */
package com.evlalio.alasmaa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.evlalio.android.Orientation;
import com.evlalio.android.ReflectiveAction;
import com.evlalio.android.Resource;
import com.evlalio.android.Tools;
import com.evlalio.android.anim.FlipAnimation;

/**
 * The startup animation screen
 */
public class Splash extends IntroBase {
	
	private final Bitmap image = Resource.getBitmap(R.drawable.splash);
	
	public Splash() {
		super(1500);
	}

	@Override
	protected void addMobistryLogo(final RelativeLayout parent) {
	}

	@Override
	protected void animatePanel() {
		for (int i = 0, l = panel.getChildCount(); i < l; i++) {
			((ViewAnimator)panel.getChildAt(i)).showNext();
		}
	}

	@Override
	protected void animationDone() {
		panel.postDelayed(new ReflectiveAction(this, "done"), 250);
	}
	
	@Override
	@SuppressWarnings("boxing")
	protected ViewGroup createPanel(final int w, final int h ) {
		final int bgColor = UIScheme.dkgray;
		final LinearLayout panel = new LinearLayout(this);
		float sr = (float)image.getWidth() / (float)image.getHeight();
		float wr = (float)w / (float)h;
		// Fits the image inside the panel: an image wider than the panel is fitted to the width
		// and padded top and bottom, e.g. 400x300 in 460x630 scales to 345 high and pads 142 on
		// each side; otherwise it is fitted to the height and padded left and right. sr is reused
		// to hold the scaled size.
		if (sr > wr) {
			sr = w / sr;
			int y = (int)((h - sr) / 2);
			panel.setPadding(0, y, 0, y);
		} else {
			sr = sr * h;
			int x = (int)((w - sr) / 2);
			panel.setPadding(x, 0, x, 0);
		}
		
		panel.setAnimationCacheEnabled(true);
		panel.setGravity(-1);
		panel.setOrientation(LinearLayout.VERTICAL);

		// Full width and equal weight give the nine flippers equal shares of the height.
		final LinearLayout.LayoutParams params = Tools.linearParam(-1, -2, 1.0f);
		
		// the splash image is split into 9 horizontal stripes
		final int fh = image.getHeight() / 9;
		final FlipAnimation inAnim = new FlipAnimation(90, 0, dim.x >> 1, fh / 4, Orientation.VERTICAL);
		// The stripe's flip waits 400 ms, the length of the blank view's flip out, so the two run
		// in turn; all nine flippers share both animations.
		inAnim.setStartOffset(400);
		inAnim.setDuration(400);
		inAnim.setInterpolator(new AccelerateInterpolator());

		final FlipAnimation outAnim = new FlipAnimation(0, -90, dim.x >> 1, fh / 4, Orientation.VERTICAL);
		outAnim.setDuration(400);
		outAnim.setInterpolator(new LinearInterpolator());
		for (int i = 0, y = 0; i < 9; i++, y += fh) {
			ViewAnimator an = new ViewFlipper(this);
			an.addView(tools.newView(UIScheme.viewport));
			an.addView(new Stripe(y, y + fh));
			an.setInAnimation(inAnim);
			an.setOutAnimation(outAnim);
			an.setBackgroundColor(bgColor);
			panel.addView(an, params);
		}

		return panel;
	}
	
	private class Stripe extends View {
		private final Rect src;
		private final Rect dst = new Rect();
		
		private Stripe(int top, int bot) {
			super(Splash.this);
			src = new Rect(0, top, image.getWidth(), bot);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// dst left and top stay 0, so the stripe's rows are stretched to fill the whole view.
			dst.right  = getWidth();
			dst.bottom = getHeight();
			canvas.drawBitmap(Splash.this.image, src, dst, null);
		}
	}
	
}
