/* Stand-in for J-Integra, the COM bridge of ArcGIS Engine, which cannot run here: a plain body. */
package com.linar.jintegra;

public class Cleaner {
	public static void release(Object obj) {
	}
}
