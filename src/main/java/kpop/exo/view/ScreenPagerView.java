package kpop.exo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class ScreenPagerView extends ViewPager {

	private int effect = 0;

	private SparseArray<Object> objects = new SparseArray<Object>();

	public ScreenPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(int effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object view, int position) {
		objects.put(position, view);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		transform((View) objects.get(position), -1, offset);
		transform((View) objects.get(position + 1), 1, 1 - offset);
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void transform(View view, int s, float f) {
		if (view == null) {
			return;
		}
		int width = view.getWidth(), height = view.getHeight();
		view.setPivotX(width / 2f);
		view.setPivotY(height / 2f);
		view.setRotation(0);
		view.setRotationX(0);
		view.setRotationY(0);
		view.setScaleX(1);
		view.setScaleY(1);
		view.setTranslationX(0);
		view.setVisibility(VISIBLE);
		switch (effect) {
		case 1:
			view.setRotationY(-30 * s * f);
			break;
		case 2:
		case 3:
			view.setPivotX(s < 0 ? width : 0);
			view.setRotationY((effect == 2 ? -90 : 90) * s * f);
			break;
		case 4:
		case 5:
			if (effect == 4) {
				view.setRotationX(180 * s * f);
			} else {
				view.setRotationY(180 * s * f);
			}
			if (f > 0.5f) {
				view.setVisibility(INVISIBLE);
			}
			break;
		case 6:
			if (s > 0) {
				view.setTranslationX(-width * f);
			}
			break;
		case 7:
		case 8:
			view.setScaleX(effect == 7 ? 1 - f / 2 : 1 + f / 2);
			view.setScaleY(view.getScaleX());
			break;
		case 9:
		case 10:
			view.setPivotY(effect == 9 ? height : 0);
			view.setRotation((effect == 9 ? 20 : -20) * s * f);
			break;
		case 11:
			view.setPivotX(s < 0 ? width : 0);
			view.setScaleX(1 - f);
			break;
		}
	}
}
