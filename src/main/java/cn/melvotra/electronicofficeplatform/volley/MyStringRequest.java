/*
 * Sends a Volley request and returns the response body as a String, decoded with the charset named
 * in the response headers. Constructors that take a Context always use POST and enable two extras
 * read from the preference file: a JSESSIONID cookie header and replacement of the default host
 * and port in the URL. Constructors that take a method leave context null, so neither extra
 * applies. All requests share one fixed retry policy.
 */
package cn.melvotra.electronicofficeplatform.volley;

import android.content.Context;

import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MyStringRequest extends Request<String> {

	private Map<String, String> params;
	private Listener<String> mListener;
	/**
	 * A non-null value turns on the cookie header and the URL override. The field is public, so
	 * callers can also set it after construction.
	 */
	public Context context;

	/**
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param mListener
	 *            请求回调
	 * @param errorListener
	 *            请求错误的回调
	 */
	public MyStringRequest(String url, Map<String, String> params,
			Listener<String> mListener, ErrorListener errorListener, Context context) {
		super(Request.Method.POST , url, errorListener);
		this.mListener = mListener;
		this.params = params;
		this.context = context;
	}

	/**
	 * Leaves params null, and Volley sends no body when getParams returns null.
	 */
	public MyStringRequest(String url, Listener<String> mListener, ErrorListener errorListener, Context context) {
		super(Request.Method.POST , url, errorListener);
		this.mListener = mListener;
		this.context = context;
	}

	@Override
	public RetryPolicy getRetryPolicy() { /* 设置请求时间，次数（默认 5s一次） */
		// Sets a 5000 ms timeout, one retry and a backoff of 1.0. The retry allows up to 5000 +
		// 5000 × 1.0 = 10000 ms, so an unresponsive server fails after about 15 s in total.
		return new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
	}

	public MyStringRequest(int method, String url, Map<String, String> params,
			Listener<String> mListner, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mListener = mListner;
		this.params = params;
	}

	public MyStringRequest(int method, String url, Listener<String> mListner,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mListener = mListner;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected void deliverResponse(String response) {
		// mListener must be non-null here, or delivery throws NullPointerException.
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<>();
		if (context!=null) {
			SharePrfUtils sharePrfUtils = new SharePrfUtils(context, Constans.SHARED_FILE);
			headers.put("Cookie", "JSESSIONID=" + sharePrfUtils.getValue(Constans.SHARED_SID, ""));
		}
		return headers;
	}

	/** 请求发往设置中保存的服务器地址和端口，未设置时为 Constans.IP 和 PORT */
	@Override
	public String getUrl() {
		if (context == null) {
			return super.getUrl();
		}
		SharePrfUtils sp = new SharePrfUtils(context, Constans.SHARED_FILE);
		// Matches the literal Constans.IP + ":" + PORT text, and those same strings also serve as
		// preference keys and defaults. For example, with only a saved port of 9090, the default
		// host:8080 segment becomes host:9090.
		return super.getUrl().replace(Constans.IP + ":" + Constans.PORT,
				sp.getValue(Constans.IP, Constans.IP) + ":" + sp.getValue(Constans.PORT, Constans.PORT));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result;
		try {
			// parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
			String str = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			result = Response.success(str,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}
		return result;
	}
}
