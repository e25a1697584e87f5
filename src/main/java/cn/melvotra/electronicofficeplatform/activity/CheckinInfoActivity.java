/*
 * Shows one day's attendance details from values passed in the launching intent's extras. Morning
 * and afternoon status codes become a coloured label through changeStatus. When a date is present,
 * the screen posts the stored user number and that date to the check-in info service. The response
 * fills the four punch times, the MAC address and the IP. An expired-session reply sends the user
 * back to LoginActivity.
 */
package cn.melvotra.electronicofficeplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;
import cn.melvotra.electronicofficeplatform.volley.MyStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 考勤信息 */
public class CheckinInfoActivity extends BaseActivity  implements View.OnClickListener{
	public RelativeLayout RlReturn;
	private ImageView ivBack;
	private TextView tvTitle;
	/**
	 * Status labels for morning and afternoon; their text and colour come from changeStatus.
	 */
	private TextView tvAMType;
	private TextView tvPMType;
	/**
	 * tvAM, tvAM1, tvPM and tvPM1 receive the punch times whose checkinType is AM, AMO, PM and
	 * PMO.
	 */
	private TextView tvAM;
	private TextView tvAM1;
	private TextView tvPM;
	private TextView tvPM1;
	private TextView tvMacAddress;
	private TextView tvTime;
	private TextView tvIP;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_info_activity);
		initView();
	}
	@Override
	public void initView() {
		super.initView();
		RlReturn= (RelativeLayout) findViewById(R.id.rl_title_back);
		ivBack=(ImageView) findViewById(R.id.title_back);
		tvTitle=(TextView) findViewById(R.id.title_tv);
		RlReturn.setOnClickListener(this);
		ivBack.setImageResource(R.drawable.title_back);
		tvTitle.setText("考勤详情");
		tvAMType=(TextView) findViewById(R.id.tv_am_type);
		tvPMType=(TextView) findViewById(R.id.tv_pm_type);
		tvIP=(TextView) findViewById(R.id.tv_ip);
		tvTime=(TextView) findViewById(R.id.tv_time);
		tvAM=(TextView) findViewById(R.id.tv_am_time);
		tvAM1=(TextView) findViewById(R.id.tv_am1_time);
		tvPM=(TextView) findViewById(R.id.tv_pm_time);
		tvPM1=(TextView) findViewById(R.id.tv_pm1_time);
		tvMacAddress=(TextView) findViewById(R.id.tv_mac);
		// Expects the launching intent to carry extras; any of the four keys may be absent, and
		// the empty checks below then leave that view untouched.
		Bundle bundle = getIntent().getExtras();
		String Time = bundle.getString("Time");
		String date = bundle.getString("date");
		String AMType = bundle.getString("AMType");
		String PMType = bundle.getString("PMType");
		if (!TextUtils.isEmpty(AMType)) {
			// Only the first character of the type string is used as the status code, so "D" and
			// "Dxyz" both map through case 'D'.
			Map<String, String> map = changeStatus(AMType.charAt(0),date);
			System.out.println("AMType.charAt(0)=="+AMType.charAt(0));
			tvAMType.setText(map.get("status"));
			tvAMType.setTextColor(Color.parseColor(map.get("color")));
		}
		if (!TextUtils.isEmpty(PMType)) {
			Map<String, String> map = changeStatus(PMType.charAt(0),date);
			tvPMType.setText(map.get("status"));
			tvPMType.setTextColor(Color.parseColor(map.get("color")));
		}
		if (!TextUtils.isEmpty(Time)) {
			tvTime.setText(Time);
		}
		// Without a date no request is sent, and the punch times, MAC and IP stay at their layout
		// defaults.
		if (!TextUtils.isEmpty(date)) {
			request(date);
		}
		
	}
	
	/**
	 * Returns a map with "status" (label text) and "color" (a hex string for Color.parseColor).
	 * For example, 'A' gives {"迟到", "#f35d2f"}. Only case 'D' depends on date and the current
	 * time.
	 */
	private Map<String, String> changeStatus(char c,String date) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			Date nowdate=new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");   
			Calendar c1 = Calendar.getInstance();  
			Calendar c2 = Calendar.getInstance(); 
			// Builds 14:00 on the given date (expected as yyyy-MM-dd) as the cut-off used for
			// absence.
			c1.setTime(df.parse(date+" 14:00:00"));
			c2.setTime(nowdate);
			// Calendar.compareTo gives 1 when the cut-off is still after now, -1 when it has
			// passed, and 0 when equal.
			int result = c1.compareTo(c2);
		switch (c) {
		case 'A'://迟到;
			map.put("status", "迟到");
			map.put("color", "#f35d2f");
			break;
		case 'B':// 早退
			map.put("status", "早退");
			map.put("color", "#f35d2f");
			break;
		case 'C':// 出勤
			map.put("status", "出勤");
			map.put("color", "#19ba77");
			break;
		case 'D':// 旷工
			// Absence is only shown once 14:00 of that day has passed. For example, viewing
			// today's record at 10:00 gives result 1 and a blank white label; viewing it at 15:00
			// gives -1 and "旷工" in red.
			if(result == 1){//未到工时间
				map.put("status", "");
				map.put("color", "#ffffff");
			}else if(result == -1){
				map.put("status", "旷工");
				map.put("color", "#f35d2f");
			}else{//等于
				map.put("status", "");
				map.put("color", "#ffffff");
			}
			break;
		case 'E':// 出差
			map.put("status", "出差");
			map.put("color", "#19ba77");
			break;
		case 'F':// 调休
			map.put("status", "调休");
			map.put("color", "#19ba77");
			break;
		case 'G':// 事假
			map.put("status", "事假");
			map.put("color", "#19ba77");
			break;
		case 'H':// 病假
			map.put("status", "病假");
			map.put("color", "#19ba77");
			break;
		case 'I':// 年假
			map.put("status", "年假");
			map.put("color", "#19ba77");
			break;
		case 'J':// 婚假
			map.put("status", "婚假");
			map.put("color", "#19ba77");
			break;
		case 'K':// 产假
			map.put("status", "产假");
			map.put("color", "#19ba77");
			break;
		case 'L':// 丧假
			map.put("status", "丧假");
			map.put("color", "#19ba77");
			break;
		case 'M':// 节假日
			map.put("status", "节假日");
			map.put("color", "#19ba77");
			break;
		case 'N':// 迟到早退
			map.put("status", "迟到早退");
			map.put("color", "#f35d2f");
			break;
		case 'O':// 工伤假
			map.put("status", "工伤假");
			map.put("color", "#19ba77");
			break;
		case 'P':// 未完成
			map.put("status", "未完成");
			map.put("color", "#f35d2f");
			break;
		case 'Q':// 未入职
			map.put("status", "未入职");
			map.put("color", "#f35d2f");
			break;
		case 'W':// 未完成
			map.put("status", "未完成");
			map.put("color", "#19ba77");
			break;
		// Unknown codes get a blank label in white.
		default:
			map.put("status", "");
			map.put("color", "#ffffff");
			break;
		}
		}  catch (ParseException e) {
			e.printStackTrace();
		}
		return map;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the query from the userNo saved at login in the "file" preferences (empty if none)
	 * and the requested date.
	 */
	public void request(String date) {
		super.request();
		Map<String,String> map = new HashMap<String,String>();
		SharePrfUtils sp = new SharePrfUtils(this, "file");
		map.put("userNo", sp.getValue("userNo", ""));
		map.put("checkInDate", date);
		requestDate(map);
	}
	public void requestDate(Map<String, String> map) {
		super.requestDate(map);
		MyStringRequest myStringRequest = new MyStringRequest(
				Constans.URL + Constans.SERVICE_CHECKIN_INFO, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.v("json====",json);
						try {
							// The server signals an expired session with this exact plain-text
							// body instead of JSON, so it must be checked before parsing.
							if(!json.equals("用户登录过期")){
							String ip = "";
							String macAddress="";
							
							// "data" holds a JSON array with one object per punch record.
							String data = JSON.parseObject(json).getString("data");
							JSONArray info = (JSONArray) JSON.parse(data);
							for (int i = 0; i < info.size(); i++) {
								JSONObject info1 = info.getJSONObject(i);
								// ip and macAddress are overwritten on each record, so the values
								// from the last record in the array are the ones displayed.
								ip = info1.getString("ip");
								String checkinTime = info1.getString("checkinTime");
								String checkinType = info1.getString("checkinType");
								String checkinState = info1.getString("checkinState");
								macAddress=info1.getString("macAddress");
								// For every type, state "1" or "2" colours the time red and "3"
								// green; any other state keeps the time's current colour.
								if (!TextUtils.isEmpty(checkinType)) {
									if (checkinType.equals("AM")) {//上班打卡
										tvAM.setText(checkinTime);
										if (checkinState.equals("1")) {//迟到
											tvAM.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("2")){//早退
											tvAM.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("3")){//出勤
											tvAM.setTextColor(Color.parseColor("#19ba77"));
										}
									}else if(checkinType.equals("AMO")){
										tvAM1.setText(checkinTime);
										if (checkinState.equals("1")) {//迟到
											tvAM1.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("2")){//早退
											tvAM1.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("3")){//出勤
											tvAM1.setTextColor(Color.parseColor("#19ba77"));
										}
									}else if(checkinType.equals("PM")){//下班打卡
										tvPM.setText(checkinTime);
										if (checkinState.equals("1")) {//迟到
											tvPM.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("2")){//早退
											tvPM.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("3")){//出勤
											tvPM.setTextColor(Color.parseColor("#19ba77"));
										}
									}else if(checkinType.equals("PMO")){
										tvPM1.setText(checkinTime);
										if (checkinState.equals("1")) {//迟到
											tvPM1.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("2")){//早退
											tvPM1.setTextColor(Color.parseColor("#f35d2f"));
										}else if(checkinState.equals("3")){//出勤
											tvPM1.setTextColor(Color.parseColor("#19ba77"));
										}
									}
								}
								
							}
							if(!TextUtils.isEmpty(macAddress)){
								tvMacAddress.setText(macAddress);
							}
							// Unlike the MAC address, the IP is set even when empty, which clears
							// the view.
							tvIP.setText(ip);
							}else{
								// Session expired: tells the user to log in again, opens
								// LoginActivity and closes this screen.
								ToastUtils.showLongMsg("sid过期，请重新登录!",
										CheckinInfoActivity.this);
								Intent intent = new Intent(CheckinInfoActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtils.showLongMsg("查询失败，请检查网络!",
								CheckinInfoActivity.this);
					}
				}, this);

		// Queued on BaseActivity's queue, which is stopped when this activity is destroyed.
		mRequestQueue.add(myStringRequest);
	}

}
