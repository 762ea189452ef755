/*
 * Writes one process-wide Long, obtained by a single reflective call, into the u field of e each
 * time the task runs.
 */
package com.google.android.gms.b;

import java.lang.reflect.InvocationTargetException;

public class de_2 extends ef {
    private final static Object j = new Object();
    private static volatile Long i = null;

    public de_2(cr reflector, String className, String methodName,
                av.a requestInfo, int apiLevel, int code) {
        super(reflector, className, methodName, requestInfo, apiLevel, code);
    }

    @Override
    protected void a() throws IllegalAccessException, InvocationTargetException {
        // the value is fetched once per process and shared by all instances
        if (i == null) {
            synchronized (j) {
                if (i == null) {
                    // A null result leaves i null, so the next run makes the call again.
                    i = (Long) f.invoke(null);
                }
            }
        }

        // Writes to e are done under e's own lock.
        synchronized (e) {
            e.u = i;
        }
    }
}
