/*
 * Shared base for intro screens. It lays out a top band, a bottom band, a panel built by the
 * subclass, a shadow image over that panel, two linked logos at the bottom corners, a central icon
 * and two letter images. It then animates them on one timeline each time the activity resumes.
 * When the shadow fade ends, the animatePanel hook runs, and when the icon's scale ends, the
 * animationDone hook runs; both hooks do nothing here. Tapping anywhere calls done, which finishes
 * the activity.
 */
package com.evlalio.alasmaa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlalio.android.Kit;
import com.evlalio.android.Orientation;
import com.evlalio.android.ReflectiveAction;
import com.evlalio.android.Resource;
import com.evlalio.android.Tools;
import com.evlalio.android.anim.FlipAnimation;

public abstract class IntroBase extends Activity implements Animation.AnimationListener, View.OnClickListener {

	protected final Tools tools = new Tools(this);
	
	protected final Bitmap icon = Resource.getBitmap(R.drawable.logo);
	/**
	 * All animation timings derive from duration; with 1500 ms, midDuration is 750 and
	 * thirdDuration is 500.
	 */
	protected final int duration;
	protected final int midDuration;
	protected final int thirdDuration;
	
	private ImageView evlalio;
	private ImageView mobistry;
	private ImageView logo;
	private ImageView letterA;
	private ImageView letterM;
	
	protected ViewGroup panel;
	/**
	 * Screen size in pixels, read in onCreate before the layout is built.
	 */
	protected Point dim;
	private View shadow;
	private View head;
	private View foot;
	
	protected IntroBase(final int duration) {
		this.duration = duration;
		this.midDuration = duration / 2;
		this.thirdDuration = duration / 3;
	}

	public void done() {
		finish();
	}

	/**
	 * Opens a web page through Kit.browse.
	 */
	public final void evAlSajdah() {
		Kit.browse(this, "http://vendor-c.example");
	}

	/**
	 * This and evEvlalio are invoked by name through the logo images' ReflectiveAction, so their
	 * names must match the strings passed in addMobistryLogo and addEvlalioLogo.
	 */
	public final void evMobistry() {
		Kit.browse(this, "http://vendor-b.example");
	}

	public final void evEvlalio() {
		Kit.browse(this, "http://vendor-a.example");
	}

	/**
	 * In this code only the shadow fade and the icon scale get this listener, so the shadow's end
	 * starts the panel animation and the scale's end starts the closing step.
	 */
	public void onAnimationEnd(final Animation animation) {
		if (animation == shadow.getAnimation()) {
			animatePanel();
		} else {
			animationDone();
		}
	}

	public void onAnimationRepeat(final Animation animation) {
	}

	public void onAnimationStart(final Animation animation) {
		Log.d("AlAsmaa", "Animation started...");
	}

	/**
	 * Clicks on the whole layout end the intro early.
	 */
	public void onClick(final View v) {
		Log.d("AlAsmaa", "Animation clicked...");
		done();
	}

	@Override
	protected void onCreate(final Bundle icicle) {
		// dim must be set before createContent runs, since the panel size and the slide distances
		// come from it.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		dim = new Point(display.getWidth(), display.getHeight());
		
		super.onCreate(icicle);
		setContentView(createContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every resume, so returning to the screen replays the intro from the start.
		doAnimation();
	}

	/**
	 * Begins executing the active animation.
	 */
	private void doAnimation() {
		// Every animation joins one set, and starting the set starts each child too, so all start
		// offsets count from the same moment. With duration 1500, the head slides in over 0 to 500
		// ms, the foot over 0 to 750, the shadow fades 750 to 1500, the icon flips 750 to 1125,
		// evlalio slides 750 to 1250, mobistry pops 1250 to 1500, the icon scales 2000 to 2500 and
		// the letters fade 2250 to 2500.
		final AnimationSet anim = new AnimationSet(true);
		
		final AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
	    alphaAnim.setStartOffset(duration + midDuration);
	    alphaAnim.setDuration(250);
	    alphaAnim.setInterpolator(new DecelerateInterpolator());
	    // One fade object drives both letters, so they appear in step.
	    letterA.setAnimation(alphaAnim);
	    letterM.setAnimation(alphaAnim);
	    anim.addAnimation(alphaAnim);
		
		final AnimationSet anim2 = new AnimationSet(false);
		// The pivot arguments are half the icon width and its top edge, e.g. 50,0 for a
		// 100-pixel-wide icon.
		final FlipAnimation flipAnim = new FlipAnimation(90.0f, 0.0f, icon.getWidth() >> 1, 0, Orientation.VERTICAL);
		flipAnim.setStartOffset(midDuration);
		flipAnim.setDuration(midDuration >> 1);
	    
		final ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	    scaleAnim.setInterpolator(new AnticipateInterpolator());
        scaleAnim.setStartOffset(duration + thirdDuration);
	    scaleAnim.setDuration(thirdDuration);
	    
	    anim2.addAnimation(flipAnim);
	    anim2.addAnimation(scaleAnim);
	    
	    logo.setAnimation(anim2);
	    anim.addAnimation(anim2);
	    
		// The head band starts one screen width off to the left; the foot below starts one width
		// off to the right.
		final TranslateAnimation headAnim = new TranslateAnimation(-dim.x, 0, 0, 0);
		headAnim.setInterpolator(new DecelerateInterpolator());
		headAnim.setDuration(thirdDuration);
	    head.setAnimation(headAnim);
	    anim.addAnimation(headAnim);

	    final TranslateAnimation footAnim = new TranslateAnimation(dim.x, 0, 0, 0);
	    footAnim.setInterpolator(new DecelerateInterpolator());
	    footAnim.setDuration(midDuration);
	    foot.setAnimation(footAnim);
	    anim.addAnimation(footAnim);
	    
	    createPanelAnimation(anim);
	    
		final TranslateAnimation animEvlalio = new TranslateAnimation(-dim.x, 0, 0, 0);
	    animEvlalio.setInterpolator(new OvershootInterpolator(1));
	    animEvlalio.setStartOffset(midDuration);
	    animEvlalio.setDuration(thirdDuration);
	    evlalio.setAnimation(animEvlalio);
	    anim.addAnimation(animEvlalio);
	    
	    // A subclass may override addMobistryLogo to add nothing, which leaves the field null, so
	    // this animation is optional; evlalio has no such check and must always be created.
	    if (mobistry != null) {
		    final ScaleAnimation animMobistry = new ScaleAnimation(0, 1.1f, 0, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	    	animMobistry.setInterpolator(new OvershootInterpolator());
	    	animMobistry.setStartOffset(midDuration + thirdDuration);
	    	animMobistry.setDuration(250);
	    	mobistry.setAnimation(animMobistry);
	    	anim.addAnimation(animMobistry);
	    }
	    
	    // The scale's end, at 2500 ms with duration 1500, reaches onAnimationEnd and so
	    // animationDone.
	    scaleAnim.setAnimationListener(this);
	    anim.start();
	}
	
	/**
	 * Placed in the bottom-left corner with its top lined up with the foot band; -2 is
	 * WRAP_CONTENT. Clicking it calls evMobistry by name.
	 */
	protected void addMobistryLogo(final RelativeLayout parent) {
	    parent.addView(mobistry = tools.newImage(R.drawable.mobistry, new ReflectiveAction(this, "evMobistry")),
	    			tools.setMargin(Tools.relativeParam(-2, -2,
	    					RelativeLayout.ALIGN_PARENT_BOTTOM, null,
	    					RelativeLayout.ALIGN_PARENT_LEFT  , null,
	    					RelativeLayout.ALIGN_TOP, foot),
	    			5, 1, 0, 0));
	    mobistry.setScaleType(ImageView.ScaleType.FIT_START);
	    tools.setPadding(mobistry, 2);
	}
	
	/**
	 * Mirror of addMobistryLogo in the bottom-right corner, calling evEvlalio.
	 */
	protected void addEvlalioLogo(final RelativeLayout parent) {
	    parent.addView(evlalio = tools.newImage(R.drawable.evlalio, new ReflectiveAction(this, "evEvlalio")),
	    			tools.setMargin(Tools.relativeParam(-2, -2,
	    					RelativeLayout.ALIGN_PARENT_BOTTOM, null,
	    					RelativeLayout.ALIGN_PARENT_RIGHT , null,
	    					RelativeLayout.ALIGN_TOP, foot),
	    			0, 1, 5, 0));
	    evlalio.setScaleType(ImageView.ScaleType.FIT_END);
	    tools.setPadding(evlalio, 2);
	}

	/**
	 * Hook run when the shadow fade ends.
	 */
	protected void animatePanel() {
	}

	/**
	 * Hook run when the icon scale ends.
	 */
	protected void animationDone() {
	}

	/**
	 * Creates the main panel.
	 * @param w the panel width.
	 * @param h the panel height.
	 * @return the created panel ViewGroup.
	 */
	protected abstract ViewGroup createPanel(int w, int h);

	/**
	 * Creates the layout contained in the splash activity view.
	 */
	private View createContent() {
		// Order matters here. The head and foot are added first because the panel, shadow and
		// logos are placed relative to them, and the icon is added before the letters placed
		// beside it. Views added later draw on top. -1 in the size arguments is MATCH_PARENT.
		final RelativeLayout main;
		main = tools.stamp(new RelativeLayout(this));
		main.setAnimationCacheEnabled(true);
		main.setBackgroundColor(UIScheme.viewport);
		
		head = tools.newView(UIScheme.logopane);
		// The head is half the icon tall plus padding, so the icon, added later at the top, hangs
		// below the band.
		final int headHeight = icon.getHeight() / 2 + UIScheme.padding_more;
		main.addView(head,
						Tools.relativeParam(-1, headHeight, RelativeLayout.ALIGN_PARENT_TOP, null)
					);
		
		foot = tools.stamp(new LinearLayout(this));
		foot.setBackgroundColor(UIScheme.logopane);
		int footHeight = (int)Resource.getDimension(R.dimen.foot_height);
		main.addView(foot,
				Tools.relativeParam(-1, footHeight, RelativeLayout.ALIGN_PARENT_BOTTOM, null)
		);
		
		// The panel keeps one padding on each side, e.g. 480 - 2 x 10 = 460.
		final int panelWidth = dim.x - (UIScheme.padding_more << 1);
		// The head and the panel's margins take the icon height and two paddings, e.g.
		// 800 - 100 - 20 - 50 = 630 with an icon height of 100, padding 10 and a foot of 50.
		final int panelHeight = dim.y - icon.getHeight() - (UIScheme.padding_more << 1) - footHeight;
		
		RelativeLayout.LayoutParams params = Tools.relativeParam(
				RelativeLayout.BELOW,				head,
				RelativeLayout.ABOVE,				foot,
				RelativeLayout.ALIGN_PARENT_LEFT,	null,
				RelativeLayout.ALIGN_PARENT_RIGHT,	null);
		
		// Below the head, a top margin of headHeight minus padding puts the panel top at the icon
		// height plus one padding, just under the icon that hangs from the head.
		params.setMargins(UIScheme.padding_more, headHeight - UIScheme.padding_more, UIScheme.padding_more, UIScheme.padding_more);
		panel = createPanel(panelWidth, panelHeight);
		main.addView(panel, params);
		
		shadow = tools.newImage(R.drawable.shadow);
		// The shadow spans the area between head and foot and is added after the panel, so it
		// draws over it.
		main.addView(shadow,
		    			Tools.relativeParam(
		    					RelativeLayout.BELOW,				head,
		    					RelativeLayout.ABOVE,				foot,
		    					RelativeLayout.ALIGN_PARENT_LEFT,	null,
		    					RelativeLayout.ALIGN_PARENT_RIGHT,	null)
		    			);
		((ImageView)shadow).setScaleType(ImageView.ScaleType.FIT_XY);
		
		addMobistryLogo(main);
		addEvlalioLogo(main);
		
		params = Tools.relativeParam(-2, -2, RelativeLayout.ALIGN_PARENT_TOP, null,
		    			RelativeLayout.CENTER_HORIZONTAL, null);
		params.setMargins(0, UIScheme.padding_more - tools.px(5), 0, 0);

	    main.addView(logo = tools.newImage(icon), params);
		
	    main.addView(letterA = tools.newImage(R.drawable.a),
	    		tools.setMargin(Tools.relativeParam(RelativeLayout.RIGHT_OF, logo, RelativeLayout.ALIGN_TOP, head, RelativeLayout.ALIGN_RIGHT, head, RelativeLayout.ALIGN_BOTTOM, head), 7));
	    main.addView(letterM = tools.newImage(R.drawable.m),
	    		tools.setMargin(Tools.relativeParam(RelativeLayout.LEFT_OF, logo, RelativeLayout.ALIGN_TOP, head, RelativeLayout.ALIGN_LEFT, head, RelativeLayout.ALIGN_BOTTOM, head), 7));

		main.setOnClickListener(this);
		return main;
    }
	
	/**
	 * The shadow fades in from midDuration for midDuration, which is 750 to 1500 ms with duration
	 * 1500. Its listener makes its end start the panel animation.
	 */
	protected void createPanelAnimation(final AnimationSet anim) {
		final AlphaAnimation alphaAnim2 = new AlphaAnimation(0.0f, 1.0f);
	    alphaAnim2.setStartOffset(midDuration);
	    alphaAnim2.setDuration(midDuration);
	    alphaAnim2.setInterpolator(new AccelerateInterpolator());
	    shadow.setAnimation(alphaAnim2);
	    alphaAnim2.setAnimationListener(this);
	    anim.addAnimation(alphaAnim2);
	}
}
