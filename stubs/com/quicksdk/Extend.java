/*
 * Stand-in for the QuickSDK host framework (not served by any registry): extend functions and plugins.
 * No plugin is loaded in this stand-in: callPlugin keeps the last call (plugin type and the
 * parameters it was handed) so a game or test can read what a plugin received.
 */
package com.quicksdk;

import android.app.Activity;

public class Extend {

	private static final Extend INSTANCE = new Extend();

	private int lastPluginType = -1;
	private Object[] lastPluginParams;

	public static Extend getInstance() {
		return INSTANCE;
	}

	public synchronized void callPlugin(Activity activity, int pluginType, Object... params) {
		lastPluginType = pluginType;
		lastPluginParams = params;
	}

	/**
	 * Type of the last plugin called, -1 before any call.
	 */
	public synchronized int getLastPluginType() {
		return lastPluginType;
	}

	/**
	 * Parameters of the last plugin call, null before any call.
	 */
	public synchronized Object[] getLastPluginParams() {
		return lastPluginParams;
	}
}
