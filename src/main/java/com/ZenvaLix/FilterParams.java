/*
 * Holds the settings that describe one filter: a numeric type and amount, text fields for name,
 * icon, category, description, title and subtitle, and an enabled flag, read and written through
 * plain accessors.
 */
package com.ZenvaLix;

public class FilterParams {

	int type = 0, amount = 0;
	String name, iconName, category, description, resource;
	/**
	 * title starts as an empty string, while subtitle and the other text fields start null;
	 * resource and enabled have no getter in this class.
	 */
	String title = "", subtitle;
	boolean enabled = false;

	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setType(int type) {
		this.type = type;
	}

}
