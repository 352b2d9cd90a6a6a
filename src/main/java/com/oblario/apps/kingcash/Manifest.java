/*
 * Holds one permission name string, declared as a constant in the nested permission class.
 */
package com.oblario.apps.kingcash;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.oblario.apps.kingcash.permission.C2D_MESSAGE";
    }
}
