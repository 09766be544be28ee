/*
 * Times the test request sent by uploadHostAddress. After the base callback handling, it passes
 * the host, the success flag and the elapsed milliseconds to reportNetworkDns.
 */
package com.evsaza.bestface.order;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

final class DnsUploadCallback extends ApiCallback {
	final String host;
	final long startTime;

	DnsUploadCallback(Context application, String host, long start) {
		super(application);
		this.host = host;
		this.startTime = start;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		long endTime = System.currentTimeMillis();
		// startTime is taken just before the request is built, so this covers the whole round
		// trip.
		long waitTime = endTime - startTime;
		NetworkTroubleReporter.reportNetworkDns(host, true, waitTime);
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		long endTime = System.currentTimeMillis();
		long waitTime = endTime - startTime;
		NetworkTroubleReporter.reportNetworkDns(host, false, waitTime);
	}
}
