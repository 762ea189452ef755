/*
 * Fills a request object of type av.a with values produced by reflective calls made through one
 * shared cr instance, which is created once per process. Static setup passes name pairs from cj to
 * that instance with their parameter types. Each of the two builders, one for a View and one for
 * an at.a event, then fills some fields by invoking looked-up methods directly on the current
 * motion event. It fills the rest by running lists of Callable tasks on the executor from m.c(),
 * under a timeout taken from hv.bq. Flags in hv decide which tasks join each list.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

abstract public class bo extends bm {

    /**
     * Used only as the log tag when task execution is interrupted.
     */
    private static final String s = bo.class.getSimpleName();
    /**
     * Lock for the double-checked creation of m in b(Context, boolean).
     */
    protected static final Object l = new Object();
    /**
     * Volatile so that a thread reading m outside the lock sees a fully set-up instance.
     */
    protected static volatile cr m = null;
    /**
     * Set once by the synchronized a(Context, boolean); later calls skip the setup.
     */
    static boolean n = false;
    /**
     * Set once to ct.a() divided by 1000 and handed to every db task.
     */
    private static long t = 0;
    protected boolean o = false;
    protected boolean q = false;
    protected boolean r = false;
    /**
     * Copied into requestInfo.b only when non-empty, so the field keeps its default for null or
     * "".
     */
    protected String p;

    protected bo(Context context, String appId, boolean debugMode) {
        super(context);
        this.p = appId;
        this.o = debugMode;
    }

    protected bo(Context context, String appId) {
        super(context);
        this.p = appId;
        this.o = false;
    }

    /**
     * The looked-up method is invoked with a null receiver, so it must be static; its result is
     * cast to String and wrapped in a new cs. Any case where the method or the event is missing,
     * as well as each reflection failure, becomes a cn.
     */
    static cs a(cr reflector,
            MotionEvent motionEvent, DisplayMetrics displayMetrics)
            throws cn {
        Method method = reflector.a(cj.H(),
                cj.I());
        if (method != null && motionEvent != null) {
            try {
                return new cs(
                        (String) method.invoke(null, new Object[] { motionEvent,
                                displayMetrics }));
            } catch (IllegalAccessException e) {
                throw new cn(e);
            } catch (InvocationTargetException e) {
                throw new cn(e);
            }
        } else {
            throw new cn();
        }
    }

    /**
     * Only the first call does any work, so a debugMode passed later is ignored; m is still built
     * through b, which guards itself as well.
     */
    protected static synchronized void a(Context context, boolean debugMode) {
        if (!n) {
            t = ct.a() / 1000L;
            m = b(context, debugMode);
            n = true;
        }
    }

    /**
     * These parameter lists must match the lookups made later: (MotionEvent, DisplayMetrics) for
     * the two event calls, StackTraceElement[] for a(StackTraceElement[]) and View for the ed
     * task. boolean.class and Boolean.TYPE are the same class, so the third group is (Context,
     * boolean, boolean).
     */
    private static void a(cr reflector) {
        List<Class<?>> param = Collections.<Class<?>>singletonList(Context.class);
        reflector.a(cj.n(), cj.o(), param);
        reflector.a(cj.x(), cj.y(),
                param);
        reflector.a(cj.v(), cj.w(),
                param);
        reflector.a(cj.h(), cj.i(),
                param);
        reflector.a(cj.r(), cj.s(),
                param);
        reflector.a(cj.d(), cj.e(), param);
        reflector.a(cj.J(), cj.K(),
                param);
        List<Class<?>> paramList = Arrays.<Class<?>>asList(MotionEvent.class,
                DisplayMetrics.class);
        reflector.a(cj.H(), cj.I(),
                paramList);
        reflector.a(cj.F(), cj.G(),
                paramList);
        param = Collections.<Class<?>>emptyList();
        reflector.a(cj.l(), cj.m(),
                param);
        reflector.a(cj.D(), cj.E(),
                param);
        reflector.a(cj.t(), cj.u(),
                param);
        reflector.a(cj.j(), cj.k(),
                param);
        reflector.a(cj.p(), cj.q(), param);
        reflector.a(cj.B(), cj.C(),
                param);
        param = Arrays.<Class<?>>asList(Context.class, boolean.class, Boolean.TYPE);
        reflector.a(cj.f(), cj.g(), param);
        List<Class<?>> classList = Arrays.<Class<?>>asList(StackTraceElement[].class);
        reflector.a(cj.z(), cj.A(), classList);
        param = Arrays.<Class<?>>asList(View.class);
        reflector.a(cj.L(), cj.M(), param);
    }

    /**
     * Reads the inherited event a_4 and metrics k; a cn from either direct call skips the
     * remaining signal fields, but the counters below are still copied.
     */
    private void a(cr reflector, av.a requestInfo) {
        cs methodResult;

        try {
            methodResult = a(reflector, a_4, k);
            requestInfo.n = methodResult.a;
            requestInfo.o = methodResult.b;
            requestInfo.p = methodResult.c;

            if (j) {
                requestInfo.D = methodResult.d;
                requestInfo.E = methodResult.e;
            }
            // The second call uses b(a_4), which looks up another method and passes k itself.
            if (hv.bA.c() || hv.bv.c()) {
                av.a.a_2 signalInfo = new av.a.a_2();
                methodResult = b(a_4);
                signalInfo.a = methodResult.a;
                signalInfo.b = methodResult.b;
                signalInfo.h = methodResult.c;
                if (j) {
                    signalInfo.c = methodResult.e;
                    signalInfo.e = methodResult.d;
                    signalInfo.g = methodResult.f != 0L ? 1 : 0;
                    if (d > 0L) {
                        // For example, i = 250 and d = 4 gives 62.5, which Math.round turns into
                        // 63; the d > 0 test keeps this from dividing by zero.
                        signalInfo.d = k != null ? Long.valueOf(Math.round((double) i / d)) : null;
                        signalInfo.f = Math.round((double) h / d);
                    }
                    signalInfo.j = methodResult.i;
                    signalInfo.i = methodResult.j;
                    signalInfo.k = methodResult.k != 0L ? 1 : 0;
                    if (g > 0L) {
                        signalInfo.l = g;
                    }
                }
                requestInfo.W = signalInfo;
            }
        } catch (cn e) {
        }
        // Each counter is copied only when positive, so zero or negative values leave the request
        // field at its default.
        if (c > 0L) {
            requestInfo.I = c;
        }
        if (d > 0L) {
            requestInfo.H = d;
        }
        if (e > 0L) {
            requestInfo.G = e;
        }
        if (f > 0L) {
            requestInfo.J =  f;
        }

        try {
            // The last element of b is left out; with 4 elements, X gets 3 entries at indexes 0 to
            // 2, and with 0 or 1 element X is not touched.
            int itemCount = b.size() - 1;
            if (itemCount > 0) {
                requestInfo.X = new av.a.a_2[itemCount];
                for (int index = 0; index < itemCount; index++) {
                    methodResult = a(reflector, b.get(index), k);
                    av.a.a_2 signalInfo = new av.a.a_2();
                    signalInfo.a = methodResult.a;
                    signalInfo.b = methodResult.b;
                    requestInfo.X[index] = signalInfo;
                }
            }
        } catch (cn e) {
            // One failed call throws away the whole array, so no partly filled array is sent.
            requestInfo.X = null;
        }
    }

    /**
     * a(created) runs before m is assigned, so no thread can pick up m before its lookups have
     * been passed in.
     */
    protected static cr b(Context context, boolean debugMode) {
        if (m == null) {
            synchronized (l) {
                if (m == null) {
                    cr created = cr.a(context,
                            cj.a(), cj.c(), debugMode);
                    a(created);
                    m = created;
                }
            }
        }
        return m;
    }

    /**
     * Uses m directly, so m must already exist; the string returned by the static method is
     * wrapped in cp and that object's a field is returned.
     */
    @Override
    protected long a(StackTraceElement[] elements)
            throws cn {
        Method method = m.a(cj.z(),
                cj.A());
        if (method == null || elements == null) {
            throw new cn();
        }
        try {
            cp parsedResult = new cp(
                    (String) method.invoke(null, new Object[] { elements }));
            return parsedResult.a;
        } catch (IllegalAccessException e) {
            throw new cn(e);
        } catch (InvocationTargetException e) {
            throw new cn(e);
        }
    }

    @Override
    protected av.a a(Context context, View view) {
        av.a requestInfo = new av.a();
        if (!TextUtils.isEmpty(p)) {
            requestInfo.b = p;
        }
        cr reflector = b(context, o);
        // p() and q() bracket the work; q() is reached only if the work between them returns
        // normally.
        reflector.p();
        b(reflector, requestInfo, view);
        reflector.q();
        return requestInfo;
    }

    @Override
    protected av.a a(Context context, at.a
            eventArg) {
        av.a requestInfo = new av.a();
        if (!TextUtils.isEmpty(p)) {
            requestInfo.b = p;
        }
        cr reflector = b(context, o);
        reflector.p();
        a(reflector, requestInfo, eventArg);
        reflector.q();
        return requestInfo;
    }

    /**
     * Returns an empty list when reflector.c() is null. Each task receives the shared requestInfo,
     * the value from reflector.r() and a fixed numeric code.
     */
    protected List<Callable<Void>> a(cr reflector, av.a requestInfo, View
            view) {
        int apiLevel;
        List<Callable<Void>> tasks = new ArrayList<>();
        if (reflector.c() != null) {
            apiLevel = reflector.r();
            tasks.add(new dd(reflector, requestInfo));
            tasks.add(new dg(reflector, cj.t(), cj.u(), requestInfo, apiLevel, 1));
            tasks.add(new db(reflector, cj.l(), cj.m(),
                    requestInfo, t, apiLevel, 25));
            tasks.add(new da(reflector, cj.j(), cj.k(), requestInfo, apiLevel, 44));
            tasks.add(new cv(reflector, cj.d(), cj.e(), requestInfo, apiLevel, 3));
            tasks.add(new de_2(reflector, cj.p(), cj.q(), requestInfo, apiLevel, 22));
            if (hv.bG.c() || hv.bv.c()) {
                tasks.add(new cz(reflector, cj.h(),
                        cj.i(), requestInfo, apiLevel, 5));
            }
            if (hv.bz.c() || hv.bv.c()) {
                tasks.add(new ea(reflector, cj.J(), cj.K(), requestInfo, apiLevel, 48));
            }
            if (hv.bE.c() || hv.bv.c()) {
                tasks.add(new dj(reflector, cj.B(),
                        cj.C(), requestInfo, apiLevel, 51));
            }
            if (hv.bJ.c() || hv.bv.c()) {
                // The stack trace is captured here on the calling thread, not inside the executor
                // thread that later runs the task.
                tasks.add(new di(reflector, cj.z(),
                        cj.A(), requestInfo, apiLevel, 45,
                        (new Throwable()).getStackTrace()));
            }
            if (hv.bK.c()) {
                tasks.add(new ed(reflector, cj.L(), cj.M(), requestInfo, apiLevel, 57, view));
            }
        }
        return tasks;
    }

    protected void a(cr reflector, av.a requestInfo, at.a eventArg) {
        if (reflector.c() != null) {
            a(b(reflector, requestInfo, eventArg));
        }
    }

    /**
     * invokeAll blocks until every task finishes or the hv.bq timeout passes, and it cancels any
     * tasks still running. Exceptions thrown by tasks stay inside the discarded futures, and
     * nothing runs when m, its executor or the list is missing or empty.
     */
    protected void a(List<Callable<Void>> taskList) {
        ExecutorService executorService;
        if (m != null) {
            executorService = m.c();
            if (executorService != null) {
                if (!taskList.isEmpty()) {
                    try {
                        executorService.invokeAll(taskList,
                                hv.bq.c(), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ex) {
                        Log.d(s, String.format("class methods got exception: %s",
                                ct.a(ex)));
                    }
                }
            }
        }
    }

    /**
     * Same pattern as the static a, but it uses the shared m and the inherited metrics k.
     */
    @Override
    protected cs b(MotionEvent motionEvent) throws cn {
        Method method = m.a(cj.F(),
                cj.G());
        if (method != null && motionEvent != null) {
            try {
                return new cs(
                        (String) method.invoke(null, new Object[] { motionEvent, k }));
            } catch (IllegalAccessException e) {
                throw new cn(e);
            } catch (InvocationTargetException e) {
                throw new cn(e);
            }
        } else {
            throw new cn();
        }
    }

    /**
     * Unlike the View list, this one does not check reflector.c(). Only ea and dj depend on flags
     * here, and the flag for cx is read once, when the list is built.
     */
    protected List<Callable<Void>> b(cr reflector, av.a requestInfo, at.a
            eventArg) {
        int apiLevel = reflector.r();
        List<Callable<Void>> tasks = new ArrayList<>();
        tasks.add(new cx(reflector, cj.f(), cj.g(), requestInfo, apiLevel, 27, hv.bu.c() || hv.bv.c(), eventArg));
        tasks.add(new db(reflector, cj.l(), cj.m(),
                requestInfo, t, apiLevel, 25));
        tasks.add(new dg(reflector, cj.t(), cj.u(), requestInfo, apiLevel, 1));
        tasks.add(new dh(reflector, cj.v(), cj.w(), requestInfo, apiLevel, 31));
        tasks.add(new dl(reflector, cj.D(), cj.E(), requestInfo, apiLevel, 33));
        tasks.add(new cw(reflector, cj.x(), cj.y(),
                requestInfo, apiLevel, 29));
        tasks.add(new cz(reflector, cj.h(),
                cj.i(), requestInfo, apiLevel, 5));
        tasks.add(new df(reflector, cj.r(),
                cj.s(), requestInfo, apiLevel, 12));
        tasks.add(new cv(reflector, cj.d(), cj.e(), requestInfo, apiLevel, 3));
        tasks.add(new da(reflector, cj.j(), cj.k(), requestInfo, apiLevel, 44));
        tasks.add(new de_2(reflector, cj.p(), cj.q(), requestInfo, apiLevel, 22));
        if (hv.bx.c() || hv.bv.c()) {
            tasks.add(new ea(reflector, cj.J(), cj.K(), requestInfo, apiLevel, 48));
        }
        if (hv.bC.c() || hv.bv.c()) {
            tasks.add(new dj(reflector, cj.B(),
                    cj.C(), requestInfo, apiLevel, 51));
        }
        return tasks;
    }

    /**
     * The direct event fields are written first on this thread; the tasks run afterwards and may
     * write into the same request concurrently.
     */
    protected void b(cr reflector, av.a requestInfo, View view) {
        a(reflector, requestInfo);
        a(a(reflector, requestInfo, view));
    }
}
