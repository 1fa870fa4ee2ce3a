package com.evlalio.alasmaa;

import android.graphics.Typeface;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlalio.android.ReflectiveAction;
import com.evlalio.android.Resource;
import com.evlalio.android.Tools;

public class About extends IntroBase
{

	/**
	 * Tools helper bound to this activity; it creates the text, spacer and scroll views and
	 * applies padding and margins.
	 */
	private final Tools T = new Tools(this);


	public About()
	{
		super(1300);
	}


	//============================ Content Generator Methods =============================

	private View createAppTitle()
	{
		// Spacing and shadow values: n=7, l=1, r=3, sh=2. The title gets a black shadow of radius
		// 2 offset by 1,1 and padding 7,2,3,10. The version gets a shadow of radius 3 and padding
		// 1,2,7,10.
		int n = 7, l = 1, r = 3, sh = n-5;

		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Baseline alignment keeps the large title and the smaller version on one text baseline
		// rather than aligning their tops.
		row.setBaselineAligned(true);

		TextView title = createText( getString(R.string.app_name), UIScheme.textLarge, UIScheme.green, Typeface.BOLD),
		         ver = createText( Resource.getVersionName(), UIScheme.textNormal, UIScheme.dkgreen, Typeface.NORMAL);
		title.getPaint().setShadowLayer(sh, l, l, 0xff000000);
		T.setPadding(title, n, r-1, r, n+3);
		ver.getPaint().setShadowLayer(r, l, l, 0xff000000);
		T.setPadding(ver, l, r-1, n, n+3);

		row.addView( title );
		row.addView( ver );
		return row;
	}


	private TextView createCredit( String name )
	{
		return createText(name, UIScheme.textNormal, UIScheme.ltgray, Typeface.NORMAL);
	}


	private View createFinePrint()
	{
		LinearLayout lg = new LinearLayout(this);
		lg.setGravity(Gravity.FILL_HORIZONTAL);
		lg.setOrientation(LinearLayout.HORIZONTAL);
		lg.setBaselineAligned(true);

		TextView site  = createText("www.publisher.example",    UIScheme.textTiny, UIScheme.gray, Typeface.NORMAL),
		         cr    = createText("Copyright \u00A9 2012", UIScheme.textTiny, UIScheme.gray, Typeface.NORMAL);
		site.setGravity(Gravity.LEFT);
		cr.setGravity(Gravity.RIGHT);

		// Only the site text reacts to taps; ReflectiveAction is given this activity and the name
		// evAlSajdah to invoke.
		site.setOnClickListener( new ReflectiveAction(this, "evAlSajdah") );

		LinearLayout.LayoutParams p = Tools.linearParam(1);
		lg.addView( site, p );
		lg.addView( cr, p );

		return lg;
	}


	private TextView createLink( String html )
	{
		TextView link = createText(null, UIScheme.textMedium, UIScheme.btgray, Typeface.NORMAL);
		// The mask has to be set before setText, because TextView applies auto-linking when text
		// is set.
		link.setAutoLinkMask( Linkify.ALL );
		link.setText( Html.fromHtml( html ) );
		link.setLinkTextColor( UIScheme.gray );
		return link;
	}


	private TextView createText( String s, int fontSize, int color, int style )
	{
		// s may be null: createLink passes null and sets the text afterwards.
		TextView txt = T.newText( s );
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize( fontSize );
		txt.setTextColor( color );
		txt.setTypeface( UIScheme.font, style );
		return txt;
	}


	private TextView createTitle( String s )
	{
		return createText( s, UIScheme.textSmall, UIScheme.gray, Typeface.ITALIC );
	}


	//============================ IntroBase Overridden Methods =============================

	@Override
	protected ViewGroup createPanel(int width, int height)
	{
		// Children are added in display order: title row, heading and credit pairs, a fixed gap,
		// two link lines, a filler, then the footer.
		LinearLayout p = T.stamp(new LinearLayout( this ));
		p.setAnimationCacheEnabled( true );
		p.setOrientation( LinearLayout.VERTICAL );
		p.setGravity( Gravity.FILL );
		T.setPadding( p, 5 );

		p.addView( createAppTitle() );

		// big is shared by headings, links and the footer, and titles by the credit names; they
		// differ only in their margin values, 5 in the second slot versus 7 in the fourth.
		LinearLayout.LayoutParams big = T.setMargin( Tools.linearParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ), 0, 5, 0, 0 ),
				                   titles = T.setMargin( Tools.linearParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ), 0, 0, 0, 7 );

		p.addView( createTitle("App Developer"), big );
		p.addView( createCredit("Jordan Sample"), titles );
		p.addView( createTitle("Graphics & Animations"), big );
		p.addView( createCredit("Casey Example"), titles );
		p.addView( T.newView(), Tools.linearParam(LinearLayout.LayoutParams.MATCH_PARENT, T.px(7)) );
		p.addView( createLink("Calligraphy theme by theme-artist.example"), big );
		p.addView( createLink("Splash painting by Morgan Placeholder"), big );

		// Filler given linearParam(1) between the links and the footer; setFillViewport(true)
		// below stretches the stack to at least the screen height, which leaves room for the
		// filler when the content is short.
		p.addView( T.newView(), Tools.linearParam(1));
		p.addView( createFinePrint(), big );

		ScrollView scroll = T.newScroll(p);
		scroll.setFillViewport(true);
		return scroll;
	}


	@Override
	protected void createPanelAnimation(AnimationSet set)
	{
		// Calling super first keeps the base class's animations in the set before the fade joins
		// them.
		super.createPanelAnimation( set );

		AlphaAnimation anim = new AlphaAnimation(0, 1);
		// The fade waits one duration, then lasts one duration; with a duration of 1300 it runs
		// from 1300 ms to 2600 ms.
		anim.setStartOffset( duration );
		anim.setDuration( duration );
		anim.setInterpolator( new DecelerateInterpolator() );
		panel.setAnimation( anim );
		set.addAnimation( anim );

	}


}
