/*
 * Stores users and their roles in the rxuser and rxuserrole tables, reached through a connection
 * built from props under "radix.userdb". Login looks the user up, rejects unknown or disabled
 * accounts, and compares encryptPassword of the given text with the stored md5password. Every
 * database method opens its own connection, closes statements and the connection in finally
 * blocks, and wraps any SQLException in a ServiceException. Changing the current user's password
 * goes through three steps in order: verify the old password, check the new one against the
 * policy, then run a conditional update.
 */
package com.talrovex.common.share.user;

import com.talrovex.common.share.exception.ModelValidateException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Zarządzanie użytkownikami i ich uprawnieniami w bazie danych.
 */
public final class UserManagement extends BaseManagement {
	
	public UserManagement(Properties props) {
		super(props);
	}
	
	/**
	 * Each database method gets a fresh connection here and closes it itself, so no connection is
	 * shared between calls.
	 */
	public final Connection openDbUprConnection() throws SQLException {
		return DbDriverUtil.getConnection("uprawnień", props, "radix.userdb");
	}
	
	/**
	 * Checks run in a fixed order: unknown login, then the disabled flag, then the password. A
	 * blocked user who also typed a wrong password therefore gets LOGIN_ZABLOKOWANY, not
	 * HASLO_NIEPRAWIDLOWE.
	 */
	@Override
	public final LoginStatus loginUser(final String l, final String haslo) throws ServiceException {
		final User user = getByLogin(l);
		if(user==null) {
			log.trace("brak użytkownika " + l);
			return LoginStatus.LOGIN_NIEPRAWIDLOWY;
		}
		if(user.isDisabled()) {
			log.trace("użytkownik " + l + " jest zablokowany");
			return LoginStatus.LOGIN_ZABLOKOWANY;
		}
		if(encryptPassword(haslo).equals(user.getUserPassword())) {
			// The user becomes current as soon as the password matches, even when HASLO_WYGASLO is
			// returned next.
			setCurrentUser(user);
			// A null result skips the expiry check and gives OK; zero or a negative value counts
			// as expired.
			final Integer diff = getPasswordExpiration(user.getModificationtime());
			if(diff!=null && diff<=0) {
				log.trace("hasło użytkownika " + l + " wygasło");
				return LoginStatus.HASLO_WYGASLO;
			} else {
				return LoginStatus.OK;
			}
		} else {
			log.trace("błędne hasło użytkownika " + l);
			return LoginStatus.HASLO_NIEPRAWIDLOWE;
		}
	}
	
	/**
	 * Needs a current user: without userDetails it throws rather than returning false. If the
	 * login no longer exists in the database, the result is false.
	 */
	@Override
	public final boolean checkPassword(final String password) throws ServiceException {
		if(userDetails==null) throw new ServiceException("Weryfikacja hasła niemożliwa");
		final User user = getByLogin(userDetails.getLogin());
		final String encryptedPassword = encryptPassword(password);
		return user!=null && encryptedPassword.equals(user.getUserPassword());
	}
	
	@Override
	public final void changePassword(final String oldPassword, final String newPassword) throws ServiceException {
		if(userDetails==null) throw new ServiceException("Zmiana hasła niemożliwa");
		final User user = getByLogin(userDetails.getLogin());
		final String encryptedOldPassword = encryptPassword(oldPassword);
		if(user!=null && encryptedOldPassword.equals(user.getUserPassword())) {
			// A non-null result is the validation message, and it is thrown as a
			// ModelValidateException before anything is written.
			final String error = checkPassword(newPassword,newPassword,props.getProperty("policy.level"));
			if(error!=null) throw new ModelValidateException(error);
			changePassword(userDetails.getId(),encryptedOldPassword,encryptPassword(newPassword));
		} else {
			throw new ModelValidateException("Podano nieprawidłowe hasło dotychczasowe");
		}
	}
	
	/**
	 * The update matches only while the stored md5password still equals oldEncryptedPassword, so
	 * it returns false for an unknown id or a password changed in the meantime. modificationtime
	 * is set to now, and that is the value loginUser passes to getPasswordExpiration.
	 */
	@Override
	public final boolean changePassword(final Object id, final String oldEncryptedPassword, final String newEncryptedPassword) throws ServiceException {
		try {
			final Connection conn = openDbUprConnection();
			try {
				final PreparedStatement pst = conn.prepareStatement("update rxuser set md5password=?, modificationtime=? where id=? and md5password=?");
				try {
					pst.setString(1, newEncryptedPassword);
					pst.setLong(2, new GregorianCalendar().getTimeInMillis());
					// id must be a Long; any other type throws ClassCastException here, before the
					// update runs.
					pst.setLong(3, (Long)id);
					pst.setString(4, oldEncryptedPassword);
					return pst.executeUpdate()>0;
				} finally {
					DbDriverUtil.close(pst);
				}
			} finally {
				DbDriverUtil.close(conn);
			}
		} catch(final SQLException e) {
			throw new ServiceException("błąd dostępu do bazy użytkowników",e);
		}
	}
	
	/**
	 * A null or empty login lists every user; otherwise only exact login matches are returned.
	 * Roles are read with one extra query per user on the same connection, so 5 users cost 6
	 * queries.
	 */
	@Override
	public final List<User> findUser(final String login) throws ServiceException {
		try {
			final Connection c = openDbUprConnection();
			try {
				final List<User> result = new ArrayList<User>();
				final StringBuilder sql = new StringBuilder("select * from rxuser");
				if(StrUtil.isNotEmpty(login)) sql.append(" where login=?");
				final PreparedStatement ps = c.prepareStatement(sql.toString());
				try {
					if(StrUtil.isNotEmpty(login)) ps.setString(1, login);
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next()) {
							final User u = new User();
							u.setId(rs.getLong("id"));
							u.setFirstname(rs.getString("firstname"));
							u.setLastname(rs.getString("lastname"));
							u.setLogin(rs.getString("login"));
							u.setUserPassword(rs.getString("md5password"));
							// Times are stored as epoch milliseconds; a SQL NULL is read by
							// getLong as 0, which gives the epoch zero date.
							u.setCreationtime(new Date(rs.getLong("creationtime")));
							u.setModificationtime(new Date(rs.getLong("modificationtime")));
							// Any nonzero value counts as disabled, while saveUser only ever
							// writes 1 or 0.
							u.setDisabled(rs.getInt("disabled")!=0);
							result.add(u);
							final PreparedStatement ps1 = c.prepareStatement("select role from rxuserrole where user_id=?");
							try {
								ps1.setLong(1, u.getId());
								final ResultSet rs1 = ps1.executeQuery();
								try {
									while(rs1.next()) {
										u.getRoles().add(rs1.getString("role"));
									}
								} finally {
									DbDriverUtil.close(rs1);
								}
							} finally {
								DbDriverUtil.close(ps1);
							}
						}
					} finally {
						DbDriverUtil.close(rs);
					}
				} finally {
					DbDriverUtil.close(ps);
				}
				return result;
			} finally {
				DbDriverUtil.close(c);
			}
		} catch(final SQLException e) {
			throw new ServiceException("Błąd podczas wyszukiwania użytkowników: " + e.getMessage(), e);
		}
	}
	
	/**
	 * A null id means insert, otherwise update. The new id is the highest existing id plus one, or
	 * 1 for an empty table: with ids 3 and 7 present, the new user gets 8, and that id is written
	 * back into u.
	 */
	@Override
	public void saveUser(final User u) throws ServiceException {
		try {
			final Connection c = openDbUprConnection();
			try {
				if(u.getId()==null) {
					final ResultSet rs = c.prepareStatement("select coalesce(max(id)+1,1) from rxuser").executeQuery();
					try {
						if(rs.next()) {
							u.setId(rs.getLong(1));
						}
					} finally {
						DbDriverUtil.close(rs);
					}
					// Both timestamps get the same current time. getUserPassword is stored exactly
					// as given, so the caller must pass an already encrypted value.
					final PreparedStatement ps = c.prepareStatement("insert into rxuser(id,login,firstname,lastname,md5password,creationtime,modificationtime,disabled) values(?,?,?,?,?,?,?,?)");
					final long time = new GregorianCalendar().getTimeInMillis();
					try {
						ps.setLong(1, u.getId());
						ps.setString(2, StrUtil.toString(u.getLogin()));
						ps.setString(3, u.getFirstname());
						ps.setString(4, u.getLastname());
						ps.setString(5, u.getUserPassword());
						ps.setLong(6, time);
						ps.setLong(7, time);
						ps.setInt(8, u.isDisabled() ? 1 : 0);
						ps.executeUpdate();
					} finally {
						DbDriverUtil.close(ps);
					}
				} else {
					// The update path leaves md5password and both timestamps untouched; the
					// password changes only through changePassword.
					final PreparedStatement ps = c.prepareStatement("update rxuser set login=?,firstname=?,lastname=?,disabled=? where id=?");
					try {
						ps.setString(1, u.getLogin());
						ps.setString(2, u.getFirstname());
						ps.setString(3, u.getLastname());
						ps.setInt(4, u.isDisabled() ? 1 : 0);
						ps.setLong(5, u.getId());
						ps.executeUpdate();
					} finally {
						DbDriverUtil.close(ps);
					}
				}
			} finally {
				DbDriverUtil.close(c);
			}
		} catch(final SQLException e) {
			throw new ServiceException("Błąd podczas zapisu użytkownika: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Role rows are deleted first, then the user row, each as its own statement on the same
	 * connection. Matching no rows is not an error.
	 */
	@Override
	public void deleteUser(final User u) throws ServiceException {
		try {
			final Connection c = openDbUprConnection();
			try {
				PreparedStatement ps = c.prepareStatement("delete from rxuserrole where user_id=?");
				try {
					ps.setLong(1, u.getId());
					ps.execute();
				} finally {
					DbDriverUtil.close(ps);
				}				
				ps = c.prepareStatement("delete from rxuser where id=?");
				try {
					ps.setLong(1, u.getId());
					ps.execute();
				} finally {
					DbDriverUtil.close(ps);
				}				
			} finally {
				DbDriverUtil.close(c);
			}
		} catch(final SQLException e) {
			throw new ServiceException("Błąd podczas usuwania użytkownika: " + e.getMessage(), e);
		}		
	}
	
	/**
	 * Runs one delete per role name. Names the user does not hold match nothing, and an empty
	 * collection still opens and closes a connection.
	 */
	@Override
	public void deleteRole(final User u, final Collection<String> roles) throws ServiceException {
		try {
			final Connection c = openDbUprConnection();
			try {
				for(final String r : roles) {
					final PreparedStatement ps = c.prepareStatement("delete from rxuserrole where user_id=? and role=?");
					try {
						ps.setLong(1, u.getId());
						ps.setString(2, r);
						ps.execute();
					} finally {
						DbDriverUtil.close(ps);
					}
				}
			} finally {
				DbDriverUtil.close(c);
			}
		} catch(final SQLException e) {
			throw new ServiceException("Błąd podczas usuwania uprawnień: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Inserts one rxuserrole row per name, in iteration order, without checking which roles
	 * already exist. u must already have an id, because getId is unboxed into setLong.
	 */
	@Override
	public void saveRole(final User u, final Collection<String> roles, final Map<String,String> descriptions) throws ServiceException {
		try {
			final Connection c = openDbUprConnection();
			try {
				for(final String r : roles) {
					final PreparedStatement ps = c.prepareStatement("insert into rxuserrole(user_id,role) values(?,?)");
					try {
						ps.setLong(1, u.getId());
						ps.setString(2, r);
						ps.execute();
					} finally {
						DbDriverUtil.close(ps);
					}
				}
			} finally {
				DbDriverUtil.close(c);
			}
		} catch(final SQLException e) {
			throw new ServiceException("Błąd podczas zapisu uprawnień: " + e.getMessage(), e);
		}
	}
}
