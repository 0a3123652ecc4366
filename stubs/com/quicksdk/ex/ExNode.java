/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the step an error was
 * caught in.
 */
package com.quicksdk.ex;

public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
