/*
 * Holds a single tokenUuid string, which is null until setTokenUuid stores a value.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.login;

public class LoginCode {

	private String tokenUuid;

	public String getTokenUuid() {
		return tokenUuid;
	}

	public void setTokenUuid(String tokenUuid) {
		this.tokenUuid = tokenUuid;
	}
	
	
}
