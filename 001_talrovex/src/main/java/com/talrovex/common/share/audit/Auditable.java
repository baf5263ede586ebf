/*
 * Contract for records that expose a version number, creation and last-version timestamps and the
 * updating user's identifier through getter and setter pairs, plus a short text description of the
 * object.
 */
package com.talrovex.common.share.audit;

import java.sql.Timestamp;

/**
 * Kontrakt dla obsługi audytu - daty i użytkownika modyfikacji
 */
public interface Auditable {
	public void setVersionNo(Integer versionNo);

	public Integer getVersionNo();

	public void setCreateTimestamp(Timestamp createTimestamp);

	public Timestamp getCreateTimestamp();

	public void setVersionTimestamp(Timestamp versionTimestamp);

	public Timestamp getVersionTimestamp();

	public void setVersionUser(String versionUser);

	public String getVersionUser();

	public String getShortInfo();
}
