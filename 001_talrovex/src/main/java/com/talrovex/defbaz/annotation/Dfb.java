/*
 * Annotation types that describe a database model: a system, a table and its level, a field with
 * its definition and join filter, a view-model getter, and help contexts. Tabela, Pole, GetterVM,
 * HelpContext and HelpContextArray have RUNTIME retention. System and RxDos use the default
 * retention.
 */
package com.talrovex.defbaz.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Dfb {
    
    public  @interface System {
        int numer();
        String nazwa();
        String opis() default "";
        String[] stareTabele() default {};
        String[] starePola() default {};
    }
    
    public  @interface RxDos {
        int     nr_sys() default -1;
        long    magic() default 0L;
    }
    
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Tabela {
        String definicja() default "";
        String opis() default "";
        int    poziom();
    }
    
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Pole {
        String definicja();
        String opis() default "";
        String filtrZlaczenia() default "";
        String daneOsobowe() default "";
    }
    
    @Retention(RetentionPolicy.RUNTIME)
    public @interface GetterVM {
        Class<?> klasa() default Object.class;
        String pole();
    }
    
    @Retention(RetentionPolicy.RUNTIME)
    public @interface HelpContextArray {
        HelpContext[] value();
    }
    
    @Retention(RetentionPolicy.RUNTIME)
    public @interface HelpContext {
        String fn();
        String opis();
        String fnBrowse() default "";
        String fnInsert() default "";
        String fnEdit() default "";
    }
}
