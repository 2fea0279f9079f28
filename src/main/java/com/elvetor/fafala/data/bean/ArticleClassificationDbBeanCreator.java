/*
 * Parcelable creator that rebuilds ArticleClassificationDbBean objects through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.elvetor.fafala.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unchecked", "rawtype"})
final class ArticleClassificationDbBeanCreator implements Parcelable.Creator {
    public ArticleClassificationDbBean createFromParcel(Parcel source) {
        return new ArticleClassificationDbBean(source);
    }

    public ArticleClassificationDbBean[] newArray(int size) {
        return new ArticleClassificationDbBean[size];
    }
}
