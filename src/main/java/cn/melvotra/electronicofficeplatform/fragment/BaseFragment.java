package cn.melvotra.electronicofficeplatform.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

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
		// Built in onCreate, so it is null before then and needs an attached activity.
		mRequestQueue=Volley.newRequestQueue(getActivity());
	}

}
