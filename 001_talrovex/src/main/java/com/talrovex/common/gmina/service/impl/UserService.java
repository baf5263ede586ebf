/*
 * Authenticates users and changes their passwords against a separate user database whose
 * connection settings come from the injected Properties, which also supply the policy.expiration,
 * policy.info and policy.level settings. loginUser reads the account through getByLogin. It
 * rejects a missing, disabled or expired account, compares MD5 hashes, and only on a match stores
 * the user in SecurityUtils as the current user. changePassword depends on that stored user: it
 * re-reads the account, checks the old password, validates the new one with checkPassword and then
 * runs a conditional update. Every database call opens its own connection and closes it before
 * returning.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.util.SecurityUtils;
import com.talrovex.common.share.exception.ModelValidateException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.user.UserManagement;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Logowanie i zmiana hasła użytkowników w oparciu o bazę uprawnień
 */
public final class UserService {
	private static final Log log = LogFactory.getLog(UserService.class); 
	private final Properties props;
	
	public UserService(Properties props) {
		this.props = props;
	}

	public final void setCurrentUser(User user) {
		SecurityUtils.setCurrentUser(user);
	}
	
	public final UserDetails getCurrentUser() {
		return SecurityUtils.getCurrentUserDetails();
	}
	
	/**
	 * Returns false, without throwing, for an unknown login, a disabled account, an expired
	 * password or a wrong password; only database failures become a ServiceException.
	 */
	public final boolean loginUser(String u, String pass) throws ServiceException {
		final User user;
		try {
			user = getByLogin(u);
		} catch (SQLException e) {
			throw new ServiceException("błąd dostępu do bazy użytkowników", e);
		}
		if (user==null) {
			log.trace("brak użytkownika "+u);
			return false;
		}
		if (user.isDisabled()) {
			log.trace("użytkownik "+u+" jest zablokowany");
			return false;
		}
		Integer diff = getPasswordExpiration(user.getModificationtime());
		// A null diff means no usable expiration policy, so the password never expires; zero or
		// fewer remaining days blocks login.
		if (diff!=null && diff.intValue()<=0) {
			log.trace("hasło użytkownika "+u+" wygasło");
			return false;
		}
		// Only a matching hash publishes the user as current, so a failed attempt leaves any
		// earlier current user in place.
		if (encryptPassword(pass).equals(user.getUserPassword())) {
			SecurityUtils.setCurrentUser(user);
			return true;
		} else {
			log.trace("błędne hasło użytkownika "+u);
			return false;			
		}
	}
	
	public final Integer getPasswordExpiration(Date modificationtime) {
		final String expiration = props.getProperty("policy.expiration");
		if (expiration==null || expiration.length()<=0)
			return null;
		try {
			final int dataZm = Integer.parseInt(expiration);
			final Date curData = new Date();
			// Remaining days are the configured limit minus (calcDays - 1), e.g. limit 90 and
			// calcDays returning 11 gives 90 - 10 = 80.
			final int diff = dataZm-((int)DTUtil.calcDays(/* Date from:*/modificationtime, /* Date to: */ curData)-1);
			return diff;
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	/**
	 * True when the remaining days are at or below policy.info, e.g. info 7 and diff 5 gives true;
	 * a missing or non-numeric setting gives false.
	 */
	public final boolean isPasswordInfo(int diff) {
		final String info = props.getProperty("policy.info");
		if (info==null || info.length()<=0)
			return false;
		try {
			int dataInfo = Integer.parseInt(info);
			return diff<=dataInfo;
		} catch (NumberFormatException e) {
			return false;
		}		
	}
	
	public final void changePassword(String oldPassword, String newPassword) throws ServiceException {
		final UserDetails userDetails = SecurityUtils.getCurrentUserDetails();
		if (userDetails==null)
			throw new ServiceException("Zmiana hasła niemożliwa");
		
		try {
			final User user = getByLogin(userDetails.getLogin());
			final String encryptedOldPassword = encryptPassword(oldPassword);
			// An account that no longer exists is reported with the same wrong-old-password
			// message.
			if (user==null || !encryptedOldPassword.equals(user.getUserPassword()))
				throw new ModelValidateException("Podano nieprawidłowe hasło dotychczasowe");
			
			// The new password is passed as both arguments, so the equality check always passes
			// and only the emptiness and policy-level rules apply.
			final String error = checkPassword(newPassword, newPassword, props.getProperty("policy.level"));
			if (error!=null)
				throw new ModelValidateException(error);
			
			// The returned flag is ignored, so an update that matched no row still ends without an
			// error.
			changePassword(user.getId(), encryptedOldPassword, encryptPassword(newPassword));
		} catch (SQLException e) {
			throw new ServiceException("błąd dostępu do bazy użytkowników", e);
		}
	}

	private final String encryptPassword(String userPassword) throws ServiceException {
		final String encrypted = UserManagement.md5(userPassword);
		return encrypted;
	}
	
	public final User getByLogin(String login) throws SQLException {
		final Connection conn = openDbUprConnection();
		try {
			final User u = new User();
			// The connection is closed in finally, including on the early null return when no row
			// matches the login.
			PreparedStatement pst = conn.prepareStatement("select * from rxuser where login=?");
			pst.setString(1, login);
			ResultSet rs = pst.executeQuery();
			if (!rs.next())
				return null;
			u.setId(rs.getLong("id"));
			u.setFirstname(rs.getString("firstname"));
			u.setLastname(rs.getString("lastname"));
			u.setLogin(rs.getString("login"));
			u.setUserPassword(rs.getString("md5password"));
			// The column holds epoch milliseconds, the same form that changePassword writes with
			// getTimeInMillis.
			u.setModificationtime(new Date(rs.getLong("modificationtime")));
			// Any non-zero value counts as disabled.
			u.setDisabled(rs.getInt("disabled")!=0);
			pst.cancel();
			
			List<String> roles = new ArrayList<String>();
			pst = conn.prepareStatement("select role from rxuserrole where user_id=?");
			pst.setLong(1, u.getId());
			rs = pst.executeQuery();
			while (rs.next())
				roles.add(rs.getString("role"));
			// A user with no rows in rxuserrole gets an empty list rather than null.
			u.setRoles(roles);			
			
			return u;
		} finally {
			DbDriverUtil.close(conn);
		}
	}

	public final boolean changePassword(Long id, String oldPassword, String newPassword) throws SQLException {
		final Connection conn = openDbUprConnection();
		try {
			// The old hash in the WHERE clause makes the update apply only if the stored hash
			// still matches.
			PreparedStatement pst = conn.prepareStatement("update rxuser set md5password=?, modificationtime=? where id=? and md5password=?");
			pst.setString(1, newPassword);
			pst.setLong(2, new GregorianCalendar().getTimeInMillis());
			pst.setLong(3, id);
			pst.setString(4, oldPassword);
			// True only when at least one row was updated, meaning the id exists and the old hash
			// matched.
			return pst.executeUpdate()>0;
		} finally {
			DbDriverUtil.close(conn);
		}
	}
	
	public final Connection openDbUprConnection() throws SQLException {
		return DbDriverUtil.getConnection("uprawnień", props, "radix.userdb");
	}
	
	/**
	 * Sprawdzenie siły hasła dowolnego użytkownika systemu gmina.
	 * 
	 * @return null jeśli hasło poprawne, w przeciwnym wypadku opis błędu
	 */
	public static String checkPassword(String p
			, String p2
			, String policyLevel) {
		if (p==null || p.trim().length()==0)
			return "Hasło nie może być puste.";
		if (!p.equals(p2))
			return "Niezgodność wprowadzonych haseł.";
		// "P" needs at least 6 characters and "W" at least 8 plus character classes; any other
		// level, null included, checks only emptiness and equality.
		if ("P".equals(policyLevel)) {
			if (p.length()<6)
				return "Minimalna liczba znaków w haśle to 6.";
		} else if ("W".equals(policyLevel)) {
			// Length is measured on the untrimmed string, although emptiness was tested after
			// trimming.
			if (p.length()<8)
				return "Minimalna liczba znaków w haśle to 8.";
			int mLitery = 0;
			int dLitery = 0;
			int cyfry = 0;
			int inne = 0; 
			for (char ch : p.toCharArray()) {
				if (Character.isLowerCase(ch))
					mLitery++;
				else if (Character.isUpperCase(ch))
					dLitery++;
				else if (Character.isDigit(ch))
					cyfry++;
				else
					inne++;
			}
			// "Abcdefg1" passes with 6 lowercase, 1 uppercase and 1 digit; "abcdefg1" fails
			// because it has no uppercase letter; characters such as '!' or a space count as
			// other.
			if (mLitery==0 || dLitery==0 
					|| (cyfry==0 && inne==0))
				return "Hasło powinno zawierać małe i wielkie litery oraz cyfry lub znaki specjalne.";
		}
		return null;
	}
}
