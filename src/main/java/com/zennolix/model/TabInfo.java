package com.zennolix.model;

import android.support.v4.app.Fragment;

/**
 * Immutable description of one tab: its title as resource id and string, its fragment and its icon
 * resource.
 */
public class TabInfo
{
 private int titleResId;
 private String title;
 private Fragment fragment;
 private int iconResId;

 public TabInfo(int titleResId, String title, Fragment fragment, int iconResId)
 {
  this.titleResId = titleResId;
  this.title = title;
  this.fragment = fragment;
  this.iconResId = iconResId;
 }

 public int getTitleResId()
 {
  return this.titleResId;
 }

 public String getTitle()
 {
  return this.title;
 }

 public Fragment getFragment()
 {
  return this.fragment;
 }

 public int getIconResId()
 {
  return this.iconResId;
 }
}
