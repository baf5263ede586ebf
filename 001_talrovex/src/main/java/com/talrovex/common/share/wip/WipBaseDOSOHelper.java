/*
 * Resolves a date from a WpDOSO. When the id is not usable, the date is not valid, or the lookup
 * throws SQLException, it returns WipDefine.WIP_MAX_DATA_UPADLOSCI instead.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;

import java.sql.SQLException;
import java.util.Date;

public class WipBaseDOSOHelper {

    private WipBaseDOSOHelper() {
    }

    public static Date getDataUpadlosci(Long nrAktDoso, WipSynchronizer wipSync) {
	// An id that is not above 0 skips the lookup. A SQLException is caught and returns the same
	// fallback date as an id that is not above 0.
	if (CmpUtil.compare(nrAktDoso, 0L) > 0) {
	    try {
		return getDataUpadlosci(wipSync.getWpDosoById(nrAktDoso));
	    } catch (SQLException e) {
		return WipDefine.WIP_MAX_DATA_UPADLOSCI;
	    }
	}
	return WipDefine.WIP_MAX_DATA_UPADLOSCI;
    }

    /**
     * doso must be non-null; DTUtil.isData decides whether its date is used.
     */
    public static Date getDataUpadlosci(WpDOSO doso) {
	return DTUtil.isData(doso.getDataUpad())
		? doso.getDataUpad()
		: WipDefine.WIP_MAX_DATA_UPADLOSCI;
    }
}
