package com.obdaren.emoney.model;

import java.io.Serializable;

/**
 * A gift template as the gift list gives it: its id, the path of its image, the fee, the sort order
 * and the description. Every field starts as an empty string rather than null until a setter
 * replaces it.
 */
public final class AccountInfo implements Serializable {

	private String id = "";
	private String imagePath = "";
	private String fee = "";
	private String sortOrder = "";
	private String description = "";
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getImagePath() {
		return imagePath;
	}
	
	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public final String getFee() {
		return fee;
	}
	
	public final void setFee(String fee) {
		this.fee = fee;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
}
