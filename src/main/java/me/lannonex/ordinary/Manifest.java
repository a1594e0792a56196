/*
 * Declares the app's custom permission name as a string constant.
 */
package me.lannonex.ordinary;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "me.lannonex.ordinary.permission.JPUSH_MESSAGE";
    }
}
