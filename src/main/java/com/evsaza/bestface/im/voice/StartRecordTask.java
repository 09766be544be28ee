/*
 * Runs a VoiceRecorder start on a worker thread and reports the outcome to a RecordStartListener.
 */
package com.evsaza.bestface.im.voice;

import android.content.Context;

import com.evsaza.bestface.im.voice.VoiceRecorder.RecordStartListener;

class StartRecordTask implements Runnable {

	final VoiceRecorder recorder;
	final RecordStartListener listener;
	final Context context;
	final String fileName;

	StartRecordTask(VoiceRecorder recorder, Context context, String fileName,
			RecordStartListener listener) {
		this.recorder = recorder;
		this.context = context;
		this.fileName = fileName;
		this.listener = listener;
	}

	@Override
	public void run() {
		int result = recorder.startRecording(context, fileName);
		// startRecording returns only 0 or -1, so every result except -1 counts as success. Every
		// failure asks for a restart.
		boolean success = result != -1;
		if (listener != null) {
			if(success) {
				listener.onStarted();
			} else {
				listener.onStartFailed(true);
			}
		}
	}

}
