/* Stand-in for JACOB's handle on a COM object; JACOB's Windows library cannot load here. */
package com.jacob.com;

public class Dispatch {
}
