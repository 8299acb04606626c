/*
 * Extends ViewPager to apply one of several page-turn effects while scrolling. The adapter
 * registers each page view by position. onPageScrolled then transforms the leaving page (side -1)
 * with the scroll fraction and the entering page (side +1) with the rest, before the normal scroll
 * handling. Effect 0, or any number not handled, resets every property to identity.
 */
package kpop.exo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class ScreenPagerView extends ViewPager {

	private int effect = 0;

	/**
	 * Position-to-page map filled by ScreenPagerAdapter.instantiateItem.
	 */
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
		// E.g. a quarter of the way from page 0 to page 1: page 0 gets offset 0.25 on side -1, and
		// page 1 gets 0.75 on side +1.
		transform((View) objects.get(position), -1, offset);
		transform((View) objects.get(position + 1), 1, 1 - offset);
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void transform(View view, int side, float offset) {
		// A position with no registered view, such as past the last page, is skipped.
		if (view == null) {
			return;
		}
		int width = view.getWidth(), height = view.getHeight();
		// Effect 7 shrinks the page to half size at offset 1; effect 8 grows it to 1.5x.
		float scale = effect == 7 ? 1 - offset / 2 : effect == 8 ? 1 + offset / 2 : 1;
		// Effects 2, 3 and 11 hinge on the shared edge: the right edge of the leaving page and the
		// left edge of the entering one.
		view.setPivotX(effect == 2 || effect == 3 || effect == 11 ? (side < 0 ? width : 0) : width / 2f);
		view.setPivotY(effect == 9 ? height : effect == 10 ? 0 : height / 2f);
		// Effects 9 and 10 swing up to 20 degrees about the bottom or top centre.
		view.setRotation((effect == 9 ? 20 : effect == 10 ? -20 : 0) * side * offset);
		view.setRotationX((effect == 4 ? 180 : 0) * side * offset);
		// E.g. effect 2 at the quarter point gives -90 * -1 * 0.25 = 22.5 on the left page and -90
		// * 1 * 0.75 = -67.5 on the right.
		view.setRotationY((effect == 1 ? -30 : effect == 2 ? -90 : effect == 3 ? 90 : effect == 5 ? 180 : 0) * side * offset);
		// Effect 11 squeezes the width to 0 as the offset reaches 1.
		view.setScaleX(effect == 11 ? 1 - offset : scale);
		view.setScaleY(scale);
		// Effect 6 offsets the entering page by -width * offset, which cancels its scroll, so it
		// stays fixed while the leaving page slides off it.
		view.setTranslationX(effect == 6 && side > 0 ? -width * offset : 0);
		// Effects 4 and 5 hide the page once it has turned past 90 degrees, i.e. at an offset
		// above 0.5.
		view.setVisibility((effect == 4 || effect == 5) && offset > 0.5f ? INVISIBLE : VISIBLE);
	}
}
