package com.app.model;

/**
 * One link page row: its HTML content, its id_, the id of the page it belongs to and its title.
 */
public class LinkPageDataModel {

	String Content;
	String Id_;
	String Pid;
	String Title;

	public LinkPageDataModel(String content, String id_, String pid, String title) {
		super();
		Content = content;
		Id_ = id_;
		Pid = pid;
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public String getId_() {
		return Id_;
	}

	public String getTitle() {
		return Title;
	}

}
