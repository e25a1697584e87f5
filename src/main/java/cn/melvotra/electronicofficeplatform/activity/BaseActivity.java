/*
 * Each activity gets its own Volley request queue, created in onCreate and stopped in onDestroy.
 * Subclasses add their requests to mRequestQueue and override the empty initView, request and
 * requestDate hooks to set up views and send calls.
 */
package cn.melvotra.electronicofficeplatform.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class BaseActivity extends FragmentActivity{
	/**
	 * Only valid between onCreate and onDestroy; subclasses must call super.onCreate before adding
	 * requests.
	 */
	public RequestQueue mRequestQueue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // 初始化Volley对象
        mRequestQueue = Volley.newRequestQueue(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止请求队列的线程
		mRequestQueue.stop();
	}
	public void initView(){//初始化控件
	}
	public void request(){
	}
	public void request(String str){
	}
	public void request(String str,String str2){}
	public void requestDate(Map<String, String> map){
		
	}

}
