/*
 * Carries no data; an instance only signals that a sliding-menu toggle happened.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.event;

public class SlidingMenuToggleEvent {
    public SlidingMenuToggleEvent() {
        super();
    }

}
