/*
 * Serializable holder for a single token string, built either empty or with the token supplied.
 */
package com.valneria.daigou.domain.logo;

import java.io.Serializable;

public class AccountDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public String token;

	public AccountDomain() {
		super();
	}

	public AccountDomain(String token) {
		super();
		this.token = token;
	}

	@Override
	public String toString() {
		return "AccountDomain [token=" + token + "]";
	}

}
