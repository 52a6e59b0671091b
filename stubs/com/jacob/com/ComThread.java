/* Stand-in for JACOB's COM thread; JACOB's Windows library cannot load here, so there is nothing to release. */
package com.jacob.com;

public class ComThread {
	public static void Release() {
	}
}
