package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.cyvavik.smartmobile.R;

/**
 * Icons drawn once into bitmaps and kept for the whole process, so lists and maps do not decode
 * them again.
 */
public class BitmapStaticIcons {

	private static Bitmap newLocationIcon;
	private static Bitmap newTaskIcon;

	public static void loadBitmapIcons(Context context) {
		newLocationIcon = toBitmap(context, R.drawable.new_location);
		newTaskIcon = toBitmap(context, R.drawable.new_task);
	}

	private static Bitmap toBitmap(Context context, int drawableId) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		int size = UMovUtils.convertDpToPixel(context, 24);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
