/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the channel user handed to
 * the login / switch-account notifiers.
 */
package com.quicksdk.entity;

public class UserInfo {

	private String uid;
	private String userName;
	private String token;
	private String realName;
	private String age;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
