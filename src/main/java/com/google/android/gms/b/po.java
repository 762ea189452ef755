/*
 * Empty final pl_2, supplied by pa.a() as its default.
 */
package com.google.android.gms.b;

@od
public final class po implements pl_2 {
}
