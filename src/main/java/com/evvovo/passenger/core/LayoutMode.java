/*
 * Chooses which frame BaseActivity.setContentView wraps a screen in.
 */
package com.evvovo.passenger.core;

public enum LayoutMode {
	normal,
	overlay
}
