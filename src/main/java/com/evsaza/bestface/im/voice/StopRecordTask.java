/*
 * Runs a VoiceRecorder stop on a worker thread and reports the outcome to a RecordStopListener.
 */
package com.evsaza.bestface.im.voice;

import com.evsaza.bestface.im.voice.VoiceRecorder.RecordStopListener;

class StopRecordTask implements Runnable {

	final VoiceRecorder recorder;
	final RecordStopListener listener;

	StopRecordTask(VoiceRecorder recorder, RecordStopListener listener) {
		this.recorder = recorder;
		this.listener = listener;
	}

	@Override
	public void run() {
		int result = recorder.stopRecording();
		boolean success = result == 0;
		if (listener != null) {
			if(success) {
				listener.onStopped();
			} else {
				// -2 means stop or release threw. -1, meaning nothing was recording, is reported
				// as a failure with no restart.
				listener.onStopFailed(result == -2);
			}
		}
	}

}
