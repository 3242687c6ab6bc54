/*
 * Reads and writes the lock screen app's settings through the shared PrefsHelper and checks
 * whether a given service is running. A single instance is kept for the whole process, and every
 * read falls back to a fixed default when the key has never been stored.
 */
package com.zennolix.lockscreen;

import android.app.ActivityManager;
import android.content.Context;

public class AppSettings
{
 PrefsHelper prefs;
 private final String firstRunKey = "is_first_run_app";
 private final String lockScreenOpenKey = "lock_screen";
 private final String passwordKey = "password";
 private final String drawableKey = "drawable";
 private final String imageUriKey = "image_uri";
 private final String soundKey = "sound";
 private final String vibrationKey = "vibration";
 private final String enablePassKey = "EnablePass";
 private final String hourFormatKey = "hformar";
 private final String timeoutKey = "timeout";
 private final String lockedKey = "islock";
 private final String flagKey = "FLAG";
 private final String fireflyKey = "FIREFLY";

 private static AppSettings instance;

 /**
  * The preference store is fixed here, so the context from the first getInstance call is the only
  * one ever used.
  */
 private AppSettings(Context context)
 {
  this.prefs = PrefsHelper.getInstance(context);
 }

 public static AppSettings getInstance(Context context) {
  // Later calls return the existing instance and ignore their context argument.
  if (instance == null)
   instance = new AppSettings(context);
  return instance;
 }

 public void setLocked(boolean value) {
  // Writes the same key that isLocked reads, so PasswordCheckTask and CallStateListener see each
  // other's changes.
  this.prefs.putBoolean("islock", value);
 }

 public boolean is24HourClockEnabled()
 {
  // Returns true until the key is first saved, so a 24-hour clock is the default.
  return this.prefs.getBoolean("hformar", true);
 }

 public boolean isServiceRunning(Class<?> service, Context context)
 {
  // "activity" is the name of the ActivityManager system service.
  ActivityManager manager = (ActivityManager)context.getSystemService("activity");
  // Integer.MAX_VALUE asks for every running service, and the loop matches them by their fully
  // qualified class name.
  for (ActivityManager.RunningServiceInfo runinfo : manager.getRunningServices(Integer.MAX_VALUE)) {
   if (service.getName().equals(runinfo.service.getClassName())) {
    return true;
   }
  }
  return false;
 }

 public boolean isLockScreenOpen()
 {
  return this.prefs.getBoolean("lock_screen", true);
 }

 public boolean isFireflyEnabled()
 {
  return this.prefs.getBoolean("FIREFLY", true);
 }

 public int getTimeout()
 {
  // Returns 0 when no timeout has been stored.
  return this.prefs.getInt("timeout", 0);
 }

 public boolean isLocked()
 {
  return this.prefs.getBoolean("islock", false);
 }
}
