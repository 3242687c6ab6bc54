/*
 * Contract that lets ShimmerController check readiness, defer its start and toggle shimmering.
 */
package com.zennolix.lockscreen;

public interface Shimmerable
{
  boolean isReady();

  void setAnimationSetupCallback(AnimationSetupCallback callback);

  void setShimmering(boolean shimmering);
}
