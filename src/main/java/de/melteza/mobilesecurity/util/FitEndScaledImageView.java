package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Dieses Widget funktioniert wie ein ImageView, allerdings wird das Bild so skaliert, dass die Bildbreite / -höhe
 * und der View passen.
 *
 * Das ist anders als bei dem standardmäßigen ScaleType.FIT_END.
 */
public class FitEndScaledImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private boolean hasFrame = false;

	public FitEndScaledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Matrix scaling is required so that the image matrix set in initMatrix takes effect.
		setScaleType(ScaleType.MATRIX);
	}

	public FitEndScaledImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setScaleType(ScaleType.MATRIX);
	}

	public FitEndScaledImageView(Context context) {
		this(context, null, 0);
		setScaleType(ScaleType.MATRIX);
	}


	private void initMatrix(int width, int height) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}

		// A drawable with intrinsic size -1 (for example a solid colour) produces negative scales
		// here.
		float scaleX = (float) width / d.getIntrinsicWidth();
		float scaleY = (float) height / d.getIntrinsicHeight();

		// The larger factor is used, so the image fills the view and is aligned to the right or
		// bottom edge; overflow is cropped at the top or left. For a 100x50 image in a 200x200
		// view, scale 4 gives 400x200, shifted left by 200.
		if (scaleX > scaleY) {
			// Wir füllen die x an, aber müssen die y verschieben:
			matrix.setScale(scaleX, scaleX, 0, 0);
			matrix.postTranslate(0, height - scaleX * d.getIntrinsicHeight());
		}
		else {
			// Wir füllen die y an, aber müssen die x verschieben:
			matrix.setScale(scaleY, scaleY, 0, 0);
			matrix.postTranslate(width - scaleY * d.getIntrinsicWidth(), 0);
		}
		// Es muss hier das image matrix überschrieben werden, um auch für setImageResource zu funktionieren:
		setImageMatrix(matrix);

	}


	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);

		if (changed) {
			// This reuses the view's own matrix object, so later changes through initMatrix apply
			// to it.
			matrix = getImageMatrix();
			hasFrame = true;
			initMatrix(r - l, b - t);

		}

		return changed;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Before the first layout the width and height are 0, giving scale 0; setFrame recomputes
		// them later.
		initMatrix(getWidth(), getHeight());
	}
}
