package com.quicksdk.apiadapter.selrovan;

/**
 * Holds the single PayAdapter, created on first use.
 */
class PayAdapter$AdapterHolder {
	static final PayAdapter INSTANCE = new PayAdapter();
}
