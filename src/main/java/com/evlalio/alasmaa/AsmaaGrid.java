/*
 * Shows all names as an icon grid whose columns are mirrored within each row, with a flip button
 * in the top-right corner. Tapping a name sets it as the model's selection and then runs the flip
 * command on the context. The grid may have one cell past the names, which shows no icon and
 * ignores taps.
 */
package com.evlalio.alasmaa;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlalio.android.Command;
import com.evlalio.android.ReflectiveAction;
import com.evlalio.android.Tools;

public class AsmaaGrid extends RelativeLayout implements ThemeListener, AdapterView.OnItemClickListener
{
	/**
	 * One cell is added when 99 does not divide evenly by the column count: 4 columns give 100
	 * cells in 25 rows, while 3 columns keep 99.
	 */
	private static final int COUNT = 99 % Constants.GRID_COLS != 0?100:99;
	private final Tools T = new Tools( getContext() );
	private Model model = Model.getInstance();
	private final Command FLIP_CMD = new ReflectiveAction(getContext(), "evFlip");


	public class TileAdapter extends BaseAdapter
	{

		private final int size;


		public TileAdapter(int columnWidth)
		{
			// Tiles never exceed the icon size, even when columns are wider.
			size = Math.min(columnWidth, UIScheme.iconSize);
		}


		@Override
		public int getCount()
		{
			return COUNT;
		}


		@Override
		public Drawable getItem(int position)
		{
			int idx = inverse(position);
			// The extra cell maps to an index of 99 or more and gets no drawable.
			return idx < Constants.NAME_COUNT ? model.getIcon(idx) : null;
		}


		@Override
		public long getItemId(int position)
		{
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView v;
			if (convertView == null)
			{
				v = new ImageView(getContext());
				v.setLayoutParams(new AbsListView.LayoutParams(size, size));
				v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				v.setPadding(UIScheme.padding, UIScheme.padding, UIScheme.padding, UIScheme.padding);
			}
			else
				v = (ImageView) convertView;

			v.setImageDrawable(getItem(position));
			return v;
		}
	}


	public AsmaaGrid(Context ctx)
	{
		super( ctx );
	}


	// mirrors the column within each row
	private static int inverse(int position)
	{
		// % binds before <<, so the column offset is doubled before it is subtracted. With 4
		// columns, position 0 becomes 3, position 3 becomes 0, and position 5 becomes 6.
		return position - (position % Constants.GRID_COLS << 1) + Constants.GRID_COLS - 1;
	}


	//============================ Content Generator Methods =============================

	public AsmaaGrid createContent(int newWidth, int newHeight)
	{
		GridView grid = new GridView( getContext() );
		grid.setBackgroundResource(R.drawable.bg_black);

		// Width left after one icon gap per column and padding on both sides, split per column and
		// capped at gridSize. For example, 480 wide with 4 columns, gap 10 and padding 5 gives
		// (480-40-10)/4 = 107.
		int colWidth = Math.min(UIScheme.gridSize, (newWidth - Constants.GRID_COLS * UIScheme.iconGap - (UIScheme.padding << 1)) / Constants.GRID_COLS);
		grid.setAdapter(new TileAdapter(colWidth));
		grid.setColumnWidth( colWidth );
		// When colWidth is at least iconSize, tiles are iconSize tall, so each row steps down
		// colWidth plus iconGap.
		grid.setVerticalSpacing( colWidth+UIScheme.iconGap-UIScheme.iconSize );
		grid.setStretchMode( GridView.STRETCH_SPACING_UNIFORM );
		grid.setNumColumns( Constants.GRID_COLS );
		grid.setSelector( R.drawable.blank );
		grid.setOnItemClickListener( this );

		RelativeLayout.LayoutParams lp = Tools.relativeParam( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		lp.setMargins(UIScheme.padding, UIScheme.padding, UIScheme.padding, UIScheme.padding);
		addView( grid, lp );
		addView( T.newImage( R.drawable.view, FLIP_CMD ), Tools.relativeParam( RelativeLayout.ALIGN_PARENT_TOP, null, RelativeLayout.ALIGN_PARENT_RIGHT, null ) );

		model.addListener( this );
		return this;
	}


	//============================ Overridden Methods =============================

	@Override
	public void itemSelected(int newIndex) {}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		int idx = inverse(position);
		// Taps that map past the last name are ignored; for a valid tap the selection is set
		// before the flip command runs.
		if ( idx >= 0 && idx < Constants.NAME_COUNT)
		{
			model.setSelection(idx);
			FLIP_CMD.execute();
		}
	}


	@Override
	public void themeChanged(Theme newTheme) { }


}
