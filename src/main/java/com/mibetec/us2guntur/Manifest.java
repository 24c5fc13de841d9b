/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.mibetec.us2guntur;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mibetec.us2guntur.permission.C2D_MESSAGE";
    }
}
