/*
 * Draws a looping processing indicator: a translucent black rounded panel at the canvas centre
 * with three white dots in a row, which swell one after another. The AnimationDrawable frames are
 * empty. The overridden draw paints everything and then advances a counter that picks the growing
 * dot, so the pattern moves one step per draw call rather than per elapsed time.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessingDialogAnimationDrawable extends AnimationDrawable {

	/**
	 * Three dots, created on first draw. lastAnimationIndex points at the growing dot; values from
	 * 3 up to 8 mean a pause in which no dot grows.
	 */
	private List<ProcessingDialogAnimationDetail>	animationFrameDetails;
	private int										lastAnimationIndex;

	private CustomTheme								customTheme;
	private Activity								activity;

	public ProcessingDialogAnimationDrawable(Activity activity, CustomTheme customTheme) {
		this.activity = activity;
		this.customTheme = customTheme;

		// Looping is kept on so the frame cycle never stops.
		this.setOneShot(false);

		Drawable drawable = new Drawable() {

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}

			@Override
			public void draw(Canvas canvas) {

			}
		};

		// Both frames are the same empty drawable of 75 ms each; they paint nothing, because draw
		// is overridden.
		this.addFrame(drawable, 75);
		this.addFrame(drawable, 75);
	}

	/**
	 * Lazily builds the three dots; the canvas argument is not read. Position updating indexes 0
	 * to 2, so the list must hold at least three.
	 */
	private List<ProcessingDialogAnimationDetail> getAnimationFrameDetails(Canvas canvas) {
		if (animationFrameDetails == null) {
			animationFrameDetails = new ArrayList<ProcessingDialogAnimationDetail>();
			for (int i = 0; i < 3; i++) {
				animationFrameDetails.add(new ProcessingDialogAnimationDetail(activity));
			}
		}
		return animationFrameDetails;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint paint = new Paint();

		this.drawBackground(canvas, paint);
		this.drawAnimationFrameBackground(canvas, paint);
		this.drawAnimationFrameDetails(canvas, paint, customTheme, getAnimationFrameDetails(canvas));
		// Advancing after painting means the sizes drawn in this call were set by the previous
		// call.
		this.increaseAnimation(getAnimationFrameDetails(canvas));

	}

	private void drawBackground(Canvas canvas, Paint paint) {
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
	}

	private void drawAnimationFrameBackground(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.BLACK);
		paint.setAlpha(179); // 70%

		// One unit is 11 dp. The panel is 14 by 8 units (154 by 88 dp), centred on the canvas,
		// with 5 px corner radii.
		int oneUnit = UMovUtils.convertDpToPixel(activity, 11);

		int x = (canvas.getWidth() / 2) - ((oneUnit * 14) / 2);
		int y = (canvas.getHeight() / 2) - ((oneUnit * 8) / 2);

		RectF rectF = new RectF(x, y, (canvas.getWidth() / 2) + ((oneUnit * 14) / 2), (canvas.getHeight() / 2)
				+ ((oneUnit * 8) / 2));

		canvas.drawRoundRect(rectF, 5, 5, paint);
	}

	private void drawAnimationFrameDetails(Canvas canvas, Paint paint, CustomTheme customTheme,
			List<ProcessingDialogAnimationDetail> processingDialogAnimationDetails) {
		this.updateAnimationFrameDetailsPosition(canvas, processingDialogAnimationDetails);

		for (ProcessingDialogAnimationDetail processingDialogAnimationDetail : processingDialogAnimationDetails) {
			processingDialogAnimationDetail.draw(canvas, paint, customTheme);
		}

	}

	private void updateAnimationFrameDetailsPosition(Canvas canvas,
			List<ProcessingDialogAnimationDetail> processingDialogAnimationDetails) {
		// All dots sit on the horizontal centre line, with the outer two 2.4 units (26.4 dp) to
		// the left and right of the middle one.
		float shiffit = UMovUtils.convertDpToPixel(activity, 11) * 2.4f;
		processingDialogAnimationDetails.get(0).setX((canvas.getWidth() / 2) - shiffit);
		processingDialogAnimationDetails.get(0).setY(canvas.getHeight() / 2);

		processingDialogAnimationDetails.get(1).setX((canvas.getWidth() / 2));
		processingDialogAnimationDetails.get(1).setY(canvas.getHeight() / 2);

		processingDialogAnimationDetails.get(2).setX((canvas.getWidth() / 2) + shiffit);
		processingDialogAnimationDetails.get(2).setY(canvas.getHeight() / 2);
	}

	/**
	 * Each call grows the dot at lastAnimationIndex by one step and resets the others to small.
	 * When that dot is already big, the index moves on, and the next dot starts growing in the
	 * same pass while the big one stays big for that frame. Trace: dot 0 is drawn at 2, 3 and 4,
	 * then dots 1 and 2 follow the same way.
	 */
	private void increaseAnimation(List<ProcessingDialogAnimationDetail> processingDialogAnimationDetails) {
		for (int i = 0; i < processingDialogAnimationDetails.size(); i++) {
			if (i == lastAnimationIndex && processingDialogAnimationDetails.get(i).getSize() != ProcessingDialogAnimationDetail.SIZE_BIG) {
				processingDialogAnimationDetails.get(i).setSize(processingDialogAnimationDetails.get(i).getSize() + 1);
			} else if (i == lastAnimationIndex && processingDialogAnimationDetails.get(i).getSize() == ProcessingDialogAnimationDetail.SIZE_BIG) {
				lastAnimationIndex++;
			} else {
				processingDialogAnimationDetails.get(i).setSize(ProcessingDialogAnimationDetail.SIZE_SMALL);
			}
		}
		// Once past the last dot, the index climbs one per call while every dot is reset to small.
		// After dot 2 it jumps from 3 to 4 in the same call.
		if (lastAnimationIndex >= processingDialogAnimationDetails.size()) {
			lastAnimationIndex++;
		}
		// The wrap value is the dot count + 6 = 9, so five calls with all dots small pass before
		// dot 0 grows again.
		if (lastAnimationIndex == (processingDialogAnimationDetails.size() + 6)) {
			lastAnimationIndex = 0;
		}
	}

	/**
	 * Alpha and color filter requests are ignored, and getOpacity returns 0, which is
	 * PixelFormat.UNKNOWN.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

}
