/*
 * Keeps one process-wide map from a download path or URL to its state (completed, downloading or
 * failed) and its byte counts. Each mark method creates the entry on first use and then overwrites
 * its state. getState returns null only for keys never marked, or for all keys after clearStates.
 */
package com.evsaza.bestface.im.video;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 下载状态管理器
 *
 */
public class DownloadStateManager {

	static DownloadStateManager instance = new DownloadStateManager();

	public static DownloadStateManager getInstance(){
		return instance;
	}

	Map<String, DownloadState> downloadStates = new HashMap<String, DownloadState>();

	public void markCompleted(String path, long downloaded, long total){
		DownloadState state = getState(path);
		if(state == null){
			state = new DownloadState();
			downloadStates.put(path, state);
		}
		state.state = DownloadState.COMPLETED;
		state.downloaded = downloaded;
		state.total  = total;
	}

	public DownloadState markDownloading(String path){
		DownloadState state = getState(path);
		if(state == null){
			state = new DownloadState();
			downloadStates.put(path, state);
		}
		state.state = DownloadState.DOWNLOADING;
		return state;
	}

	public void markFailed(String path){
		DownloadState state = getState(path);
		if(state == null){
			state = new DownloadState();
			downloadStates.put(path, state);
		}
		state.state = DownloadState.FAILED;
	}

	public DownloadState getState(String path){
		return downloadStates.get(path);
	}

	public void clearStates() {
		downloadStates.clear();
	}

	/**
	 * COMPLETED is 0, so a new DownloadState reports isCompleted() as true until its state is
	 * assigned. The mark methods assign the state right after they create an entry.
	 */
	public static class DownloadState{
		static final int COMPLETED = 0x0;
		static final int DOWNLOADING = 0x01;
		static final int FAILED = 0x02;

		public int state;
		public long downloaded;
		public long total;

		public boolean isCompleted() {
			return state == COMPLETED;
		}
	}

}
