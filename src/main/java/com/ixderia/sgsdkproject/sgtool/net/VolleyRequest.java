/*
 * Sends GET requests for string bodies through one lazily made Volley queue: params are added to
 * the URL's query, caching is off, and the listener gets the body or the error. The queue is built
 * on the application context so it outlives whichever Context first asks for it.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyRequest {

	private static RequestQueue sQueue;

	/**
	 * Sends a GET with the params as its query string, on Volley's queue. The listener is called on the main thread.
	 *
	 * @return the request, which the caller may cancel
	 */
	public static Request<String> sendGetStringRequest(Context context, String url, Map<String, String> params,
			final IStringHttpListener listener) {
		Uri.Builder uri = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Null values become empty parameters and each key and value is percent-encoded, e.g.
			// {type=0} adds ?type=0; order follows the map's iteration.
			uri.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		StringRequest request = new StringRequest(Request.Method.GET, uri.build().toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onErrorResponse(error);
					}
				});
		// every call reports something, so no answer is taken from the cache
		request.setShouldCache(false);
		getQueue(context).add(request);
		return request;
	}

	private static synchronized RequestQueue getQueue(Context context) {
		// synchronized so that two first callers on different threads cannot make two queues.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}
}
