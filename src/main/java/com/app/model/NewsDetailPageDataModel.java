package com.app.model;

/**
 * One stored news item: its formatted date, heading and web address.
 */
public class NewsDetailPageDataModel {

	String Date;
	String Heading;
	String Url;

	public NewsDetailPageDataModel(String date, String heading, String url) {
		super();
		Date = date;
		Heading = heading;
		Url = url;
	}

	public String getDate() {
		return Date;
	}

	public String getHeading() {
		return Heading;
	}

	public String getUrl() {
		return Url;
	}

}
