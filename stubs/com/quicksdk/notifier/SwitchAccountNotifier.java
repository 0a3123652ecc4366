/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game's listener for
 * an account switch; same calls as a login (the host's sign-in serves both).
 */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
