/*
 * Window for running HQL typed into a text field and showing the result in a grid. Every change of
 * the text runs the statement through the application's system object. Text starting with update
 * or delete goes to hqlUpdate and shows no rows; anything else goes to hqlQuery. Result rows that
 * are arrays are spread over numbered string columns, and other rows are shown through toString in
 * one STR column. An exception is shown as its stack trace in a single row.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.IndexedContainer;
import com.vaadin.v7.ui.Grid;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/** Prosty debugger do HQL */
public class VHqlQuery extends BaseWindow2 {

    private static final long serialVersionUID = 1L;

    public static final String MAGIC_KOD_POCZTOWY = "80-332";

    private SpringApplication application;
    private final TextField2  tfHqlQuery   = new TextField2(this, "HQL DEBUG");
    private final Grid     memHqlQuery = new Grid  ("HQL DEBUG");

    public VHqlQuery(final SpringApplication app){
        super("HQL QUERY", 1000);
        application = app;
        addLayout();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void addLayout(){

        getFormatkaLayout().setSizeFull();

        memHqlQuery.setSizeFull();
        memHqlQuery.setColumnReorderingAllowed(true);

        final BaseRow2 r1 = addRow(tfHqlQuery);

        getFormatkaLayout().addComponent(memHqlQuery);
        getFormatkaLayout().setExpandRatio(r1, 0F);
        getFormatkaLayout().setExpandRatio(memHqlQuery, 1F);

        tfHqlQuery.addValueChangeListener(new Property.ValueChangeListener() {
            private static final long serialVersionUID = 1L;

            @SuppressWarnings("deprecation")
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // Blank input does nothing and leaves the previous result on screen.
                if(StrUtil.isBlank(tfHqlQuery.getValue())) return;

                tfHqlQuery.setComponentError(null);
                memHqlQuery.removeAllColumns();

                // A fresh container on each run, so columns from the previous result do not carry
                // over; STR is always its first property.
                IndexedContainer indexedContainer = new IndexedContainer();
                indexedContainer.addContainerProperty("STR", String.class, "");
                memHqlQuery.setContainerDataSource(indexedContainer);

                try {
                    indexedContainer.removeAllItems();
                    final long timeS = System.currentTimeMillis();
                    List<?> hqlQuery;
                    // The check is case-sensitive and uses the raw text, so for example "UPDATE
                    // ..." or text with leading spaces goes to hqlQuery instead.
                    if (tfHqlQuery.getValue().startsWith("update") ||
                            tfHqlQuery.getValue().startsWith("delete")) {
                        hqlQuery = Collections.EMPTY_LIST;
                        application.getSystem().hqlUpdate(tfHqlQuery.getValue(), null);
                    } else {
                        hqlQuery = application.getSystem().hqlQuery(tfHqlQuery.getValue());
                    }
                    final long timeE = System.currentTimeMillis();
                    // Logs the elapsed time of the system call in milliseconds at debug level.
                    log.debug("time(ms)===" + (timeE-timeS));
                    log.debug(hqlQuery);
                    for(Object o_obj: hqlQuery) {
                        // Null rows are shown as the text NULL, and null array elements are shown
                        // the same way below.
                        if (o_obj == null) o_obj = "NULL";
                        Item item = indexedContainer.getItem(indexedContainer.addItem());
                        if(item==null) continue;
                        if (o_obj instanceof Object[]) {
                            final Object[] objA = (Object[]) o_obj;
                            // Numbered columns are added only while the container holds just STR,
                            // that is, from the first array row. For example, a row of 3 values
                            // adds columns 0, 1 and 2.
                            if (indexedContainer.getContainerPropertyIds().size() <= 1) {
                                for (int i=0; i<objA.length; i++) {
                                    indexedContainer.addContainerProperty(""+ i, String.class, "");
                                }
                            }
                            for (int i=0; i<objA.length; i++) {
                                item.getItemProperty("" + i).setValue(objA[i]==null ? "NULL" : objA[i].toString());
                            }
                        }
                        else { // jezeli caly wiersz jest obiektem
                            // Non-array rows fill only the STR column; the numbered columns stay
                            // empty.
                            item.getItemProperty("STR").setValue(o_obj.toString());
                        }
                    }
                    memHqlQuery.setSelectionMode(Grid.SelectionMode.NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    @SuppressWarnings("unchecked")
                    final Item item = indexedContainer.addItem(e);
                    item.getItemProperty("STR").setValue(ExceptionUtils.getStackTrace(e));
                }

            }});

    }

}
