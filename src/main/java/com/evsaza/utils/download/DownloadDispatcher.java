/*
 * Groups download requests by URI string so one transfer serves every caller asking for the same
 * address. Each new URI becomes a DownloadTask run on a pool of three threads, which caps parallel
 * downloads at three; the worker posts its outcome through a static main-looper handler, which
 * calls back onTaskSuccess or onTaskFailure to deliver results and drop the map entry.
 */
package com.evsaza.utils.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadDispatcher {

	DownloadManager manager;
	ExecutorService executor;
	Downloader fetcher;
	Map<String, DownloadTask> tasks;
	static Handler mainHandler = new DispatchHandler(
			Looper.getMainLooper());

	public DownloadDispatcher(DownloadManager manager, Downloader fetcher) {
		this.manager = manager;
		this.executor = Executors.newFixedThreadPool(3);
		this.fetcher = fetcher;
		this.tasks = new LinkedHashMap<String, DownloadTask>();
		// HttpDownloader needs this link to post progress; other Downloader types get none.
		if (fetcher instanceof HttpDownloader) {
			((HttpDownloader) fetcher).setDispatcher(this);
		}
	}

	public void submit(DownloadRequest request) {
		String uriStr = request.uri.toString();
		DownloadTask task = tasks.get(uriStr);
		if (task != null) {
			// A request equal to one already held is logged and ignored; a different one for the
			// same URI is attached and shares the running transfer.
			if (task.hasRequest(request)) {
				Logger.warn("submit", "Submit a exactly same task :"
						+ request.toString());
			} else {
				task.addRequest(request);
			}

		} else {
			task = createTask(request);
			task.future = executor.submit(task);
			tasks.put(request.uri.toString(), task);

		}

	}
	public void onTaskSuccess(DownloadTask task) {
		// A task cancelled after its worker posted is skipped here.
		if (task.cancelled) {
			return;
		}

		Downloader.FetchResult result = task.result;
		task.request.deliverFile(result.file);
		ArrayList<DownloadRequest> requests = task.getRequests();
		if (requests != null) {
			dispatchResult(requests, result);
		}

		// Removing the entry lets a later submit for this URI start a new transfer.
		tasks.remove(task.request.uri.toString());
	}

	private void dispatchResult(ArrayList<DownloadRequest> requests,
			Downloader.FetchResult result) {
		for (DownloadRequest r : requests) {
			if (result.file != null) {
				r.deliverFile(result.file);
			} else {
				r.deliverException(result.exception);
			}
		}
	}

	public void onTaskFailure(DownloadTask task) {
		if (task.cancelled) {
			return;
		}
		Downloader.FetchResult result = task.result;
		task.request.deliverException(result.exception);

		ArrayList<DownloadRequest> requests = task.getRequests();
		if (requests != null) {
			dispatchResult(requests, result);
		}
		tasks.remove(task.request.uri.toString());
	}

	public void cancel(String uriStr) {
		DownloadTask task = tasks.remove(uriStr);
		if (task != null) {
			task.cancel();
			Logger.debug("cancel", "cancel uri = " + uriStr);
		}
	}

	public void postSuccess(DownloadTask task) {
		mainHandler.obtainMessage(101, task).sendToTarget();
	}

	public void postFailure(DownloadTask task) {
		mainHandler.obtainMessage(102, task).sendToTarget();
	}

	public void postProgress(HttpDownloader.ProgressUpdate update) {
		mainHandler.obtainMessage(103, update).sendToTarget();
	}

	private DownloadTask createTask(DownloadRequest request) {
		DownloadTask task = new DownloadTask(request, fetcher, this);
		return task;
	}
}
