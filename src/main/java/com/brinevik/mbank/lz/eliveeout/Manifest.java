/*
 * Declares the app's custom permission name as a string constant under the app's own package
 * prefix.
 */
package com.brinevik.mbank.lz.eliveeout;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brinevik.mbank.lz.eliveeout.permission.JPUSH_MESSAGE";
    }
}
