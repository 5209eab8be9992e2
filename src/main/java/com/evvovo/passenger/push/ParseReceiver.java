/*
 * Push receiver with no overrides, so the inherited Parse push handling applies.
 */
package com.evvovo.passenger.push;

import com.parse.ParsePushBroadcastReceiver;

public class ParseReceiver extends ParsePushBroadcastReceiver {
}
