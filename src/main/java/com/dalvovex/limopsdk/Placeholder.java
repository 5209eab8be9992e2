/*
 * Final class with no members and no behaviour.
 */
package com.dalvovex.limopsdk;

public final class Placeholder {
}
