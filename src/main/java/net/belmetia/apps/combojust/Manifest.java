/*
 * Holds one permission-name constant, built from the app's package name.
 */
package net.belmetia.apps.combojust;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.belmetia.apps.combojust.permission.C2D_MESSAGE";
    }
}
