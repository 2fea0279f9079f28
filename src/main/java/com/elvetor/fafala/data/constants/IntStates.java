/*
 * Plain integer state values 0 to 4, plus a marker annotation kept only in source and absent from
 * compiled classes.
 */
package com.elvetor.fafala.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IntStates {

    int STATE_ZERO = 0;
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;
    int STATE_FOUR = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface StateSourceMarker {
    }

}
