/*
 * Lets an object carry a settable aggregated flag and an int level.
 */
package com.talrovex.common.share;

public interface IAggregateable {
	boolean isAggregated();

	void setAggregated(boolean aggregated);

	int getAggregatedLevel();

	void setAggregatedLevel(int aggregatedLevel);
}
