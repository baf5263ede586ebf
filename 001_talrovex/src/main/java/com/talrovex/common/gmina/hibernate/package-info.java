/**
 * Registers the types under the class names they map, so mappings can refer to them by those
 * names.
 */
@TypeDefs({@TypeDef(name = "org.w3c.dom.Document", typeClass = XmlDocumentType.class),
        @TypeDef(name = "java.time.LocalDate", typeClass = LocalDateType.class),
        @TypeDef(name = "java.time.LocalTime", typeClass = LocalTimeType.class),
        @TypeDef(name = "java.time.LocalDateTime", typeClass = LocalDateTimeType.class)})
@NonNullByDefault
package com.talrovex.common.gmina.hibernate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;
