/*
 * Records AAC voice clips from the microphone into the app's chat_voice folder, and runs start and
 * stop on new threads. recordState tracks the recorder: 0 idle, 1 starting, 2 recording, 3
 * stopping. startAsync refuses unless the state is 0, and stopAsync does nothing at 0 or 3.
 * startRecording and stopRecording are synchronized on the recorder, so a stop waits until a
 * running start has returned. Listeners are called on those worker threads.
 */
package com.evsaza.bestface.im.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.evsaza.utils.Logger;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 *
 * 语音录制器
 *
 */
public class VoiceRecorder {
	// 录音器

	private MediaRecorder mediaRecorder;

	private double maxAmplitudeLevel = 0;
	private int recordState;

	public VoiceRecorder() {
		mediaRecorder = null;
		recordState = 0;
	}

	public boolean startAsync(Context context, String filename,
			RecordStartListener listener) {
		// A true result means only that the start thread was launched. The real outcome reaches
		// the listener.
		if (recordState != 0)
			return false;
		Thread thread = new Thread(new StartRecordTask(this, context, filename,
				listener));
		thread.start();
		return true;
	}

	/**
	 * Returns -1 if a recorder already exists, if prepare or start fails, or if a general exception
	 * occurs. On every error path the state goes back to 0.
	 */
	final synchronized int startRecording(Context context,
			String fileBasicName) {
		if (mediaRecorder == null) {
			// State 1 marks setup in progress until it ends in 2 on success or 0 on failure.
			recordState = 1;
			Logger.log(getClass(), "recordState:" + recordState + "");
			try {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				String path = FileUtils.getSubDir(context, "chat_voice").getAbsolutePath()
						+ File.separator + fileBasicName;
				mediaRecorder.setOutputFile(path);
				mediaRecorder.prepare();
				mediaRecorder.start();
				Thread.sleep(100);
				recordState = 2;
				Logger.log(getClass(),  "recordState:" + recordState + "");
				maxAmplitudeLevel = 0;
			} catch (IllegalStateException e) {
				System.out.print(e.getMessage());
				releaseRecorder();
				recordState = 0;
				Logger.log(getClass(),  "recordState:" + recordState + "");
				return -1;
			} catch (IOException e) {
				System.out.print(e.getMessage());
				releaseRecorder();
				recordState = 0;
				Logger.log(getClass(),  "recordState:" + recordState + "");
				return -1;
			} catch (InterruptedException e) {
				System.out.print(e.getMessage());
				releaseRecorder();
				recordState = 0;
				Logger.log(getClass(), "recordState:" + recordState + "");
			} catch (Exception e) {
				System.out.print(e.getMessage());
				releaseRecorder();
				recordState = 0;
				Logger.log(getClass(),  "recordState:" + recordState + "");
				return -1;
			}
			return 0;
		}
		return -1;
	}

	final synchronized int stopRecording() {
		int status;
		// Waits in 20 ms steps while the state is 1, and then requires state 2.
		while (recordState == 1) {// 录音正在启动
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (recordState != 2) {
			return -1;
		}
		status = 0;
		// Returns 0 on a clean stop and -1 when no recorder exists. Returns -2 when stop or
		// release throws. release runs even if stop throws, and the recorder is dropped and the
		// state reset either way.
		if (mediaRecorder == null) {
			recordState = 0;
			Logger.log(getClass(),  "recordState:" + recordState + "");
			return -1;
		} else {
			recordState = 3;
			try {
				try {
					mediaRecorder.stop();
				} finally {
					mediaRecorder.release();
				}
			} catch (Exception e) {
				status++;
			}
			mediaRecorder = null;
			recordState = 0;
			Logger.log(getClass(),  "recordState:" + recordState + "");
			if (status == 0)
				return 0;
			status = -2;
		}
		return status;
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * 删除录音文件
	 */
	public void deleteRecordFile(Context context, String file) {
		// The path is built the same way as in startRecording, so pass the same file name that was
		// used to start.
		if (!TextUtils.isEmpty(file)) {
			File currentFile = new File(FileUtils.getSubDir(context, "chat_voice").getAbsolutePath()
					+ File.separator + file);
			if (currentFile != null && currentFile.exists()) {
				currentFile.delete();
			}
		}
	}

	public void stopAsync(RecordStopListener listener) {
		Logger.log(getClass(),  "recordState_For_stop:" + recordState
				+ "");
		if (recordState == 0 || recordState == 3) {
			return;
		}
		Thread thread = new Thread(new StopRecordTask(this, listener));
		thread.start();
	}

	/**
	 * 返回当前录音的振幅
	 */
	public double getAmplitude() {
		if (mediaRecorder != null) {
			// Scales the peak amplitude reported by MediaRecorder, so a reading of 5400 gives 2.0.
			// With no recorder the level is 0.
			return (mediaRecorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}
	}

	/**
	 * StartRecordTask sets wantRestart to true on every start failure.
	 */
	public static interface RecordStartListener {

		void onStarted();

		void onStartFailed(boolean wantRestart);

	}

	/**
	 * StopRecordTask sets wantRestart only when stopRecording returned -2.
	 */
	public static interface RecordStopListener {

		void onStopped();

		void onStopFailed(boolean wantRestart);

	}
}
