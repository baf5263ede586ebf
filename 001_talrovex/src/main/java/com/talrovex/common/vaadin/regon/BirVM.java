/*
 * Wraps one BIR record with a numeric list ID so the record can sit as a table row, with getListID
 * meeting the Ideable contract.
 */
package com.talrovex.common.vaadin.regon;

import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.share.Ideable;

/**
 * Data sent to BIR View.
 *
 */
public class BirVM implements Ideable {

    private final IBIRModel model;
    private final Long listID;

    public BirVM(Long listID, IBIRModel model) {
        this.listID = listID;
        this.model = model;
    }

    @Override
    public Long getListID() {
        return listID;
    }

    public IBIRModel getModel() {
        return model;
    }
    
}
