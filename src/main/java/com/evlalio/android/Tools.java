/*
 * Builds views and layout params in code for one context. The instance methods create views
 * through stamp, which gives each a fresh id, and convert dp to pixels with the context's display
 * metrics. The static methods build LinearLayout and RelativeLayout params, where each longer
 * relativeParam overload calls a shorter one and then adds one more rule through addRule, so
 * anchors are referenced by the ids stamp assigned.
 */
package com.evlalio.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Makes views and layout params in code. Views made here carry a unique id, so RelativeLayout
 * rules can anchor on them.
 */
public class Tools
{

	private final Context ctx;


	public Tools( Context ctx )
	{
		this.ctx = ctx;
	}


	//============================ Views =============================

	public <V extends View> V stamp( V view )
	{
		// The new id replaces any id the view already had; generateViewId yields values that do
		// not clash with the ids in R.
		view.setId( View.generateViewId() );
		return view;
	}


	public View newView()
	{
		return stamp( new View( ctx ) );
	}


	public View newView( int color )
	{
		View v = newView();
		v.setBackgroundColor( color );
		return v;
	}


	public ImageView newImage( int res )
	{
		ImageView v = stamp( new ImageView( ctx ) );
		v.setImageResource( res );
		return v;
	}


	public ImageView newImage( int res, View.OnClickListener listener )
	{
		ImageView v = newImage( res );
		v.setOnClickListener( listener );
		return v;
	}


	public ImageView newImage( Bitmap bitmap )
	{
		ImageView v = stamp( new ImageView( ctx ) );
		v.setImageBitmap( bitmap );
		return v;
	}


	public ImageButton newImageButton( int res, View.OnClickListener listener )
	{
		ImageButton b = stamp( new ImageButton( ctx ) );
		b.setImageResource( res );
		b.setOnClickListener( listener );
		return b;
	}


	public TextView newText( String text )
	{
		TextView t = stamp( new TextView( ctx ) );
		t.setText( text );
		return t;
	}


	public ScrollView newScroll( View content )
	{
		ScrollView s = stamp( new ScrollView( ctx ) );
		s.addView( content );
		return s;
	}


	//============================ Sizes =============================

	public int px( int dp )
	{
		// applyDimension multiplies by the display density and round gives the nearest pixel: at
		// density 1.5, 10 dp becomes 15 px and 3 dp becomes 4.5, rounded to 5.
		return Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics() ) );
	}


	public void setPadding( View v, int all )
	{
		v.setPadding( all, all, all, all );
	}


	public void setPadding( View v, int left, int top, int right, int bottom )
	{
		v.setPadding( left, top, right, bottom );
	}


	/**
	 * Returns the same params object it was given, so the call can sit inside a constructor
	 * argument or a chain.
	 */
	public <P extends ViewGroup.MarginLayoutParams> P setMargin( P params, int all )
	{
		return setMargin( params, all, all, all, all );
	}


	public <P extends ViewGroup.MarginLayoutParams> P setMargin( P params, int left, int top, int right, int bottom )
	{
		params.setMargins( left, top, right, bottom );
		return params;
	}


	//============================ Layout Params =============================

	public static LinearLayout.LayoutParams linearParam( float weight )
	{
		// Fills the parent's width and wraps the height; the weight then shares the layout's spare
		// room along its orientation among weighted children.
		return linearParam( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight );
	}


	public static LinearLayout.LayoutParams linearParam( int width, int height )
	{
		return new LinearLayout.LayoutParams( width, height );
	}


	public static LinearLayout.LayoutParams linearParam( int width, int height, float weight )
	{
		return new LinearLayout.LayoutParams( width, height, weight );
	}


	public static RelativeLayout.LayoutParams relativeParam( int width, int height )
	{
		return new RelativeLayout.LayoutParams( width, height );
	}


	/**
	 * Each rule comes with its anchor view, or null for a rule without anchor.
	 */
	public static RelativeLayout.LayoutParams relativeParam( int width, int height, int rule, View anchor )
	{
		return addRule( relativeParam( width, height ), rule, anchor );
	}


	public static RelativeLayout.LayoutParams relativeParam( int width, int height, int rule1, View anchor1, int rule2, View anchor2 )
	{
		// Rules are added in argument order; a later rule with the same verb replaces the anchor
		// the earlier one set.
		return addRule( relativeParam( width, height, rule1, anchor1 ), rule2, anchor2 );
	}


	public static RelativeLayout.LayoutParams relativeParam( int width, int height, int rule1, View anchor1, int rule2, View anchor2, int rule3, View anchor3 )
	{
		return addRule( relativeParam( width, height, rule1, anchor1, rule2, anchor2 ), rule3, anchor3 );
	}


	/**
	 * Forms without a size wrap their content.
	 */
	public static RelativeLayout.LayoutParams relativeParam( int rule1, View anchor1, int rule2, View anchor2 )
	{
		return relativeParam( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, rule1, anchor1, rule2, anchor2 );
	}


	public static RelativeLayout.LayoutParams relativeParam( int rule1, View anchor1, int rule2, View anchor2, int rule3, View anchor3, int rule4, View anchor4 )
	{
		return addRule( relativeParam( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, rule1, anchor1, rule2, anchor2, rule3, anchor3 ), rule4, anchor4 );
	}


	private static RelativeLayout.LayoutParams addRule( RelativeLayout.LayoutParams params, int rule, View anchor )
	{
		// A null anchor takes the one-argument addRule, meant for rules such as ALIGN_PARENT_TOP
		// that need no sibling; otherwise the anchor's id is used, so the anchor must already
		// carry an id, as stamped views do.
		if (anchor == null)
			params.addRule( rule );
		else
			params.addRule( rule, anchor.getId() );
		return params;
	}


}
