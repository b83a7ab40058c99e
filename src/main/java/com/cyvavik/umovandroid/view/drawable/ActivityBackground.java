/*
 * Paints an opaque screen background. It fills a solid color from R.color.white_1, then draws a
 * thin vertical gradient across the top that fades from a darker shade into that color.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.ColorUtils;

public class ActivityBackground extends Drawable {

	private int backgroundColor;
	private GradientDrawable shadow;

	public ActivityBackground(Context context, CustomTheme customTheme) {
		this.backgroundColor = context.getResources().getColor(R.color.white_1);

		// The gradient starts from the background color with -25 passed to
		// ColorUtils.addBrightnessToColor.
		int shadowColor = ColorUtils.addBrightnessToColor(-25, backgroundColor);

		this.shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				shadowColor, this.backgroundColor });
	}

	/**
	 * Alpha and color filter requests are ignored, and getOpacity always reports OPAQUE.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);

		Rect bounds = getBounds();
		
		// The shadow band is 2.5% of the bounds' height, truncated. For example, a bounds 1000 px
		// high gives a 25 px band from the top edge.
		shadow.setBounds(0, 0, bounds.right, (int) (bounds.height()*0.025));

		shadow.draw(canvas);
	}
}
