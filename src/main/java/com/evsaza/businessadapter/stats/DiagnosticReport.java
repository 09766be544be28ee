package com.evsaza.businessadapter.stats;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DiagnosticReport {
	
	public static class Builder {
		/**
		 * A HashMap, so field order in the report is not insertion order.
		 */
		HashMap<String, String> entries;
		final String eventName;
		boolean includeDeviceInfo;
		
		public Builder(String paramString) {
			this.entries = new HashMap();
			this.eventName = paramString;
		}

		public Builder addField(String paramString1, String paramString2) {
			// A repeated key replaces the earlier value.
			this.entries.put(paramString1, paramString2);
			return this;
		}

		public void send(Context paramContext) {
			StringBuilder localStringBuilder = new StringBuilder();
			Iterator localIterator = entries.entrySet().iterator();
			while (true) {
				if (!localIterator.hasNext())
					break;
				// Each field becomes "key:value" plus a newline.
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				localStringBuilder.append((String) localEntry.getKey())
						.append(":").append((String) localEntry.getValue())
						.append("\n");
			}
			// Device info follows all fields, separated by ";", with no trailing newline.
			if (this.includeDeviceInfo) {
				localStringBuilder.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
				localStringBuilder.append("Device : ").append(Build.MODEL).append(";");
				localStringBuilder.append("AppVersion :").append(1);
			}
			String str = localStringBuilder.toString();
			// The whole text goes out as the label of one event, so it also reaches both trackers.
			EventTracker.logEvent(paramContext, this.eventName, str);
		}
	}

}
