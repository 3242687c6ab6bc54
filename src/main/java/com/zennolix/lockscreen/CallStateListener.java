/*
 * Watches phone call state and reopens the Lockscreen activity after a call ends while the app is
 * marked locked. It remembers the previous state and whether an incoming call was seen, and it
 * posts a delayed LaunchLockRunnable so the relaunch happens after the call screen has closed.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener
{
 private Handler handler;
 /**
  * Starts at 0, which equals CALL_STATE_IDLE, so an initial idle report is ignored as "no change".
  */
 private int lastState = 0;
 private Context context;

 /**
  * Set when a call rings and cleared by an outgoing call; it decides whether idle after off-hook
  * should relock.
  */
 private boolean pendingCall;

 private Runnable relockTask;

 public CallStateListener(Context context)
 {
  this.context = context;
  handler = new Handler();
  relockTask = new LaunchLockRunnable(this);
 }

 final void relockLockscreen()
 {
  // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
  Intent intent = new Intent(context, Lockscreen.class);
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  intent.putExtra("home", true);
  context.startActivity(intent);
 }

 @Override
 public void onCallStateChanged(int state, String number)
 {
  super.onCallStateChanged(state, number);
  // Don't do anything if the state hasn't changed.
  if (lastState != state) {
   switch (state) {
   case TelephonyManager.CALL_STATE_IDLE:
    if (AppSettings.getInstance(context).isLocked()) {
     // Idle straight after ringing means the call was never answered, so it relocks after 1 s;
     // idle after an answered incoming call relocks after 2 s.
     if (lastState == TelephonyManager.CALL_STATE_RINGING)
      handler.postDelayed(relockTask, 1000L);
     else if (pendingCall)
      handler.postDelayed(relockTask, 2000L);
    }
    break;

   case TelephonyManager.CALL_STATE_RINGING:
    // An incoming call is pending.
    pendingCall = true;
    break;

   case TelephonyManager.CALL_STATE_OFFHOOK:
    // Going off hook from idle is an outgoing call, so no relock follows when it ends.
    if (lastState != TelephonyManager.CALL_STATE_RINGING)
     // Off hook without a ringing call before.
     pendingCall = false;
    break;
   }
   lastState = state;
  }
 }
}
