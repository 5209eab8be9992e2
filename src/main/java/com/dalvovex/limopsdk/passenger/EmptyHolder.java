/*
 * Declares a package-private class with no members or behavior.
 */
package com.dalvovex.limopsdk.passenger;

class EmptyHolder {
}
