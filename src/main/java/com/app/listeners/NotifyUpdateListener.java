/*
 * Callback interface with a single no-argument method, updateComplete, for the implementer to act
 * on.
 */
package com.app.listeners;

public interface NotifyUpdateListener {
	public void updateComplete();

}
