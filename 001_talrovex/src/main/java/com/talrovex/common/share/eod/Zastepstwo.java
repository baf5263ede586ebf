/*
 * Describes a substitution for one login with either all of that user's roles or an explicit set
 * of role names; findRoles works out which role names apply.
 */
package com.talrovex.common.share.eod;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.user.BaseManagement;

import java.util.Collection;
import java.util.HashSet;

public class Zastepstwo {
  private String login;
  private String imie;
  private String nazwisko;
  
  private Boolean allRoles;
  private Collection<String> selectedRoles;
  
  /**
   * Creates a HashSet on first use, so repeated names are kept once; a collection passed earlier
   * to setSelectedRoles is added to directly.
   */
  public void addSelectedRole(String rolaName){
    if (this.selectedRoles==null){
      this.selectedRoles = new HashSet<String>();
    }
    this.selectedRoles.add(rolaName);
  }
  
  /**
   * allRoles TRUE wins: the user is looked up by login, the first result's roles are returned, and
   * any failure is wrapped in ServiceException. With allRoles null or false, a copy of the
   * selected roles is returned, so callers cannot change this object's set; with neither, it
   * throws.
   */
  public Collection<String> findRoles(BaseManagement baseManagement) throws ServiceException{
    if (Boolean.TRUE.equals(this.allRoles)){
      try {
        User user = (User) baseManagement.findUser(this.login).get(0);
        return user.getRoles();
      } catch (Exception e) {
        throw new ServiceException("B\u0142\u0105d pobierania listy r\u00f3l.", e);
      }
    } else if (this.selectedRoles!=null){
      return new HashSet<String>(this.selectedRoles);
    }

    throw new ServiceException("B\u0142\u0105d. Zast\u0119pstwo nie posiada wszystkich r\u00f3l ani wybranych r\u00f3l.");
  }
  
  @Override
  public String toString() {
    // Null parts print as the text null through String.format.
    return String.format("%s (%s %s)",this.login,this.imie,this.nazwisko);
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getImie() {
    return imie;
  }

  public void setImie(String imie) {
    this.imie = imie;
  }

  public String getNazwisko() {
    return nazwisko;
  }

  public void setNazwisko(String nazwisko) {
    this.nazwisko = nazwisko;
  }

  public void setAllRoles(Boolean allRoles) {
    this.allRoles = allRoles;
  }

  public void setSelectedRoles(Collection<String> selectedRoles) {
    this.selectedRoles = selectedRoles;
  }

  @SuppressWarnings({"UnusedDeclaration", "BooleanMethodIsAlwaysInverted"})
  private Boolean getAllRoles() {
    return allRoles;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  private Collection<String> getSelectedRoles() {
    return selectedRoles;
  }
}
