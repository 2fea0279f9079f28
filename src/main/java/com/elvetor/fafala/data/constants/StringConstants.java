/*
 * Four string code constants; nothing here reads or checks them.
 */
package com.elvetor.fafala.data.constants;

public interface StringConstants {

    String CODE_FIRST = "ff12";
    String CODE_SECOND = "ff14";
    String CODE_THIRD = "ff16";
    String CODE_FOURTH = "ff18";


}
