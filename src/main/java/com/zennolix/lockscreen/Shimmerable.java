package com.zennolix.lockscreen;

public abstract interface Shimmerable
{
  /**
   * When false, startShimmer waits for the setup callback instead of starting.
   */
  public abstract boolean isReady();

  public abstract void setAnimationSetupCallback(AnimationSetupCallback callback);

  public abstract void setShimmering(boolean shimmering);
}
