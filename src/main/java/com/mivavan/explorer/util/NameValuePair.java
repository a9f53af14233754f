/*
 * A mutable holder pairing one key with one value, where getName and setName read and write the
 * key. StringNameValuePair fixes both types to String for the property lists in
 * PropertiesProvider.
 */
package com.mivavan.explorer.util;

public class NameValuePair<Key, Value> {
	private Key key;
	private Value value;

	public NameValuePair(Key key, Value value) {
		this.key = key;
		this.value = value;
	}

	public Key getName() {
		return key;
	}

	public Value getValue() {
		return value;
	}

	public void setName(Key name) {
		this.key = name;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	public static final class StringNameValuePair extends
			NameValuePair<String, String> {
		public StringNameValuePair(String key, String value) {
			super(key, value);
		}
	}
}
