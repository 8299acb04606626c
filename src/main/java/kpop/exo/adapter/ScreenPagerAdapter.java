/*
 * Supplies one ImageView page per wallpaper resource, each showing a bitmap scaled to the display
 * width. Bitmaps are decoded on first need, or again after being released. Every created view is
 * also registered with ScreenPagerView by position so its scroll transform can find it.
 * recycleHalf releases bitmaps far from a given page, and destroy releases all of them; a later
 * instantiateItem decodes a released slot afresh.
 */
package kpop.exo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kpop.exo.database.Constants;
import kpop.exo.util.BitmapManager;
import kpop.exo.util.DisplayManager;
import kpop.exo.view.ScreenPagerView;

public class ScreenPagerAdapter extends PagerAdapter {

	private Context context;
	private ScreenPagerView pager;

	/**
	 * One slot per entry of Constants.Wallpaper.RESOURCE, which also fixes the page count; null
	 * means not decoded yet or released.
	 */
	private Bitmap[] bitmaps = new Bitmap[Constants.Wallpaper.RESOURCE.length];

	public ScreenPagerAdapter(Context context, ScreenPagerView pager) {
		this.context = context;
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return bitmaps.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A recycled bitmap cannot be drawn, so it is decoded again just like an empty slot.
		if (bitmaps[position] == null || bitmaps[position].isRecycled()) {
			bitmaps[position] = BitmapManager.resizeBitmap(context,
					DisplayManager.getDisplayWidth(context), Constants.Wallpaper.RESOURCE[position]);
		}
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmaps[position]);
		container.addView(image);
		pager.setObjectForPosition(image, position);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void recycleHalf(int position) {
		for (int i = 0; i < bitmaps.length; i++) {
			// Keeps only position-1, position and position+1; e.g. position 0 with three pages
			// releases index 2 alone.
			if (Math.abs(i - position) > 1 && bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}

	public void destroy() {
		// Every index i >= 0 gives i + 2 > 1, so all loaded bitmaps are released.
		recycleHalf(-2);
	}
}
