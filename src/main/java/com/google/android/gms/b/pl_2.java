/*
 * Declares no methods, so any class can implement it.
 */
package com.google.android.gms.b;

public interface pl_2 {
}
