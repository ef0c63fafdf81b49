package com.obdaren.emoney.model;

import java.io.Serializable;

/**
 * Serializable connection details. Every field starts as an empty string rather than null until a
 * setter replaces it.
 */
public final class AccountInfo implements Serializable {

	private String host = "";
	private String port = "";
	private String path = "";
	private String user = "";
	private String password = "";
	
	public final String getHost() {
		return host;
	}
	
	public final void setHost(String host) {
		this.host = host;
	}
	
	public final String getPort() {
		return port;
	}
	
	public final void setPort(String port) {
		this.port = port;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final String getPassword() {
		return password;
	}
	
	public final void setUser(String user) {
		this.user = user;
	}
	
	public final void setPassword(String password) {
		this.password = password;
	}
	
}
