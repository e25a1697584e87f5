/*
 * Left sliding-menu fragment. Its list header shows the user's name, a work-state icon and the
 * department, all read from the "file" preferences, and its rows come from the fixed list in
 * initLeftMenu. Row clicks are forwarded to the host activity. onAttach requires the host to
 * implement OnSlidingMenuArticalSelectedListener and stores it in selectedListener, which the
 * click handler relies on. The exit button opens an exit dialog.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.adapter.SlidingMenuAdapter;
import cn.melvotra.electronicofficeplatform.utils.DialogUtils;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SlidingMenuFragment extends Fragment implements
		View.OnClickListener {

	private SlidingMenuAdapter adapter; // 列表视图的数据适配器
	private ListView listView; // 列表视图
	private TextView tvName;
	private ImageView ivBecome;
	private TextView tvDepartment;
	public Button btExit;

	// 定义菜单项被选中时的回调方法
	public interface OnSlidingMenuArticalSelectedListener {
		public void OnSlidingMenuArticalSelected(int position);
	}
	
	/**
	 * Set in onAttach from the host activity; the item click handler calls it without a null
	 * check.
	 */
	public OnSlidingMenuArticalSelectedListener selectedListener;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.left_menu_fragment,
				container, false);
		listView = (ListView) view.findViewById(R.id.menu_listview);
		View headerView = View.inflate(getActivity(),
				R.layout.leftmenu_header_item, null);
		// Because of this header, ListView positions start at 1 for the menu rows: "考勤" is 1 and
		// "修改密码" is 7. The header itself is position 0.
		listView.addHeaderView(headerView);
		tvName = (TextView) headerView.findViewById(R.id.menu_name);
		SharePrfUtils sharePrfUtils = new SharePrfUtils(getActivity(), "file");
		tvName.setText(sharePrfUtils.getValue("userName", ""));
		ivBecome = (ImageView) headerView.findViewById(R.id.menu_iv_become);
		// Only the value "0" selects iv_become; any other value, including "" when the key is
		// missing, selects iv_become1.
		if(sharePrfUtils.getValue("iswork", "").equals("0")){
			ivBecome.setBackground(getResources().getDrawable(R.drawable.iv_become));
		}else{
			ivBecome.setBackground(getResources().getDrawable(R.drawable.iv_become1));
		}
		
		tvDepartment = (TextView) headerView.findViewById(R.id.menu_department);
		tvDepartment.setText(sharePrfUtils.getValue("dept", ""));
		btExit = (Button) view.findViewById(R.id.menu_exit);
		btExit.setOnClickListener(this);
		adapter = new SlidingMenuAdapter(getActivity(), initLeftMenu());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The raw ListView position is passed on, header included, so listeners must
				// subtract 1 to index into initLeftMenu's list.
				selectedListener.OnSlidingMenuArticalSelected(position);
			}
		});
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the activity.
			selectedListener = (SlidingMenuFragment.OnSlidingMenuArticalSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implements OnSlidingMenuArticalSelectedListener"
					);
		}
	}

	/**
	 * Builds seven rows in display order. Rows tagged "0" are section titles without an "ico"
	 * entry ("考勤", "人力资源", "设置"). Rows tagged "1" carry an icon drawable id under "ico".
	 */
	private List<Map<String, Object>> initLeftMenu() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> temp1 = new HashMap<String, Object>();
		temp1.put("tag", "0");
		temp1.put("title", "考勤");
		list.add(temp1);

		Map<String, Object> temp2 = new HashMap<String, Object>();
		temp2.put("tag", "1");
		temp2.put("title", "上下班打卡");
		temp2.put("ico", R.drawable.checkin_icon);
		list.add(temp2);

		Map<String, Object> temp3 = new HashMap<String, Object>();
		temp3.put("tag", "1");
		temp3.put("title", "考勤记录");
		temp3.put("ico", R.drawable.checkin_icon1);
		list.add(temp3);

		Map<String, Object> temp4 = new HashMap<String, Object>();
		temp4.put("tag", "0");
		temp4.put("title", "人力资源");
		list.add(temp4);

		Map<String, Object> temp5 = new HashMap<String, Object>();
		temp5.put("tag", "1");
		temp5.put("title", "我的信息");
		temp5.put("ico", R.drawable.checkin_icon3);
		list.add(temp5);

		Map<String, Object> temp6 = new HashMap<String, Object>();
		temp6.put("tag", "0");
		temp6.put("title", "设置");
		list.add(temp6);

		Map<String, Object> temp7 = new HashMap<String, Object>();
		temp7.put("tag", "1");
		temp7.put("title", "修改密码");
		temp7.put("ico", R.drawable.password_icon);
		list.add(temp7);

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_exit:
			// Exit handling is delegated to DialogUtils.showExitDialog with the host activity.
			DialogUtils.showExitDialog(getActivity());
			break;

		default:
			break;
		}
	}
}
