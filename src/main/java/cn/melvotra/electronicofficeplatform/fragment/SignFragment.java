/*
 * Shows the attendance time windows and late limits for four check-in slots and sends a check-in
 * for whichever slot button is pressed. On view creation, requestRule fetches the rule JSON,
 * caches its "data" string in the "file" preferences under "kqRuleJson" and fills the labels from
 * the first rule object. If the network call fails, the labels are filled from that cached copy
 * instead. A slot button shows a progress dialog and starts a thread that looks up the IP address,
 * then posts the IP and slot code to the handler. The handler calls request, which adds the WiFi
 * MAC and stored user id and passes them to requestDate; that method's listeners dismiss the
 * dialog and show the server's remark, or send the user to login when the session has expired.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.DialogUtils;
import cn.melvotra.electronicofficeplatform.utils.GetNetIp;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;
import cn.melvotra.electronicofficeplatform.volley.MyStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SignFragment extends BaseFragment implements View.OnClickListener {
	private TextView tvMorningWork;
	private TextView tvMorningWorkOff;
	private TextView tvAfternoonWork;
	private TextView tvAfternoonWorkOff;

	private TextView tvAMLate;
	private TextView tvAMOLate;
	private TextView tvPMLate;
	private TextView tvPMOLate;
	private Button signMorningWorkBtn;
	private Button signMorningWorkOffBtn;
	private Button signAfternoonWorkBtn;
	private Button signAfternoonKnockOffBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.sign_fragment, container, false);
		initView(view);
		requestRule();
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// 获取考勤时间段
		tvMorningWork = (TextView) view.findViewById(R.id.tv_am_daka);
		tvMorningWorkOff = (TextView) view.findViewById(R.id.tv_amo_daka);
		tvAfternoonWork = (TextView) view.findViewById(R.id.tv_pm_daka);
		tvAfternoonWorkOff = (TextView) view.findViewById(R.id.tv_pmo_daka);
		// 考勤迟到时间
		tvAMLate = (TextView) view.findViewById(R.id.tv_am_late);
		tvAMOLate = (TextView) view.findViewById(R.id.tv_amo_late);
		tvPMLate = (TextView) view.findViewById(R.id.tv_pm_late);
		tvPMOLate = (TextView) view.findViewById(R.id.tv_pmo_late);
        // 打卡按钮
		signMorningWorkBtn = (Button) view.findViewById(R.id.sign_morning_work);
		signMorningWorkOffBtn = (Button) view
				.findViewById(R.id.sign_morning_work_off);
		signAfternoonWorkBtn = (Button) view
				.findViewById(R.id.sign_afternoon_work);
		signAfternoonKnockOffBtn = (Button) view
				.findViewById(R.id.sign_afternoon_knock_off);
		signMorningWorkBtn.setOnClickListener(this);
		signMorningWorkOffBtn.setOnClickListener(this);
		signAfternoonWorkBtn.setOnClickListener(this);
		signAfternoonKnockOffBtn.setOnClickListener(this);
	}
    @Override
	public void request(String ip,String checkinType) {
		super.request();
		// The four form parameters for the check-in call; userId falls back to "" when no "id" is
		// stored.
		Map<String, String> map = new HashMap<String, String>();
		SharePrfUtils sharePrfUtils = new SharePrfUtils(getActivity(), "file");
       
		map.put("macAddress",mac());
		map.put("userId", sharePrfUtils.getValue("id", ""));
		map.put("ip",ip);
		map.put("checkinType",checkinType);
		requestDate(map);
	}
    /**
     * GetNetIp.GetIp runs on a new thread rather than the calling thread. Its result and the slot
     * code travel in a Bundle under the keys "ip" and "type", which handleMessage reads back.
     */
    public void requestIP(final String checkinType){
    	new Thread() {
            // 在run方法中访问网络，是耗时操作，所以放在子线程中
            @Override
            public void run() {
                String ips = GetNetIp.GetIp();
            Message message=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("ip", ips);
            bundle.putString("type", checkinType);
            message.setData(bundle);
            handler.sendMessage(message);
            }
        }.start();// 开启线程
    }
	// 考勤时间的请求
		public void requestRule() {
			// The rule request carries no parameters, and the one request serves two views: fresh
			// data from the server, or the cached copy when the request errors.
			MyStringRequest msr = new MyStringRequest(
					Constans.URL + Constans.SERVICE_CHECKIN_RULE, 
					new Response.Listener<String>() {
						// 响应成功会调用此方法
						public void onResponse(String json) {
							Log.v("json=========================",json);
							try {
								// The server answers with this plain string instead of JSON when
								// the session has expired; here that case leaves the labels
								// unchanged and caches nothing.
								if(!json.equals("用户登录过期")){
								String data = JSON.parseObject(json).getString(
									"data");
								SharePrfUtils sharePrfUtils = new SharePrfUtils(
										getActivity(), "file");
								// The raw "data" string is cached before it is parsed, so the
								// error listener below can redraw the labels offline from the last
								// successful response.
								sharePrfUtils.setValue("kqRuleJson", data);
								JSONArray info = (JSONArray) JSON.parse(data);
								// Only the first rule object is used; an empty array throws here
								// and is swallowed by the catch below.
								JSONObject info1 = info.getJSONObject(0);
								String mordkStar = info1.getString("mordkStar");
								String mordkEnd = info1.getString("mordkEnd");
								String mendworStar = info1
										.getString("mendworStar");
								String mendworEnd = info1
										.getString("mendworEnd");
								String nondkStar = info1.getString("nondkStar");
								String nondkEnd = info1.getString("nondkEnd");
								String aftdkStar = info1.getString("aftdkStar");
								String aftdkEnd = info1.getString("aftdkEnd");
								String AMLate = info1.getString("mordkLate");
								String AMOLate = info1.getString("mendworLate");
								String PMLate = info1.getString("nondkLat");
								String PMOLate = info1.getString("aftdkLate");
								// A window label is set when either bound is non-empty. For
								// example, mordkStar "08:00" with a missing mordkEnd renders
								// "(08:00~null)", because concatenating a null String yields
								// "null".
								if (!TextUtils.isEmpty(mordkStar)
										|| !TextUtils.isEmpty(mordkEnd)) {
									tvMorningWork.setText("(" + mordkStar + "~"
											+ mordkEnd + ")");
								}
								if (!TextUtils.isEmpty(mendworStar)
										|| !TextUtils.isEmpty(mendworEnd)) {
									tvMorningWorkOff.setText("(" + mendworStar
											+ "~" + mendworEnd + ")");
								}
								if (!TextUtils.isEmpty(nondkStar)
										|| !TextUtils.isEmpty(nondkEnd)) {
									tvAfternoonWork.setText("(" + nondkStar
											+ "~" + nondkEnd + ")");
								}
								if (!TextUtils.isEmpty(aftdkStar)
										|| !TextUtils.isEmpty(aftdkEnd)) {
									tvAfternoonWorkOff.setText("(" + aftdkStar
											+ "~" + aftdkEnd + ")");
								}
								// Each late limit is prefixed with its slot name, e.g. mordkLate
								// "08:30" gives "上午上班(08:30)"; empty values keep the layout's
								// text.
								if (!TextUtils.isEmpty(AMLate)) {
									tvAMLate.setText("上午上班(" + AMLate + ")");
								}
								if (!TextUtils.isEmpty(AMOLate)) {
									tvAMOLate.setText("上午下班(" + AMOLate + ")");
								}
								if (!TextUtils.isEmpty(PMLate)) {
									tvPMLate.setText("下午上班(" + PMLate + ")");
								}
								if (!TextUtils.isEmpty(PMOLate)) {
									tvPMOLate.setText("下午下班(" + PMOLate + ")");
								}
								
							}
							} catch (Exception e) {
								System.out.println(e.toString());
							}
						}
					},
					// 响应失败会调用此方法
					new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							ToastUtils.showLongMsg("请检查网络!", getActivity());
							Log.v("onErrorResponse=========================",
									error.toString());
							SharePrfUtils sharePrfUtils = new SharePrfUtils(
									getActivity(), "file");
							// With no cached rule the value is "", and the labels keep their
							// layout text.
							String data = sharePrfUtils.getValue("kqRuleJson","");
							if(!TextUtils.isEmpty(data)){
							JSONArray info = (JSONArray) JSON.parse(data);
							JSONObject info1 = info.getJSONObject(0);
							String mordkStar = info1.getString("mordkStar");
							String mordkEnd = info1.getString("mordkEnd");
							String mendworStar = info1
									.getString("mendworStar");
							String mendworEnd = info1
									.getString("mendworEnd");
							String nondkStar = info1.getString("nondkStar");
							String nondkEnd = info1.getString("nondkEnd");
							String aftdkStar = info1.getString("aftdkStar");
							String aftdkEnd = info1.getString("aftdkEnd");
							String AMLate = info1.getString("mordkLate");
							String AMOLate = info1.getString("mendworLate");
							String PMLate = info1.getString("nondkLat");
							String PMOLate = info1.getString("aftdkLate");
							if (!TextUtils.isEmpty(mordkStar)
									|| !TextUtils.isEmpty(mordkEnd)) {
								tvMorningWork.setText("(" + mordkStar + "~"
										+ mordkEnd + ")");
							}
							if (!TextUtils.isEmpty(mendworStar)
									|| !TextUtils.isEmpty(mendworEnd)) {
								tvMorningWorkOff.setText("(" + mendworStar
										+ "~" + mendworEnd + ")");
							}
							if (!TextUtils.isEmpty(nondkStar)
									|| !TextUtils.isEmpty(nondkEnd)) {
								tvAfternoonWork.setText("(" + nondkStar
										+ "~" + nondkEnd + ")");
							}
							if (!TextUtils.isEmpty(aftdkStar)
									|| !TextUtils.isEmpty(aftdkEnd)) {
								tvAfternoonWorkOff.setText("(" + aftdkStar
										+ "~" + aftdkEnd + ")");
							}
							if (!TextUtils.isEmpty(AMLate)) {
								tvAMLate.setText("上午上班(" + AMLate + ")");
							}
							if (!TextUtils.isEmpty(AMOLate)) {
								tvAMOLate.setText("上午下班(" + AMOLate + ")");
							}
							if (!TextUtils.isEmpty(PMLate)) {
								tvPMLate.setText("下午上班(" + PMLate + ")");
							}
							if (!TextUtils.isEmpty(PMOLate)) {
								tvPMOLate.setText("下午下班(" + PMOLate + ")");
								
							}
							}
						}
					}, getActivity());
			mRequestQueue.add(msr);
		}


		@Override
		public void requestDate(Map<String, String> map) {
			super.requestDate(map);
			// The check-in goes to SERVICE_CHECKIN with the map built by request as its
			// parameters.
			MyStringRequest msr = new MyStringRequest(
					Constans.URL + Constans.SERVICE_CHECKIN, 
					map,
					new Response.Listener<String>() {
						// 响应成功会调用此方法
						public void onResponse(String json) {
							Log.v("json=========================",json);
							try {
								// Both branches dismiss the progress dialog that onClick opened.
								// On success, the "remark" field inside "data" is shown in a tip
								// dialog.
								if(!json.equals("用户登录过期")){
								DialogUtils.dismissDialog1();
								String data = JSON.parseObject(json).getString(
										"data");
								String remark = JSON.parseObject(data).getString(
										"remark");
								DialogUtils.showTipDialog(getActivity(),remark);
							}else{
								DialogUtils.dismissDialog1();
								// Session expiry opens LoginActivity and finishes the host
								// activity, so the user cannot stay on this screen.
								ToastUtils.showLongMsg("sid过期，请重新登录!", getActivity());
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
								getActivity().finish();
							}
							} catch (Exception e) {
								System.out.println(e.toString());
							}
						}
					},
					// 响应失败会调用此方法
					new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// A network failure also dismisses the dialog; otherwise it would stay
							// up, because only these listeners close it.
							DialogUtils.dismissDialog1();
							ToastUtils.showLongMsg("请检查网络!", getActivity());
							Log.v("onErrorResponse=========================",
									error.toString());
						}
					}, getActivity());
			mRequestQueue.add(msr);
		}
		
		//获取手机mac地址
		public String mac(){
			// Reads the MAC address from the current WiFi connection info and sends it as
			// "macAddress".
			WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			 WifiInfo info = wifi.getConnectionInfo();
			 return info.getMacAddress();
		}
	@Override
	public void onClick(View v) {
		// Each button maps to a slot code sent as checkinType: morning in "AM", morning out "AMO",
		// afternoon in "PM", afternoon out "PMO". The dialog is opened before the IP lookup starts
		// and is closed by requestDate's listeners.
		switch (v.getId()) {
		case R.id.sign_morning_work:
			DialogUtils.showDialog(getActivity());
			requestIP("AM");
			break;
		case R.id.sign_morning_work_off:
			DialogUtils.showDialog(getActivity());
			requestIP("AMO");
			break;
		case R.id.sign_afternoon_work:
			DialogUtils.showDialog(getActivity());
			requestIP("PM");
			break;
		case R.id.sign_afternoon_knock_off:
			DialogUtils.showDialog(getActivity());
			requestIP("PMO");
			break;

		default:
			break;
		}
	}
	/**
	 * Created with the no-argument Handler constructor, so messages are handled on the Looper of
	 * the thread that builds the fragment, not on the IP-lookup thread.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      Bundle bundle=msg.getData();
	      String ip=bundle.getString("ip");
	      String type=bundle.getString("type");
	      // 查询IP期间已离开页面时不再打卡
	      if (getActivity() != null) {
	        request(ip,type);
	      }
	    }
	  };
}
