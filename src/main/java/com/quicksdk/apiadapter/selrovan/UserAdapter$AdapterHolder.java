package com.quicksdk.apiadapter.selrovan;

/**
 * Holds the single UserAdapter, created on first use.
 */
class UserAdapter$AdapterHolder {
	static final UserAdapter INSTANCE = new UserAdapter();
}
