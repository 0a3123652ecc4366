package com.quicksdk.apiadapter.selrovan;

/**
 * Holds the single SdkAdapter, created on first use.
 */
class SdkAdapter$AdapterHolder {
	static final SdkAdapter INSTANCE = new SdkAdapter();
}
