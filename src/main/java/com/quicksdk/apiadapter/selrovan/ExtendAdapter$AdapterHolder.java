package com.quicksdk.apiadapter.selrovan;

/**
 * Holds the single ExtendAdapter, created on first use.
 */
class ExtendAdapter$AdapterHolder {
	static final ExtendAdapter INSTANCE = new ExtendAdapter();
}
