package com.zennolix.model;

import android.support.v4.app.Fragment;

/**
 * Immutable description of one tab: its icon resource, its title, its fragment and its position.
 */
public class TabInfo
{
 private int iconResId;
 private String title;
 private Fragment fragment;
 private int position;

 public TabInfo(int iconResId, String title, Fragment fragment, int position)
 {
  this.iconResId = iconResId;
  this.title = title;
  this.fragment = fragment;
  this.position = position;
 }

 public int getIconResId()
 {
  return this.iconResId;
 }

 public String getTitle()
 {
  return this.title;
 }

 public Fragment getFragment()
 {
  return this.fragment;
 }

 public int getPosition()
 {
  return this.position;
 }
}
