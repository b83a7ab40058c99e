package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemedDrawingTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomTheme theme = new CustomThemeService(activity).getCustomTheme();

	private Bitmap draw(android.graphics.drawable.Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void backgroundIsTheFillWithADarkerTopEdge() {
		Bitmap bitmap = draw(new ActivityBackground(activity, theme), 100, 800);
		int fill = activity.getColor(R.color.white_1);
		assertEquals(fill, bitmap.getPixel(50, 400));
		// The gradient covers 20 px of 800: its top line is 25 units darker, below it the fill.
		assertEquals(Color.red(fill) - 25, Color.red(bitmap.getPixel(50, 0)), 2);
		assertEquals(fill, bitmap.getPixel(50, 30));
	}

	@Test
	public void processingAnimationPulsesWhiteDotsOnADarkPanel() {
		ProcessingDialogAnimationDrawable animation = new ProcessingDialogAnimationDrawable(activity, theme);
		Bitmap first = draw(animation, 400, 400);
		// The middle dot is white whatever the theme colour; the panel beside it is 70% black.
		assertEquals(Color.WHITE, first.getPixel(200, 200));
		assertEquals(179, Color.alpha(first.getPixel(200, 200 - 30)));
		assertEquals(Color.TRANSPARENT, first.getPixel(5, 5));
		// The first dot grows at the next draws from 7 to 11 dp: a point 9 dp left of its centre
		// turns white.
		int x = (int) (200 - UMovUtils.convertDpToPixel(activity, 11) * 2.4f - UMovUtils.convertDpToPixel(activity, 9));
		assertNotEquals(Color.WHITE, first.getPixel(x, 200));
		draw(animation, 400, 400);
		assertEquals(Color.WHITE, draw(animation, 400, 400).getPixel(x, 200));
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
		assertTrue(reports.get(reports.size() - 1));

		textView.setVisibility(View.GONE);
		assertEquals(false, reports.get(reports.size() - 1));
		textView.setVisibility(View.VISIBLE);
		assertEquals(true, reports.get(reports.size() - 1));
		parent.removeView(textView);
		assertEquals(false, reports.get(reports.size() - 1));
	}
}
