/*
 * Fragment base class that owns a Volley RequestQueue tied to the fragment's lifecycle. The queue
 * is created in onCreate, started in onStart and stopped in onStop, and in onDestroy all its
 * requests are cancelled before it stops. The request overloads, initView and requestDate do
 * nothing here and serve as hooks for subclasses.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseFragment extends Fragment{
	public RequestQueue mRequestQueue;
	public void request(){
		
	};
	public void request(String time){
		
	};
	public void request(String time,String notify){
		
	}
	public void initView(View view){
		
	}
	public void requestDate(Map<String, String> map){
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before onStart calls start on it.
		mRequestQueue=Volley.newRequestQueue(getActivity());
	}
	@Override
	public void onStart() {
		super.onStart();
		// 页面显示时（重新）启动请求队列的线程
		mRequestQueue.start();
	}
	@Override
	public void onStop() {
		super.onStop();
		// 页面不显示时停止线程，未发出的请求留在队列中
		mRequestQueue.stop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 页面销毁时取消未完成的请求，回调不再落到已离开的页面
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Accepting every request makes cancelAll drop the whole queue.
				return true;
			}
		});
		mRequestQueue.stop();
	}

}
