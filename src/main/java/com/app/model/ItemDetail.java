package com.app.model;

/**
 * One sub-item of a Category: the page id, its menu name and its page type.
 */
public class ItemDetail {

	String id;
	String name;
	String pageType;

	public ItemDetail(String id, String name, String pageType) {
		super();
		this.id = id;
		this.name = name;
		this.pageType = pageType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPageType() {
		return pageType;
	}

}
