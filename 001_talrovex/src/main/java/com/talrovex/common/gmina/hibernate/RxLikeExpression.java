/*
 * Subclasses Hibernate's LikeExpression with four constructors that pass their arguments to the
 * matching superclass constructors. It adds no behavior, so it builds the same LIKE criterion
 * under this package's type.
 */
package com.talrovex.common.gmina.hibernate;

import org.hibernate.criterion.LikeExpression;
import org.hibernate.criterion.MatchMode;

public class RxLikeExpression extends LikeExpression {

  private static final long serialVersionUID = -8689253885692798080L;

  public RxLikeExpression(String propertyName, String value, Character escapeChar, boolean ignoreCase) {
    super(propertyName, value, escapeChar, ignoreCase);
  }

  public RxLikeExpression(String propertyName, String value, MatchMode matchMode, Character escapeChar, boolean ignoreCase) {
    super(propertyName, value, matchMode, escapeChar, ignoreCase);
  }

  public RxLikeExpression(String propertyName, String value, MatchMode matchMode) {
    super(propertyName, value, matchMode);
  }

  public RxLikeExpression(String propertyName, String value) {
    super(propertyName, value);
  }
}
