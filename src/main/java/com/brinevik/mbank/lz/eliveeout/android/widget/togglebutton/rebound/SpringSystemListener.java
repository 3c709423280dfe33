/*
 * Declares two callbacks, each given the spring system, for before and after an integration pass.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton.rebound;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {

  void onBeforeIntegrate(BaseSpringSystem springSystem);

  void onAfterIntegrate(BaseSpringSystem springSystem);
}
