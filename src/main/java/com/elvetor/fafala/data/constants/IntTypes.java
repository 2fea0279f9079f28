/*
 * Two integer type values, 1 and 2, plus a marker annotation kept only in source.
 */
package com.elvetor.fafala.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IntTypes {

    int TYPE_ONE = 1;
    int TYPE_TWO = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface TypeSourceMarker {

    }

}
