/*
 * Mutable holder for twelve strings, among them creation and modification dates and an order value
 * that are kept as raw text rather than parsed. The constructor sets all twelve at once, and each
 * field has its own getter and setter. Nothing is checked or converted, so values stay exactly as
 * given, null included.
 */
package com.app.model;

public class MasterDataModelClass {

	String Content;
	String createdDate;
	String ID;
	String modifiedDate;
	String Order;
	String Page;
	String pageType;
	String ParentId;
	String ShowMenu;
	String Title;
	String Header;
	
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Declared after its accessors, which Java allows because method bodies may use fields
	 * declared later; the constructor's last argument fills it.
	 */
	String imageUrl;
	
	
	public String getHeader() {
		return Header;
	}

	public void setHeader(String header) {
		Header = header;
	}

	/**
	 * The arguments follow the field declaration order, with header and imageUrl last. All twelve
	 * are Strings, so swapping two at a call site still compiles and silently stores each value in
	 * the wrong field.
	 */
	public MasterDataModelClass(String content, String createdDate, String iD,
			String modifiedDate, String order, String page, String pageType,
			String parentId, String showMenu, String title,String header,String imageUrl) {
		super();
		Content = content;
		this.createdDate = createdDate;
		ID = iD;
		this.modifiedDate = modifiedDate;
		Order = order;
		Page = page;
		this.pageType = pageType;
		ParentId = parentId;
		ShowMenu = showMenu;
		Title = title;
		Header=header;
		this.imageUrl=imageUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
	}

	public String getPage() {
		return Page;
	}

	public void setPage(String page) {
		Page = page;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getShowMenu() {
		return ShowMenu;
	}

	public void setShowMenu(String showMenu) {
		ShowMenu = showMenu;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
