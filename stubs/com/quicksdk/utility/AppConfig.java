/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the configuration the
 * game sets for the channel (config values by key, channel type, product code).
 */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

	private static final AppConfig INSTANCE = new AppConfig();

	private final Map<String, String> configValues = new HashMap<String, String>();
	private int channelType;
	private String productCode;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * The value set for the key, null when none was set.
	 */
	public synchronized String getConfigValue(String key) {
		return configValues.get(key);
	}

	public synchronized void setConfigValue(String key, String value) {
		configValues.put(key, value);
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
