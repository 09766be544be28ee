/*
 * Collects key/value fields under one event name and sends them as a single label string through
 * EventTracker.logEvent.
 */
package com.evsaza.businessadapter.stats;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DiagnosticReport {
	
	public static class Builder {
		/**
		 * A HashMap has no fixed order, so field lines can appear in any order in the label, and a
		 * repeated key keeps only its last value.
		 */
		HashMap<String, String> entries;
		final String eventName;
		/**
		 * Nothing in this class sets this flag, so it stays false unless code in the same package
		 * assigns it.
		 */
		boolean includeDeviceInfo;
		
		public Builder(String name) {
			this.entries = new HashMap();
			this.eventName = name;
		}

		public Builder addField(String key, String value) {
			this.entries.put(key, value);
			return this;
		}

		public void send(Context context) {
			StringBuilder report = new StringBuilder();
			Iterator it = entries.entrySet().iterator();
			while (true) {
				if (!it.hasNext())
					break;
				Map.Entry entry = (Map.Entry) it.next();
				// Each field becomes a "key:value" line, so fields a=1 and b=2 give "a:1\nb:2\n"
				// in map order.
				report.append((String) entry.getKey())
						.append(":").append((String) entry.getValue())
						.append("\n");
			}
			// Device details are appended after the field lines and separated by semicolons, and
			// the app version written is the constant 1.
			if (this.includeDeviceInfo) {
				report.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
				report.append("Device : ").append(Build.MODEL).append(";");
				report.append("AppVersion :").append(1);
			}
			String label = report.toString();
			EventTracker.logEvent(context, this.eventName, label);
		}
	}

}
