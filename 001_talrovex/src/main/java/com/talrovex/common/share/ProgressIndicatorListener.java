/*
 * Drives a progress display by float value or by an integer counter with a maximum.
 */
package com.talrovex.common.share;

public interface ProgressIndicatorListener {

	void setFloatValue(float value);

	void setIntMax(int max);

	void setIntValue(int value);

	int getIntValue();

	void incr();

	void clear();

}
