/*
 * Draws the popup keyboard of extra keys as its parent class does, then paints the gif held
 * statically in LedKeyboardView over it. It invalidates after each draw, so it redraws every frame
 * while that gif exists.
 */
package org.valtemex.boardpro.appkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import org.valtemex.boardpro.inputmethod.keyboard.MoreKeysKeyboardView;

public final class LedMoreKeysKeyboardView extends MoreKeysKeyboardView {
	public LedMoreKeysKeyboardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LedMoreKeysKeyboardView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (isInEditMode() || LedKeyboardView.mGifDrawable == null) {
				return;
			}
			LedKeyboardView.mGifDrawable.draw(canvas);
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A transparent background set after inflation lets what lies behind the popup show
		// through, replacing whatever background was inflated.
		setBackgroundColor(Color.TRANSPARENT);
	}
}
