/*
 * One transfer for a URI, run on the dispatcher's pool: it holds the first request plus any
 * attached later, calls the Downloader, stores the result and posts success or failure back to the
 * dispatcher.
 */
package com.evsaza.utils.download;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class DownloadTask implements Runnable {

	DownloadRequest request;
	ArrayList<DownloadRequest> requests;
	Downloader fetcher;
	Downloader.FetchResult result;
	DownloadDispatcher dispatcher;
	Future<?> future;
	/**
	 * Volatile so a value set by cancel on one thread is seen by run on the worker thread.
	 */
	volatile boolean cancelled;

	public DownloadTask(DownloadRequest request, Downloader fetcher,
			DownloadDispatcher dispatcher) {
		this.request = request;
		this.fetcher = fetcher;
		this.dispatcher = dispatcher;
	}

	
	
	
	public void addRequest(DownloadRequest request) {
		if(requests == null) {
			requests = new ArrayList<DownloadRequest>();
		}
		
		requests.add(request);
	}

	
	

	public ArrayList<DownloadRequest> getRequests() {
		return requests;
	}




	public boolean hasRequest(DownloadRequest request) {
		if(this.request.equals(request)) {
			return true;
		}
		
		if(requests != null) {
			for(DownloadRequest r: requests) {
				if(r.equals(request)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void run() {
		DownloadRequest req = request;
		if(cancelled || req == null) {
			return;
		}
		Downloader.FetchResult fetched = fetcher.download(req.uri, req.filePath, this);
		// Checked again after the blocking download, so a task cancelled meanwhile posts nothing.
		if(cancelled) {
			return;
		}
		result = fetched;
		
		if (result.file != null) {
			dispatcher.postSuccess(this);
		} else {
			dispatcher.postFailure(this);
		}
	}

	public void cancel() {
		// Repeat calls do nothing; the first interrupts the pooled run and cancels and drops every
		// held request.
		if(cancelled) {
			return;
		}
		cancelled = true;
		if (future != null) {
			future.cancel(true);
		}
		
		if(request != null) {
			request.cancel();
			request = null;
		}
		
		if(requests != null && !requests.isEmpty()) {
			for(DownloadRequest r: requests) {
				r.cancel();
			}
			requests.clear();
		}
	}
}
