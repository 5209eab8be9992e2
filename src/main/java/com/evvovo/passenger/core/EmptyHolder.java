/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.evvovo.passenger.core;

class EmptyHolder {
	
}
