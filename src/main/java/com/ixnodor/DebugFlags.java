/*
 * Holds one compile-time switch, DEBUG, which is fixed at false.
 */
package com.ixnodor;

public final class DebugFlags{
	
	public static final boolean DEBUG = false;
}
