/*
 * Holds the position and size step of one dot in the processing animation and draws that dot as a
 * filled white circle. The owning drawable sets x, y and size on each frame before calling draw.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.UMovUtils;

public class ProcessingDialogAnimationDetail {

	/**
	 * The size steps from SIZE_SMALL (2) to SIZE_BIG (4). getRadius turns a step into SIZE_SHIFFT
	 * + 2 × size dp, which gives 7 dp for small and 11 dp for big.
	 */
	public static final int		SIZE_SHIFFT	= 3;
	public static final int		SIZE_SMALL	= 2;
	public static final int		SIZE_BIG	= SIZE_SMALL * 2;

	private float				x;
	private float				y;

	private int					size		= SIZE_SMALL;

	private Activity			activity;

	public ProcessingDialogAnimationDetail(Activity activity) {
		this.activity = activity;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getX() {
		return x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	private int getRadius() {
		return UMovUtils.convertDpToPixel(activity, SIZE_SHIFFT + (size * 2));
	}

	/**
	 * The paint is shared with the owning drawable and is reconfigured on every call, so its
	 * earlier state does not affect the circle.
	 */
	public void draw(Canvas canvas, Paint paint, CustomTheme customTheme) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(customTheme.getComponentsPrimaryColor());
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);

		canvas.drawCircle(getX(), getY(), getRadius(), paint);
	}

}
