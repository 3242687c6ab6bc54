/*
 * Mutable holder for an installed app's display name, package name and icon. Each field stays null
 * until its setter is called.
 */
package com.zennolix.model;

import android.graphics.drawable.Drawable;

public class AppInfo
{
 private String appName;
 private String packageName;
 private Drawable icon;
 private int state = 0;

 public String getAppName()
 {
  return this.appName;
 }

 public void setIcon(Drawable icon)
 {
  this.icon = icon;
 }

 public void setAppName(String appName)
 {
  this.appName = appName;
 }

 public String getPackageName() {
  return this.packageName;
 }

 public void setPackageName(String packageName) {
  this.packageName = packageName;
 }

 public Drawable getIcon() {
  return this.icon;
 }
}
