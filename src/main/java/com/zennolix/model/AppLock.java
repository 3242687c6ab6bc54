/*
 * Pairs a package name with optional AppInfo and can be sent through a Parcel. Only the package
 * name is written to and read from the parcel, so info is null after unparceling.
 */
package com.zennolix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLock implements Parcelable
{
  private String packageName;
  private AppInfo info;
  public static final Parcelable.Creator<AppLock> CREATOR = new AppLockCreator();

  public AppLock()
  {
  }

  /**
   * Reads fields in the same order that writeToParcel writes them.
   */
  protected AppLock(Parcel in)
  {
   this.packageName = in.readString();
  }
  public AppInfo getInfo() {
   return this.info;
  }

  public void setInfo(AppInfo info) {
   this.info = info;
  }

  @Override
  public int describeContents()
  {
   // Returns 0 because no file descriptors are included.
   return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
   dest.writeString(this.packageName);
  }
}
