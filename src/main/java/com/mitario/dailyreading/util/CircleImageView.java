/*
 * Draws its image clipped to a circle with an optional ring. onDraw first renders the normal
 * ImageView output into an offscreen bitmap. It then paints that bitmap through a shader as a
 * filled circle and strokes a border ring around it.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mitario.dailyreading.R;

/**
 * 圆形头像: draws its image cut to a circle, with a ring of border_width in border_color
 * (attrs CircularImage).
 */
public class CircleImageView extends ImageView {
	private final int borderWidth;
	private final int borderColor;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
		// Border width defaults to 0 pixels, which draws no ring, and border color defaults to
		// white.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircularImage_border_width, 0);
		borderColor = a.getColor(R.styleable.CircularImage_border_color, Color.WHITE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without an image or at zero size, since createBitmap rejects a zero
		// width or height.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The image is first drawn as a plain ImageView would draw it, then painted into the circle.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(bitmap));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Example: a 100x80 view with borderWidth 4 gives radius 40. The image circle has radius
		// 36, and the ring is stroked at radius 38, so its 4px stroke spans 36 to 40, touching the
		// image and staying inside the view.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth, paint);
		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(borderWidth);
			border.setColor(borderColor);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, border);
		}
	}
}
