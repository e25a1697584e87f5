/*
 * Shows vacation balances as list rows: each row reads a map's "total", "used" and "surplus"
 * values, appends the day unit "天" to each, and sets an icon chosen by the map's "leave" value.
 * Rows are inflated from vacation_lv_item once, and their views are cached in a Holder stored as
 * the view's tag so that recycled rows skip the lookups.
 */
package cn.melvotra.electronicofficeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;

import java.util.List;
import java.util.Map;

public class VacationAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<Map<String, Object>> list = null;

	public VacationAdapter(Context context, List<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem is never asked for a position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final Map<String, Object> listData = (Map<String, Object>) getItem(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.vacation_lv_item, null);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tvUsed = (TextView) convertView.findViewById(R.id.tv_used);
			holder.tvSurplus = (TextView) convertView.findViewById(R.id.tv_surplus);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// equals(0) matches only an Integer 0, so "leave" must be stored as an Integer 0 or 1 for
		// either branch to run. A null "leave" throws NullPointerException. Both branches set the
		// same text and differ only in the icon.
		if (listData.get("leave").equals(0)) {
			holder.tvTotal.setText(listData.get("total").toString() + "天");
			holder.tvUsed.setText(listData.get("used").toString() + "天");
			holder.tvSurplus.setText(listData.get("surplus").toString() + "天");
			holder.ivIcon.setImageResource(R.drawable.annua_leave);
		} else if (listData.get("leave").equals(1)) {
			holder.tvTotal.setText(listData.get("total").toString() + "天");
			holder.tvUsed.setText(listData.get("used").toString()+ "天");
			holder.tvSurplus.setText(listData.get("surplus").toString() + "天");
			holder.ivIcon.setImageResource(R.drawable.off);
		}
		return convertView;
	}

	/**
	 * Holds the four row views looked up once when a row is inflated.
	 */
	class Holder {
		public ImageView ivIcon;
		public TextView tvTotal;
		public TextView tvUsed;
		public TextView tvSurplus;
		
	}

}
