/*
 * Wraps the app's default SharedPreferences in a process-wide single instance. It offers int and
 * boolean reads with caller-supplied defaults and a boolean write.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
 private static PrefsHelper instance;
 private SharedPreferences prefs;

 private PrefsHelper(Context context)
 {
  this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
 }

 /**
  * The first caller's context picks the preference file, and later context arguments are ignored.
  */
 public static PrefsHelper getInstance(Context context) {
  if (instance == null)
   instance = new PrefsHelper(context);
  return instance;
 }

 public int getInt(String key, int defValue)
 {
  return this.prefs.getInt(key, defValue);
 }

 public PrefsHelper putBoolean(String key, boolean value) {
  // commit() writes to disk synchronously before returning.
  this.prefs.edit().putBoolean(key, value).commit();
  // Returns the shared instance so that writes can be chained.
  return instance;
 }

 public boolean getBoolean(String key, boolean defValue) {
  return this.prefs.getBoolean(key, defValue);
 }
}
