package com.talrovex.common.share.model;

import java.io.Serializable;

/**
 * Login and password typed in the login window; SpringApplication.doLogin reads them after the
 * window closes.
 */
public class LoginModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable across builds while fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3377409208517414602L;

	private String login;

	private String password;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
