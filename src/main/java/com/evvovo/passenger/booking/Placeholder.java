/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evvovo.passenger.booking;

class Placeholder{
	
}
