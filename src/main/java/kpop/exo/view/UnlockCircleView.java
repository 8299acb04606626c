/*
 * Draws the unlock gesture: an 80 dp ring centred in the view and a 16 dp dot shifted by how far
 * the touch has moved from its start. setXY records the touch. While the view is not visible,
 * setXY also resets the origin, so the caller feeds the down point before showing the view. It
 * returns 0 inside the ring, 1 beyond it to the right and 2 beyond it to the left.
 */
package kpop.exo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import kpop.exo.util.dpToPixel;

public class UnlockCircleView extends RelativeLayout {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float originX, originY, x, y;

	public UnlockCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; this enables it.
		setWillNotDraw(false);
		paint.setColor(0xAAFFFFFF);
	}

	public int setXY(float x, float y) {
		if (getVisibility() != VISIBLE) {
			originX = x;
			originY = y;
		}
		this.x = x;
		this.y = y;
		invalidate();
		// At density 1, a move of 70 px returns 0 and a move of 90 px to the right returns 1.
		if (Math.hypot(x - originX, y - originY) < dpToPixel.dpToPx(getResources(), 80)) {
			return 0;
		}
		// Only the horizontal direction decides, so a move straight up or down past the ring
		// returns 2.
		return x > originX ? 1 : 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy, dpToPixel.dpToPx(getResources(), 80), paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx + x - originX, cy + y - originY, dpToPixel.dpToPx(getResources(), 16), paint);
	}
}
