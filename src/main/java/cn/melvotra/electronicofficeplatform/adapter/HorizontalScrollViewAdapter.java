/*
 * Adapter for a horizontal strip of map items: each item's "data" value becomes the date text and
 * its "title" value the time text. Every time a row is bound, its date text plays a scale-in
 * animation. Row views are recycled through a private Holder stored as the view tag.
 */
package cn.melvotra.electronicofficeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;

import java.util.List;
import java.util.Map;

public class HorizontalScrollViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> list = null;

	public HorizontalScrollViewAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the end, and getView then binds nothing for that row.
		return list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		Map<String, Object> listData = (Map<String, Object>) getItem(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = mInflater.inflate(R.layout.horizontal_sv_item, null);
			viewHolder.ivTime = (ImageView) convertView.findViewById(R.id.iv_time);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_date_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		if (listData != null) {
			// Scales from 0 to full width and from 0 to 1.2 times the height over 500 ms, pivoting
			// on the horizontal centre and the bottom edge. fillAfter is left unset, so the text
			// returns to its normal size when the animation ends.
			Animation animation = new ScaleAnimation(0, 1.0f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(animation);
			set.setDuration(500);
			viewHolder.tvDate.startAnimation(set);
			// toString() throws if either key is missing, so every map needs both "data" and
			// "title".
			viewHolder.tvDate.setText(listData.get("data").toString());
			viewHolder.tvTime.setText(listData.get("title").toString());
		}
		return convertView;
	}

	private class Holder {
		ImageView ivTime;
		TextView tvDate;
		TextView tvTime;
	}
}
