package com.ht.myqrcard.Model;

/**
 * EventBus event posted when the stored cards may have changed; MainActivity reloads on it.
 */
public class FirstEvent {

	private String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
