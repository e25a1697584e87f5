/*
 * Keeps one LinearLayout as its only child and fills it from an adapter. initDatas clears the row,
 * then asks the adapter for a fresh view at each position without offering one to reuse, so every
 * call rebuilds the whole strip.
 */
package cn.melvotra.electronicofficeplatform.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.melvotra.electronicofficeplatform.adapter.HorizontalScrollViewAdapter;

/** 横向滚动条：为适配器的每一项排一个视图 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout mContainer;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		addView(mContainer);
	}

	public void initDatas(HorizontalScrollViewAdapter adapter) {
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			mContainer.addView(adapter.getView(i, null, mContainer));
		}
	}
}
