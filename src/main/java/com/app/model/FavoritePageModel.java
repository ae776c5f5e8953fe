package com.app.model;

/**
 * One favourite: the page id, its title and the table name that picks the screen opening it.
 */
public class FavoritePageModel {

	String Id;
	String Title;
	String Table;

	public FavoritePageModel(String id, String title, String table) {
		super();
		Id = id;
		Title = title;
		Table = table;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getTable() {
		return Table;
	}

}
