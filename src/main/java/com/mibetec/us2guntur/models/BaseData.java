package com.mibetec.us2guntur.models;

/**
 * An entry of the home screen's lists. Each subclass fills the fields from its own JSON keys.
 */
public abstract class BaseData {

	protected String name;
	protected String imagepath;
	protected String id;

	public String getName() {
		return name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getId() {
		return id;
	}
}
