package com.evsaza.bestface.recommendgoods.cache;

import android.util.Log;

import com.evsaza.bestface.LPApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps one list per element class on local storage, so a screen can show the list it had last
 * time before the server answers. Unlike ListCache the list outlives the process: it is written
 * as a serialized ArrayList to a file named after the class, in the app's files folder. The
 * elements must be Serializable.
 */
public class LocalDataStore {

	private static final String TAG = "LocalDataStore";

	private static final String DIR = "local_data_store";

	private LocalDataStore() {
	}

	private static File fileOf(Class<?> key) {
		File dir = new File(LPApplicationLike.getContext().getFilesDir(), DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, key.getName());
	}

	/** Replaces the stored list of this class. A list that can't be written leaves none stored. */
	public static synchronized <T> void save(Class<T> key, ArrayList<T> data) {
		File file = fileOf(key);
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(data);
		} catch (Exception e) {
			Log.w(TAG, "cannot save " + key.getName(), e);
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** The stored list of this class, or null when none is stored or it can't be read. */
	@SuppressWarnings("unchecked")
	public static synchronized <T> ArrayList<T> load(Class<T> key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (ArrayList<T>) in.readObject();
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + key.getName(), e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static synchronized void delete(Class<?> key) {
		fileOf(key).delete();
	}
}
