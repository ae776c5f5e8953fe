/*
 * A mutable model of one menu group. Its constructor values are fixed except the open flag, and
 * the sub-item list starts empty and can be replaced whole.
 */
package com.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One top-level menu entry with its sub-items. The open flag marks the group the user last
 * expanded.
 */
public class Category {

	String id;
	String name;
	boolean open;
	String pageType;
	String imageUrl;
	/**
	 * Starts empty, so getItemList returns a list unless setItemList is passed null. It returns
	 * the live list, which callers may add to directly.
	 */
	List<ItemDetail> itemList = new ArrayList<ItemDetail>();

	public Category(String id, String name, boolean open, String pageType, String imageUrl) {
		super();
		this.id = id;
		this.name = name;
		this.open = open;
		this.pageType = pageType;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getPageType() {
		return pageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<ItemDetail> getItemList() {
		return itemList;
	}

	public void setItemList(List<ItemDetail> itemList) {
		this.itemList = itemList;
	}

}
