/*
 * Abstract base for user account management that holds the configuration properties and the
 * current user's details. Subclasses supply login, password checks and changes, user search and
 * persistence of users and roles. The base adds password-policy helpers driven by the
 * "policy.info" and "policy.expiration" properties, a static password-strength check, and MD5 hex
 * hashing. getByLogin is built on the subclass's findUser, and encryptPassword delegates to md5.
 */
package com.talrovex.common.share.user;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseManagement
{
  /**
   * Status logowania
   */
  public enum LoginStatus {
    LOGIN_NIEPRAWIDLOWY, LOGIN_ZABLOKOWANY, HASLO_WYGASLO, HASLO_NIEPRAWIDLOWE, OK
  }
  protected static final Log log = LogFactory.getLog(BaseManagement.class);
  /**
   * Read by both policy methods, so it must be non-null before they are called.
   */
  protected final  Properties props;
  /**
   * Stays null until setCurrentUser is called, so getCurrentUser returns null before that.
   */
  protected UserDetails userDetails;

  public BaseManagement(Properties props) {
    this.props = props;
  }

  public UserDetails getCurrentUser() {
    return userDetails;
  }

  public void setCurrentUser(User user) {
    this.userDetails = new UserDetails(user);
  }

/**
 * 
 * @param diff Liczba dni do wygaśnięcia hasła
 * @return Czy bliskie wygaśnięcia hasła? 
 */
  public boolean isPasswordInfo(int diff) {
    // Returns false when the property is missing, empty or not an integer. For example, with
    // policy.info=7, diff 5 gives true and diff 8 gives false.
    String info = props.getProperty("policy.info");
    if ((info != null) && (info.length() > 0)) {
      try {
        int dataInfo = Integer.parseInt(info);
        return diff <= dataInfo;
      } catch (NumberFormatException e) {
        log.error(e.getMessage());
        return false;
      }
    } else {
      return false;
    }
  }

/**
 * 
 * @param modificationtime Data ostatniej zmiany hasła
 * @return Liczba dni do wygaśnięcia hasła. 
 */
  public Integer getPasswordExpiration(Date modificationtime) {
    String expiration = props.getProperty("policy.expiration");
    if ((expiration != null) && (expiration.length() > 0)) {
      try {
        int dataZm = Integer.parseInt(expiration);
        Date curData = new Date();
        // One day is subtracted from the calcDays result before it is taken from the configured
        // period. For example, expiration 90 and a calcDays result of 10 give 90 - 9 = 81; the
        // result goes negative once the period is exceeded. Null is returned when the property is
        // missing, empty or not a number.
        int diff = dataZm - ((int) DTUtil.calcDays(modificationtime, curData) - 1);
        return diff;
      } catch (NumberFormatException e) {
        log.error(e.getMessage());
        return null;
      }
    } else {
      return null;
    }
  }

  public User getByLogin(String login) throws ServiceException {
    // A blank login returns null without calling findUser.
    if (StrUtil.isEmpty(login))
      return null;
    List<User> list = findUser(login);
    // When findUser returns several users, only the first is returned.
    return list.isEmpty()? null : list.get(0);
  }

  /**
   * Logowanie użytkownika.
   * @param login Login użytkownika
   * @param password Hasło (podane przez użytkownika)
   * @return Status logowania
   */
  abstract public LoginStatus loginUser(String login, String password) throws ServiceException;

  /**
   * Sprawdzenie hasła bieżącego użytkownika.
   * @param password Sprawdzane hasło
   * @return Jeśli true, to hasło jest poprawne. Jeśli false ktoś wprowadził złe hasło
   * lub konto zostało zablokowane.
   */
  abstract public boolean checkPassword(String password) throws ServiceException;


  /**
   * Ustawia nowe hasło dla wskazanego użytkownika.
   * @param login
   * @param password
   */
  abstract public void changePassword(String login, String password)
  throws ServiceException;

  /**
   * Zmiana hasła przez wskazanego użytkownika.
   * @param usertId Identyfikator użytkownika
   * @param oldPassword Stare hasło
   * @param newPassword Nowe hasło
   * @return true jeśli zmiana przebiegła pomyślnie
   * @throws ServiceException
   */
  abstract public boolean changePassword(Object usertId, String oldPassword, String newPassword) throws ServiceException;

  abstract public List<User> findUser(String text) throws ServiceException;

  abstract public void saveUser(User user) throws ServiceException;

  abstract public void deleteUser(User user) throws ServiceException;

  abstract public void deleteRole(User user, Collection<String> roles) throws ServiceException;

  abstract public void saveRole(User user, Collection<String> roles, Map<String, String> attribs)
  throws ServiceException;

  public static String encryptPassword(String userPassword)
  throws ServiceException {
    String encrypted;
    encrypted = md5(userPassword);
    return encrypted;
  }

  /**
   * Returns null when the password is acceptable, otherwise a user-facing message. Checks run in
   * order: blank, mismatch with the confirmation, then the policy level. Any level other than "P"
   * or "W" applies only the first two checks.
   */
  public static String checkPassword(String password1, String password2, String policyLevel) {
    if ((password1 == null) || (password1.trim().length() == 0)) {
      return "Hasło nie może być puste.";
    }
    if (!password1.equals(password2)) {
      return "Niezgodność wprowadzonych haseł.";
    }
    if ("P".equals(policyLevel)) {
      if (password1.length() < 6) {
        return "Minimalna liczba znaków w haśle to 6.";
      }
    } else if ("W".equals(policyLevel)) {
      if (password1.length() < 8) {
        return "Minimalna liczba znaków w haśle to 8.";
      }
      // Every character falls into exactly one counter, and anything that is not a lowercase
      // letter, uppercase letter or digit (spaces included) counts as other.
      int mLitery = 0, dLitery = 0, cyfry = 0, inne = 0;
      for (char ch : password1.toCharArray()) {
        if (Character.isLowerCase(ch)) {
          mLitery++;
        } else if (Character.isUpperCase(ch)) {
          dLitery++;
        } else if (Character.isDigit(ch)) {
          cyfry++;
        } else {
          inne++;
        }
      }
      // Needs at least one lowercase letter, one uppercase letter, and one digit or other
      // character. For example, "Abcdefg1" passes, while "abcdefg1" fails for lack of an uppercase
      // letter.
      if ((mLitery == 0) || (dLitery == 0) || ((cyfry == 0) && (inne == 0))) {
        return "Hasło powinno zawierać małe i wielkie litery oraz cyfry lub znaki specjalne.";
      }
    }
    return null;
  }


  public static String md5(String text)
  throws ServiceException {
    byte[] raw;
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new ServiceException("Błąd kodowania MD5", e);
    }
    try {
      // Hashing the UTF-8 bytes keeps the hash independent of the platform's default charset.
      md.update(text.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new ServiceException("Błąd kodowania UTF-8", e);
    }
    raw = md.digest();
    // The 16-byte MD5 digest becomes 32 lowercase hex characters.
    String hash = new String(Hex.encodeHex(raw));
    return hash;
  }
}
