/*
 * Vaadin Float property that tracks progress. Callers report integer steps against a maximum, and
 * each step is stored as the property value as a fraction clamped to 0..1, so components bound to
 * the property see every change.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.ProgressIndicatorListener;
import com.vaadin.v7.data.util.ObjectProperty;

public class ProgressValue extends ObjectProperty<Float> implements ProgressIndicatorListener {

    private static final long serialVersionUID = 5564345414467672L;

    private int maxIntValue = 1;
    private int  intValue   = 0;

    public ProgressValue() {
        super(new Float(0));
    }

    public ProgressValue(int max) {
        this();
        setIntMax(max);
    }

    @Override public void setFloatValue(float v) {
        setValue(v);
    }

    @Override public void setIntMax(int m) {
        maxIntValue = m;
    }

    @Override public void setIntValue(int v) {
        intValue = v;
        // With a maximum of 0 or below, the step is stored but the float stays unchanged. For
        // example, 3 of 4 gives 0.75, and 5 of 4 is clamped to 1.
        if(maxIntValue>0){
            float f = (float)intValue / (float)(maxIntValue);
            if(f>1) f = 1F;
            if(f<0) f = 0F;
            this.setFloatValue(f);
        }
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    @Override
    public void incr() {
        setIntValue(intValue+1);
    }

    @Override
    public void clear(){
        intValue = 0;
        this.setFloatValue(0);
    }

}
