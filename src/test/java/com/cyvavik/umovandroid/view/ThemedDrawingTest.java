/*
 * Checks what the themed drawables paint by drawing them onto a RecordingCanvas that turns each
 * supported draw call into a short string. It also checks that TextViewWithActivationCallback
 * tells its listener when it becomes shown or hidden. The activity and its custom theme are built
 * as instance fields, so JUnit gives each test fresh ones.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.drawable.ActivityBackground;
import com.cyvavik.umovandroid.view.drawable.ProcessingDialogAnimationDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemedDrawingTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomTheme theme = new CustomThemeService(activity).getCustomTheme();

	/** Records what a drawable draws: "color c", "rect l,t,r,b c", "roundRect rgb alpha a", "circle x r c". */
	private static class RecordingCanvas extends Canvas {
		final List<String> drawn = new ArrayList<String>();
		private final int width, height;

		RecordingCanvas(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override public int getWidth() { return width; }
		@Override public int getHeight() { return height; }
		@Override public void drawColor(int color) { drawn.add("color " + color); }
		@Override public void drawRect(float l, float t, float r, float b, Paint paint) { drawn.add("rect " + (int) l + "," + (int) t + "," + (int) r + "," + (int) b + " " + paint.getColor()); }
		@Override public void drawRect(RectF rect, Paint paint) { drawRect(rect.left, rect.top, rect.right, rect.bottom, paint); }
		/**
		 * Records the colour without its alpha bits and the alpha on its own. "0 alpha 179"
		 * therefore means black at 179 of 255, about 70%.
		 */
		@Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { drawn.add("roundRect " + (paint.getColor() & 0xFFFFFF) + " alpha " + paint.getAlpha()); }
		@Override public void drawCircle(float x, float y, float radius, Paint paint) { drawn.add("circle " + (int) x + " " + (int) radius + " " + paint.getColor()); }
	}

	/**
	 * Bounds are set before drawing so the drawable lays itself out over the same size the canvas
	 * reports.
	 */
	private List<String> draw(android.graphics.drawable.Drawable drawable, int width, int height) {
		RecordingCanvas canvas = new RecordingCanvas(width, height);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return canvas.drawn;
	}

	@Test
	public void backgroundIsTheFillWithADarkerTopEdge() {
		List<String> drawn = draw(new ActivityBackground(activity, theme), 100, 800);
		// The fill, then the gradient over the top 2.5% (20 px of 800).
		assertEquals("color " + activity.getColor(R.color.white_1), drawn.get(0));
		assertTrue(drawn.get(1), drawn.get(1).startsWith("rect 0,0,100,20 "));
	}

	@Test
	public void processingAnimationPulsesWhiteDotsOnADarkPanel() {
		ProcessingDialogAnimationDrawable animation = new ProcessingDialogAnimationDrawable(activity, theme);
		List<String> first = draw(animation, 400, 400);
		// A transparent background, a 70% black panel, then three white dots around the centre.
		assertEquals("rect 0,0,400,400 " + Color.TRANSPARENT, first.get(0));
		assertEquals("roundRect 0 alpha 179", first.get(1));
		// The first dot's centre x is the canvas centre 200 minus 2.4 times 11 dp in pixels,
		// truncated. At a density of 1 that is 200 - 26.4 = 173.6, recorded as 173.
		int shift = (int) (200 - UMovUtils.convertDpToPixel(activity, 11) * 2.4f);
		assertTrue(first.get(2), first.get(2).startsWith("circle " + shift + " ") && first.get(2).endsWith(" " + Color.WHITE));
		assertTrue(first.get(3), first.get(3).startsWith("circle 200 "));
		assertEquals(5, first.size());
		// Each draw moves the animation on: the first dot is drawn bigger at a later draw.
		int radius = Integer.parseInt(first.get(2).split(" ")[2]);
		// This draw is discarded and only moves the animation on one more step before the radius
		// is compared.
		draw(animation, 400, 400);
		int later = Integer.parseInt(draw(animation, 400, 400).get(2).split(" ")[2]);
		assertTrue(radius + " -> " + later, later > radius);
	}

	@Test
	public void textViewReportsWhenShownOrHidden() {
		final List<Boolean> reports = new ArrayList<Boolean>();
		TextViewWithActivationCallback textView = new TextViewWithActivationCallback(activity);
		textView.setActivationListener(new TextViewWithActivationCallback.TextViewActivationListener() {
			@Override
			public void textViewActivationChanged(AppCompatTextView view, boolean viewActivated) {
				reports.add(viewActivated);
			}
		});
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		parent.addView(textView);
		// Attaching the view to a parent that is already on screen must end with a true report.
		assertTrue(reports.get(reports.size() - 1));

		textView.setVisibility(View.GONE);
		assertEquals(false, reports.get(reports.size() - 1));
		textView.setVisibility(View.VISIBLE);
		assertEquals(true, reports.get(reports.size() - 1));
		parent.removeView(textView);
		assertEquals(false, reports.get(reports.size() - 1));
	}
}
