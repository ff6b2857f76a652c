/*
 * Holds the app's custom permission names as string constants, each prefixed with the app package.
 */
package com.ObdeDor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ObdeDor.permission.C2D_MESSAGE";
        public static final String READ_PHONE_STATE = "com.ObdeDor.permission.READ_PHONE_STATE";
    }
}
