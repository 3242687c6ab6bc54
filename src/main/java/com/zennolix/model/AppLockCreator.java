/*
 * Parcelable.Creator for AppLock. createFromParcel and newArray delegate to helpers that build an
 * AppLock from a parcel or allocate an empty array.
 */
package com.zennolix.model;

import android.os.Parcel;
import android.os.Parcelable;

class AppLockCreator
  implements Parcelable.Creator<AppLock>
{
  public AppLock newAppLock(Parcel in)
  {
    return new AppLock(in);
  }

  public AppLock[] newAppLockArray(int size) {
    // The array's elements are all null.
    return new AppLock[size];
  }

  @Override
  public AppLock createFromParcel(Parcel source) {
     return newAppLock(source);
  }

  @Override
  public AppLock[] newArray(int size) {
     return newAppLockArray(size);
  }

}
