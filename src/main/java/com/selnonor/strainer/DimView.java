/*
 * Childless view that fills its whole canvas with one static Paint shared with DimService and
 * MainActivity. Changing that paint and invalidating the view recolours or re-dims the overlay.
 */
package com.selnonor.strainer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

public class DimView extends ViewGroup {

	public static Paint paint;

	public DimView(Context context, int alphaValue) {
		super(context);
		// A ViewGroup skips onDraw by default, so without this the overlay would draw nothing.
		setWillNotDraw(false);
		// Replaces the shared paint, which drops any colour set on the previous one.
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alphaValue);
	}

	public static Paint getPaintObject() {
		// Created lazily so callers can set a colour before any view exists.
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
		}
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
				paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}
}
