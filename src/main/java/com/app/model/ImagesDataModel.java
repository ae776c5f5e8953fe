package com.app.model;

/**
 * One category icon to download: the page id it belongs to, the page title and the image URL.
 */
public class ImagesDataModel {

	String Id;
	String Name;
	String Image;

	public ImagesDataModel(String id, String name, String image) {
		super();
		Id = id;
		Name = name;
		Image = image;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

}
