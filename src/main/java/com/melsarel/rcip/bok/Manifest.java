/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant.
 */
package com.melsarel.rcip.bok;

public final class Manifest {

    public final static class permission {

        public final static String C2D_MESSAGE = "com.melsarel.rcip.bok.permission.C2D_MESSAGE";
        
    }
}
