/*
 * A field with an extra boolean obiekt flag and its setter.
 */
package com.talrovex.common.share.model.wzor;

public interface IWzorPoleObiekt extends IWzorPole {
  public boolean isObiekt();
  
  public void setObiekt(boolean obiekt);
}
