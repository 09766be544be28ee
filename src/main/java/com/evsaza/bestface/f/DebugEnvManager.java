/*
 * Keeps the active server environment in a static field and opens DebugDialog for it;
 * ServerSelectHandler writes the confirmed choice back.
 */
package com.evsaza.bestface.f;

import android.content.Context;

public class DebugEnvManager {
	static ServerEnv current;
	
	public static void setCurrent(ServerEnv e) {
		current = e;
	}
	
	public static void showDialog(Context ctx) {
		DebugDialog dialog = new DebugDialog(ctx, current);
		dialog.setListener(new ServerSelectHandler());
		dialog.show();
	}
}
