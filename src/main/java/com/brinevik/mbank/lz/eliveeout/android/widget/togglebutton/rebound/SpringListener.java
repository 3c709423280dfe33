package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton.rebound;

import com.facebook.rebound.Spring;

/**
 * SpringListener proides lifecycle and state change notifications on a Spring.
 * Being primarily interested in animation, listening for updates is the
 * most important thing that can be done with the SpringListener.
 */
public interface SpringListener {
  /**
   * called whenever the spring is advanced by the SpringSystem
   */
  void onSpringUpdate(Spring spring);

  /**
   * called when the spring first starts moving
   */
  void onSpringActivate(Spring spring);

  /**
   * called when the spring's displacement and velocity never change (are always below the threshold)
   */
  void onSpringAtRest(Spring spring);

  /**
   * called when the spring's endValue is changed
   */
  void onSpringEndStateChange(Spring spring);
}
