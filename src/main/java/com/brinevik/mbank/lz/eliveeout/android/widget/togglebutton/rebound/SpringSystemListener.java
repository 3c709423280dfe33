package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton.rebound;

/**
 * Callbacks run around each integration step of a BaseSpringSystem.
 */
public interface SpringSystemListener {

  void onBeforeIntegrate(BaseSpringSystem springSystem);

  void onAfterIntegrate(BaseSpringSystem springSystem);
}
