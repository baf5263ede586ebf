/*
 * A plain Serializable bean with no validation: each setter stores the value it is given, null
 * included, and each getter returns that value unchanged.
 */
package com.talrovex.common.vaadin.security;

import java.io.Serializable;

/**
 * Current and new password entered in the password change window.
 */
public class ChangePasswordModel2 implements Serializable {
	private static final long serialVersionUID = -5851339613606424370L;

	private String oldPassword;

	private String newPassword;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
