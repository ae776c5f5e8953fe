package com.app.model;

/**
 * One book of the publication grid. The image bytes are kept as stored, which may be null.
 */
public class PublicationDataModel {

	String Id;
	String bookName;
	String bookPrice;
	String bookImageUrl;
	byte[] bookImage;
	String buy_now_url;

	public PublicationDataModel(String id, String bookName, String bookPrice, String bookImageUrl,
			byte[] bookImage, String buy_now_url) {
		super();
		Id = id;
		this.bookName = bookName;
		this.bookPrice = bookPrice;
		this.bookImageUrl = bookImageUrl;
		this.bookImage = bookImage;
		this.buy_now_url = buy_now_url;
	}

	public String getId() {
		return Id;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public String getBookImageUrl() {
		return bookImageUrl;
	}

	public String getBuy_now_url() {
		return buy_now_url;
	}

}
