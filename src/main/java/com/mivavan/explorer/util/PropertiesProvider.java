/*
 * Holds a list of name/value properties for one ExplorerEntry, which a UI can read by position.
 * Subclasses fill the list in loadProperties or through addProperties, which also calls the
 * registered listener's onChanged. The remaining hooks do nothing or return false unless
 * overridden.
 */
package com.mivavan.explorer.util;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.util.ArrayList;

public abstract class PropertiesProvider {

	protected PropertiesListener mListener;
	protected ArrayList<NameValuePair.StringNameValuePair> mProperties = new ArrayList<NameValuePair.StringNameValuePair>();
	protected ExplorerEntry mFile;

	/**
	 * loadProperties runs before mFile is assigned and before any subclass field initializers, so
	 * an override sees mFile as null.
	 */
	public PropertiesProvider(ExplorerEntry explorerEntry) {
		loadProperties();
		mFile = explorerEntry;
	}

	public ExplorerEntry getFile() {
		return mFile;
	}

	public int getCount() {
		return mProperties.size();
	}

	public abstract void loadProperties();

	public String getPropertyName(int position) {
		return mProperties.get(position).getName();
	}

	public String getPropertyValue(int position) {
		return mProperties.get(position).getValue();
	}

	public void setPropertiesListener(PropertiesListener listener) {
		mListener = listener;
	}

	public void performExtra() {
	}

	public boolean interactiveAble(int position) {
		return false;
	}

	public boolean performProperties(Context context, int position) {
		return false;
	}

	public void onDismiss() {
	}

	/**
	 * The listener is called after every single add, once per item.
	 */
	public void addProperties(
			NameValuePair.StringNameValuePair propertiesItem) {
		this.mProperties.add(propertiesItem);
		if (mListener != null) {
			mListener.onChanged();
		}
	}

	public static interface PropertiesListener {
		public void onChanged();

	}

	public static class SimplePropertiesProvider extends PropertiesProvider {
		public SimplePropertiesProvider(
				ExplorerEntry explorer,
				ArrayList<NameValuePair.StringNameValuePair> propertiesList) {
			super(explorer);
			// Replaces the base list with the caller's list object itself, so later addProperties
			// calls add to that same list.
			this.mProperties = propertiesList;
		}

		@Override
		public void loadProperties() {
		}
	}
}
