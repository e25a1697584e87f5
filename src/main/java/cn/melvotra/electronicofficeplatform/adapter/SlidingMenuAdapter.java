/*
 * Adapter for the side menu list, where each map item is either a header (tag "0") or an entry
 * with an icon (tag "1"). Both kinds share one row layout: getView shows one of two inner layouts
 * and hides the other. It also decides from the title whether the extra view ivMenuView appears.
 * Rows are recycled through a Holder kept in the view tag, so for both tags every visibility is
 * set again on each bind.
 */
package cn.melvotra.electronicofficeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;

import java.util.List;
import java.util.Map;

public class SlidingMenuAdapter extends BaseAdapter {
	private List<Map<String, Object>> list = null;
	private LayoutInflater inflater = null;

	public SlidingMenuAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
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
		Holder holder = null;
		Map<String, Object> listData = (Map<String, Object>) getItem(position);
		if (convertView == null) {
			holder = new Holder();
			// Both inner layouts exist in every inflated row; only their visibility differs
			// between headers and entries.
			convertView = inflater.inflate(R.layout.left_menu_item, null);
			holder.LoyoutItem1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);
			holder.LoyoutItem2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);
			holder.tvTwoMenu = (TextView) convertView.findViewById(R.id.left_menu_tv_two_item);
			holder.tvMenu = (TextView) convertView.findViewById(R.id.left_menu_tv_item);
			holder.ivMenu = (ImageView) convertView.findViewById(R.id.left_menu_iv_item);
			holder.ivMenuView = convertView.findViewById(R.id.left_menu_view_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Tags are compared as Strings, so an Integer tag matches neither branch and the row keeps
		// whatever it showed when last bound. Header rows show ivMenuView unless the title
		// contains 考勤, 人力资源 or 设置.
		if (listData.get("tag").equals("0")) {
			holder.ivMenuView.setVisibility(View.VISIBLE);
			holder.LoyoutItem1.setVisibility(View.VISIBLE);
			holder.LoyoutItem2.setVisibility(View.GONE);
			holder.tvTwoMenu.setText(listData.get("title").toString());
			if (listData.get("title").toString().contains("考勤")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
			if (listData.get("title").toString().contains("人力资源")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
			if (listData.get("title").toString().contains("设置")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
		} else if (listData.get("tag").equals("1")) {
			// Entries need an Integer drawable id under "ico", because of the cast below.
			// ivMenuView is hidden for titles containing 调休假期, 考勤记录 or 我的信息, and the 修改密码 check
			// sets it visible.
			holder.ivMenuView.setVisibility(View.VISIBLE);
			holder.LoyoutItem1.setVisibility(View.GONE);
			holder.LoyoutItem2.setVisibility(View.VISIBLE);
			holder.tvMenu.setText(listData.get("title").toString());
			holder.ivMenu.setImageResource((Integer) listData.get("ico"));
			if (listData.get("title").toString().contains("调休假期")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
			if (listData.get("title").toString().contains("考勤记录")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
			if (listData.get("title").toString().contains("我的信息")) {
				holder.ivMenuView.setVisibility(View.GONE);
			}
			if (listData.get("title").toString().contains("修改密码")) {
				holder.ivMenuView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * 左侧菜单 Item 适配器的自定义控件,不用每次都生成新的实例
	 */
	class Holder {
		private LinearLayout LoyoutItem1;
		private LinearLayout LoyoutItem2;
		public TextView tvTwoMenu;
		public TextView tvMenu;
		public ImageView ivMenu;
		public View ivMenuView;
	}

}
