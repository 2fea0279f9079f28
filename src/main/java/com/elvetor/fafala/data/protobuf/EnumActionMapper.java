/*
 * Maps a wire number to its ConfigPb.EnumAction constant by delegating to EnumAction.valueOf(int).
 */
package com.elvetor.fafala.data.protobuf;

import com.google.protobuf.Internal;

final class EnumActionMapper implements Internal.EnumLiteMap<ConfigPb.EnumAction> {
    public ConfigPb.EnumAction findValueByNumber(int number) {
        return ConfigPb.EnumAction.valueOf(number);
    }
}
