/* Stand-in for JACOB's COM value holder; JACOB's Windows library cannot load here. */
package com.jacob.com;

public class Variant {
	private Object value;

	public Variant() {
	}

	public Variant(Object value) {
		this.value = value;
	}

	public void putString(String value) {
		this.value = value;
	}

	public void putInt(int value) {
		this.value = value;
	}

	/**
	 * Any value that is not a String throws ClassCastException here, whereas JACOB's getString
	 * throws IllegalStateException.
	 */
	public String getString() {
		return (String) value;
	}

	public int getInt() {
		return (Integer) value;
	}

	public boolean getBoolean() {
		return (Boolean) value;
	}

	public int toInt() {
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(toString().trim());
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
