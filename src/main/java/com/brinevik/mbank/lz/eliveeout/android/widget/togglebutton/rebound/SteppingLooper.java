/*
 * Advances the spring system by caller-given time steps instead of a clock; start resets the
 * simulated time to zero.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton.rebound;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {

  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * Loops at the summed time, e.g. steps of 16 give 16 then 32, and returns whether the system is
   * idle.
   */
  public boolean step(long timeIncrement) {
    if (mSpringSystem == null || !mStarted) {
      return false;
    }

    long lastTime = mLastTime + timeIncrement;
    mSpringSystem.loop(lastTime);
    mLastTime = lastTime;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
