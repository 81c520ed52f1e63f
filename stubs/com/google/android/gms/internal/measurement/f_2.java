// Stand-in for Google measurement's flag state holder (SDK not served): only the members this project calls.
package com.google.android.gms.internal.measurement;

/** Shared flag state; read by the override loader, never used. */
public class f_2 {
    public static Object f;
}
