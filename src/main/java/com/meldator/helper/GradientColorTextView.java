/*
 * Draws its own text centred in the view and filled with a horizontal two-colour linear gradient
 * that spans the measured width. The shader is rebuilt on every draw.
 */
package com.meldator.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientColorTextView extends TextView {

	private int viewWidth = 0;
	private Paint paint;
	private LinearGradient linearGradient;
	/**
	 * Reused on each draw to receive the pixel bounds of the current text.
	 */
	private Rect textBound = new Rect();

	public GradientColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		viewWidth = this.getMeasuredWidth();
		paint = this.getPaint();
		String textString = this.getText().toString();
		paint.getTextBounds(textString, 0, textString.length(), textBound);

		linearGradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{0xFF9733EE, 0xFF08D2F9},
				null, Shader.TileMode.CLAMP);

		paint.setShader(linearGradient);

		// The left edge is half the spare width: a 400-wide view with 120-wide text gives x = 140.
		// The baseline sits half the text height below the centre.
		canvas.drawText(textString, this.getMeasuredWidth() / 2 - textBound.width() / 2,
				this.getMeasuredHeight() / 2 + textBound.height() / 2, paint);
	}

}
