/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game role the game
 * reports; the channel adapters only pass it along.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
}
