/*
 * Mutable holder for six strings, all set together by the constructor, each readable and
 * replaceable through its own getter and setter. Nothing is validated or converted, so any field
 * may be null or empty exactly as passed in.
 */
package com.app.model;

public class DynamicPageDataModel {

	String cType;
	String Content;
	String Id;
	String Pid;
	String Rid;
	String Url;

	public DynamicPageDataModel(String cType, String content, String id,
			String pid, String rid, String url) {
		super();
		this.cType = cType;
		Content = content;
		Id = id;
		Pid = pid;
		Rid = rid;
		Url = url;
	}

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getRid() {
		return Rid;
	}

	public void setRid(String rid) {
		Rid = rid;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
