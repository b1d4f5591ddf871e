/*
 * Holds only an empty nested permission class.
 */
package com.rennenor.quotes;

public final class Manifest {
    public static final class permission {
    }
}
