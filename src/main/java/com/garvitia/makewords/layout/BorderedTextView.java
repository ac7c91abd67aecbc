/*
 * Draws its text twice on each draw: first a wide stroke in the outline color, then a normal fill
 * in the text color on top of it, so only the part of the stroke outside the glyphs stays visible
 * as a border.
 */
package com.garvitia.makewords.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvitia.makewords.R;

/**
 * {@link TextView} that draws an outline with a specified color around the text.
 */
public class BorderedTextView extends TextView {
	
	private static final int DEFAULT_BORDER_WIDTH = 10;
	private static final int DEFAULT_BORDER_COLOR_RES = R.color.orange700;
	
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	/**
	 * Read after the superclass constructor has applied XML and style attributes. onDraw resets
	 * the text to this color on every draw, so it is the fill color that is always shown.
	 */
	private int mTextColor = getTextColors().getDefaultColor();
	private int mOutlineColor = getResources().getColor(DEFAULT_BORDER_COLOR_RES);
	

	public BorderedTextView(Context context) {
		this(context, null);
	}

	public BorderedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Takes a color resource id, not a color value. Nothing is invalidated here, so the change
	 * appears at the next draw.
	 */
	public void setBorderColor(int colorRes) {
		mOutlineColor = getResources().getColor(colorRes);
	}
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		// Draw outline.
		setTextColor(mOutlineColor);
		// A stroke straddles the glyph edge, so about half of the 10 px width shows outside the
		// letters.
		getPaint().setStrokeWidth(mBorderWidth);
		getPaint().setStyle(Paint.Style.STROKE);
		super.onDraw(pCanvas);
		
		// Draw text.
		setTextColor(mTextColor);
		getPaint().setStrokeWidth(0);
		getPaint().setStyle(Paint.Style.FILL);
		super.onDraw(pCanvas);
	}
}
