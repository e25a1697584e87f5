/*
 * Shows one user's monthly attendance as a list of daily check-in records and a horizontal strip
 * of monthly summary counts. Each month is loaded with two server requests: request fills the
 * daily list and requests fills the summary strip. A loading view with two animations covers the
 * list until the list response, an error or a parse failure hides it. The month comes from the
 * current date on creation, and later from CHECKIN messages sent to the handler that onCreateView
 * registers on the application object. The last summary payload is cached in shared preferences
 * and reused on the next start.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.activity.CheckinInfoActivity;
import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.adapter.CheckinAdapter;
import cn.melvotra.electronicofficeplatform.adapter.HorizontalScrollViewAdapter;
import cn.melvotra.electronicofficeplatform.application.BaseApplication;
import cn.melvotra.electronicofficeplatform.biz.Parser;
import cn.melvotra.electronicofficeplatform.entity.Bubble;
import cn.melvotra.electronicofficeplatform.entity.Checkin;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.DatePickerPopWindow;
import cn.melvotra.electronicofficeplatform.utils.MyHorizontalScrollView;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;
import cn.melvotra.electronicofficeplatform.volley.MyStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckingInFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout llDate;

	private TextView tvTime;

	private ListView lvcheckIn;

	private CheckinAdapter adapter;

	private LinearLayout llcheckIn;

	private ImageView ivLoading;

	private ImageView ivLoadBule;

	/**
	 * Created again on every load and cancelled by whichever list-response path runs first, so
	 * callbacks always stop the most recent instance.
	 */
	private TranslateAnimation animation;// 位移动画效果

	private MyHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter mAdapter;

	private TextView tvAMWroking;
	private TextView tvPMKnockOf;

	/**
	 * Month currently shown; set on creation and re-parsed from tvTime on each date click, keeping
	 * its old value if parsing fails.
	 */
	private Date date = null;

	private DateFormat df = null;

	private DatePickerPopWindow popWindow = null;

	private WindowManager.LayoutParams lp;

	private AnimationDrawable animationDrawable;

	/**
	 * Rows from the latest list response; item clicks index it by position, so it must stay in
	 * step with the adapter on lvcheckIn.
	 */
	private List<Checkin> lists = new ArrayList<Checkin>();

	/**
	 * Summary records, loaded from the cache or from the latest summary response; the error
	 * callback reuses whatever it holds.
	 */
	private List<Bubble> listdatas = new ArrayList<Bubble>();

	/**
	 * Same month in two formats: dateTime is shown in tvTime, dateTime1 ("yyyy-MM") is sent to the
	 * server.
	 */
	private String dateTime;
	private String dateTime1;

	/**
	 * Message codes read in handleMessage; only CHECKIN triggers work.
	 */
	public static final int CHECKIN = 0;
	public static final int LOADING = 1;

	/**
	 * 接收日期选择消息，重新请求所选月份的考勤数据
	 */
	private Handler mCheckingInHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHECKIN:
				String dataString = (String) msg.obj;

				// Turns the displayed "yyyy年MM月" text into the request format, e.g. "2016年03月"
				// becomes "2016-03月" and then "2016-03".
				String data = dataString.replace("年", "-").replace("月", "");
				request(data);
				// Both requests are queued before the loading view is shown; their responses are
				// delivered later on the main thread, so the view is visible before any callback
				// can hide it.
				requests(data);
				lvcheckIn.setVisibility(View.GONE);
				llcheckIn.setVisibility(View.VISIBLE);
				// 图片加载动画
				ivLoading.setImageResource(R.anim.loading);
				animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
				animationDrawable.start();
				// Moves ivLoadBule from 200 pixels below its place up to its place every 1500 ms,
				// repeating until a list callback cancels it.
				animation = new TranslateAnimation(0, 0, 200, 0);// 位移动画效果
				animation.setDuration(1500);
				animation.setRepeatCount(TranslateAnimation.INFINITE);
				ivLoadBule.setAnimation(animation);
				animation.startNow();
				break;
			case LOADING:

				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Registers this fragment's handler on the application object so code outside the fragment
		// can post a CHECKIN message with the chosen month.
		BaseApplication.app.setmCheckingInHandler(mCheckingInHandler);

		View view = inflater.inflate(R.layout.checking_in_fragment, container,
				false);

		mHorizontalScrollView = (MyHorizontalScrollView) view
				.findViewById(R.id.id_horizontalScrollView);

		// 获取当前时间
		date = new Date();
		// The same date is formatted twice, e.g. March 2016 gives "2016年03月" for display and
		// "2016-03" for requests.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
		dateTime = sDateFormat.format(date);
		SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM");
		dateTime1 = sDateFormat1.format(date);

		lvcheckIn = (ListView) view.findViewById(R.id.lv_chech_in);
		llcheckIn = (LinearLayout) view.findViewById(R.id.ll_chechin);
		ivLoading = (ImageView) view.findViewById(R.id.iv_load);
		ivLoadBule = (ImageView) view.findViewById(R.id.iv_load1);
		llDate = (LinearLayout) view.findViewById(R.id.menu_ll_date);
		tvTime = (TextView) view.findViewById(R.id.menu_name);
		llDate.setOnClickListener(this);
		tvTime.setText(dateTime);
		tvAMWroking = (TextView) view.findViewById(R.id.tv_am_time);
		tvPMKnockOf = (TextView) view.findViewById(R.id.tv_pm_time1);
		tvAMWroking.setText("上午");
		tvPMKnockOf.setText("下午");
		if (!TextUtils.isEmpty(dateTime1)) {
			request(dateTime1);
			requests(dateTime1);
		}
		lvcheckIn.setVisibility(View.GONE);
		llcheckIn.setVisibility(View.VISIBLE);
		// 图片加载动画
		ivLoading.setImageResource(R.anim.loading);
		animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();
		animation = new TranslateAnimation(0, 0, 200, 0);// 位移动画效果
		animation.setDuration(1500);
		animation.setRepeatCount(TranslateAnimation.INFINITE);
		ivLoadBule.setAnimation(animation);
		animation.startNow();

		SharePrfUtils sharePrfUtils = new SharePrfUtils(getActivity(), "file");

		// A cached summary lets the strip be drawn at once, before requestDates answers.
		if (!TextUtils.isEmpty(sharePrfUtils.getValue(Constans.SHARED_CHECKJILU, ""))) {
			String datas = sharePrfUtils.getValue(Constans.SHARED_CHECKJILU, "");
			// Setting the status to "0" before initLeft runs makes every cached figure show as
			// "0"; only a successful summary response writes "1" and lets real values through.
			sharePrfUtils.setValue(Constans.SHARED_CHECKJILU_STATUS, "0");
			Parser parser = new Parser();
			listdatas = parser.parserBubble(datas);

			mAdapter = new HorizontalScrollViewAdapter(getActivity(),
					initLeft(listdatas));
			mHorizontalScrollView.initDatas(mAdapter);
		}

		lvcheckIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Guards against a click while lists is still empty; otherwise position must be a
				// valid index into lists.
				if (lists.size() > 0) {
					Intent intent = new Intent(getActivity(),
							CheckinInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("date", lists.get(position).getCalendar());
					// "Time" combines date and weekday, e.g. "2016-03-01(星期二)".
					bundle.putString("Time", lists.get(position).getCalendar()
							+ "(" + lists.get(position).getWeekTime() + ")");
					bundle.putString("AMType", lists.get(position)
							.getMorningWorkType());
					bundle.putString("PMType", lists.get(position)
							.getAfternoonWorkType());

					intent.putExtras(bundle);

					getActivity().startActivity(intent);
				}

			}
		});

		return view;
	}

	/**
	 * 请求考勤数据
	 */
	@Override
	public void request(String s) {
		super.request();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				new SharePrfUtils(getActivity(), "file").getValue("id", ""));
		// The list endpoint takes a full date, so the first of the month is appended, e.g.
		// "2016-03" becomes "2016-03-01"; the user id falls back to "" when not stored.
		map.put("attenDate", s + "-01");
		requestDate(map);

	}

	public void requests(String s) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				new SharePrfUtils(getActivity(), "file").getValue("id", ""));
		// The summary endpoint receives the bare "yyyy-MM" month, unlike request.
		map.put("attenDate", s);

		requestDates(map);
	}

	// 考勤统计项数据的初始化
	private List<Map<String, Object>> initLeft(List<Bubble> lists) {
		// Produces twelve title/data maps per Bubble, in a fixed order, so n records give 12 × n
		// strip items.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		// Read once per call; a value other than "1" forces every figure to "0", as does an empty
		// field.
		String status = new SharePrfUtils(getActivity(), "file").getValue(
				Constans.SHARED_CHECKJILU_STATUS, "");
		for (int i = 0; i < lists.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "应出勤");
			if (!TextUtils.isEmpty(lists.get(i).getAllAttend()) && status.equals("1")) {
				map.put("data", lists.get(i).getAllAttend());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "实际出勤");
			if (!TextUtils.isEmpty(lists.get(i).getActuAttend())&& status.equals("1")) {
				map.put("data", lists.get(i).getActuAttend());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "迟到");
			if (!TextUtils.isEmpty(lists.get(i).getLateA())&& status.equals("1")) {
				map.put("data", lists.get(i).getLateA());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "早退");
			if (!TextUtils.isEmpty(lists.get(i).getLeavEarlyB())&& status.equals("1")) {
				map.put("data", lists.get(i).getLeavEarlyB());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "出差");
			if (!TextUtils.isEmpty(lists.get(i).getBusinessE())&& status.equals("1")) {
				map.put("data", lists.get(i).getBusinessE());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "调休");
			if (!TextUtils.isEmpty(lists.get(i).getDaysoffF())&& status.equals("1")) {
				map.put("data", lists.get(i).getDaysoffF());
			} else {
				map.put("data", "0");
			}
			
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "事假");
			if (!TextUtils.isEmpty(lists.get(i).getLeaveG())&& status.equals("1")) {
				map.put("data", lists.get(i).getLeaveG());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "病假");
			if (!TextUtils.isEmpty(lists.get(i).getSickDayH())&& status.equals("1")) {
				map.put("data", lists.get(i).getSickDayH());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "年假");
			if (!TextUtils.isEmpty(lists.get(i).getAnnualLeaveI())&& status.equals("1")) {
				map.put("data", lists.get(i).getAnnualLeaveI());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "婚假");
			if (!TextUtils.isEmpty(lists.get(i).getMarrLeaveJ())&& status.equals("1")) {
				map.put("data", lists.get(i).getMarrLeaveJ());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "产假");
			if (!TextUtils.isEmpty(lists.get(i).getMaternaLeaveK())&& status.equals("1")) {
				map.put("data", lists.get(i).getMaternaLeaveK());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "丧假");
			if (!TextUtils.isEmpty(lists.get(i).getBereaLeaveL())&& status.equals("1")) {
				map.put("data", lists.get(i).getBereaLeaveL());
			} else {
				map.put("data", "0");
			}
			listmap.add(map);
		}
		return listmap;
	}

	@Override
	public void requestDate(Map<String, String> map) {
		super.requestDate(map);
		MyStringRequest myStringRequest = new MyStringRequest(
				Constans.URL + Constans.SERVICE_CHECKIN_LIST,
				map, new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						Log.v("json====", json);
						try {

							// The server answers with this plain text instead of JSON when the
							// session has expired, so it is checked before parsing.
							if (!json.equals("用户登录过期")) {
								JSONObject jsonObject = JSON.parseObject(json);
								String list = jsonObject.getString("data");

								Parser parser = new Parser();

								// Replacing lists here, before the adapter is built, keeps the
								// click handler's indexes matched to what is shown.
								lists = parser.parserCheckin(list);

								adapter = new CheckinAdapter(getActivity(),
										lists);
								lvcheckIn.setAdapter(adapter);
								lvcheckIn.setVisibility(View.VISIBLE);
								llcheckIn.setVisibility(View.GONE);
								// Fetched again from ivLoading because the drawable set by the
								// latest load is the one running.
								animationDrawable = (AnimationDrawable) ivLoading
										.getDrawable();
								animationDrawable.stop();
								animation.cancel();
							} else {

								// Sends the user to the login screen and finishes the host
								// activity, so nothing after this uses the fragment's views.
								ToastUtils.showLongMsg("sid过期，请重新登录!",
										getActivity());
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
								getActivity().finish();

							}

						} catch (Exception e) {
							// A malformed response still reveals the list (keeping its previous
							// adapter) and stops the animations, so the loading view never stays
							// up.
							System.out.println(e.toString());
							lvcheckIn.setVisibility(View.VISIBLE);
							llcheckIn.setVisibility(View.GONE);
							animationDrawable.stop();
							animation.cancel();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On network failure the list keeps its previous contents and the loading
						// view is removed.
						ToastUtils.showLongMsg("查询失败，请检查网络!", getActivity());
						lvcheckIn.setVisibility(View.VISIBLE);
						llcheckIn.setVisibility(View.GONE);
						animationDrawable.stop();
						animation.cancel();
					}
				}, getActivity());
		mRequestQueue.add(myStringRequest);

	}

	private List<Map<String, Object>> initLeftMenu() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("calendar", "2016-03-01");
		map.put("weekTime", "星期二");

		list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("calendar", "2016-03-01");
		map1.put("weekTime", "星期二");
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("calendar", "2016-03-01");
		map2.put("weekTime", "星期二");
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("calendar", "2016-03-01");
		map3.put("weekTime", "星期二");
		list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("calendar", "2016-03-01");
		map4.put("weekTime", "星期二");
		list.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("calendar", "2016-03-01");
		map5.put("weekTime", "星期二");
		list.add(map5);
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("calendar", "2016-03-01");
		map6.put("weekTime", "星期二");
		list.add(map6);

		return list;
	}

	/**
	 * 点击menu_ll_date时在屏幕中央弹出日期选择的PopupWindow，并调暗背景
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_ll_date:

			SimpleDateFormat dataf = new SimpleDateFormat("yyyy年MM月");

			try {
				// Reads the month back from tvTime, so the picker opens on the month last shown
				// rather than on today.
				date = dataf.parse(tvTime.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// The picker receives the month as a "yyyyMMddHHmmss" string together with tvTime to
			// update.
			df = new SimpleDateFormat("yyyyMMddHHmmss");
			popWindow = new DatePickerPopWindow(getActivity(), df.format(date),
					tvTime);
			popWindow.setTouchable(true);
			// PopupWindow needs a background drawable, together with focusable, for touches
			// outside it and the back key to dismiss it.
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setFocusable(true);

			lp = getActivity().getWindow().getAttributes();
			// Dims the whole activity window while the picker is shown; the dismiss listener puts
			// alpha back to 1.
			lp.alpha = 0.5f;
			getActivity().getWindow().setAttributes(lp);
			popWindow.showAtLocation((View) v.findViewById(R.id.menu_name),
					Gravity.CENTER, 0, 0);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
				}
			});
			break;
		}
	}

	public void requestDates(Map<String, String> map) {
		MyStringRequest myStringRequest = new MyStringRequest(
				Constans.URL + Constans.SERVICE_CHECKIN_DATA,
				map, new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						Log.v("json====", json);
						try {
							JSONObject jsonObject = JSON.parseObject(json);
							String listData = jsonObject.getString("data");
							SharePrfUtils sharePrfUtils = new SharePrfUtils(
									getActivity(), "file");
							// Caches the raw summary payload and marks it valid, so the next
							// onCreateView can draw it (as zeros) before the new response arrives.
							sharePrfUtils.setValue(Constans.SHARED_CHECKJILU, listData);
							sharePrfUtils.setValue(Constans.SHARED_CHECKJILU_STATUS, "1");
							Parser parser = new Parser();
							listdatas = parser.parserBubble(listData);

							mAdapter = new HorizontalScrollViewAdapter(
									getActivity(), initLeft(listdatas));
							mHorizontalScrollView.initDatas(mAdapter);
						} catch (Exception e) {
							// On a parse failure the strip keeps whatever it showed before.
							System.out.println(e.toString());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showLongMsg("查询失败，请检查网络!", getActivity());

						// Rebuilds the strip from the last known listdatas; with the status still
						// "0" or no cached data, this gives zeros or an empty strip.
						mAdapter = new HorizontalScrollViewAdapter(
								getActivity(), initLeft(listdatas));
						mHorizontalScrollView.initDatas(mAdapter);
					}
				}, getActivity());
		mRequestQueue.add(myStringRequest);
	}
}
