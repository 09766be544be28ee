/*
 * Stores a confirmed environment in DebugEnvManager.current, skipping it when the id equals the
 * current one.
 */
package com.evsaza.bestface.f;

final class ServerSelectHandler implements DebugDialog.ServerSelectListener {
	
	@Override
	public void onServerSelected(ServerEnv newEnv) {
		if (newEnv.id == DebugEnvManager.current.id) { // 没有改变环境则直接返回
			return;
		} else {
			DebugEnvManager.current = newEnv;
		}
	}
}
