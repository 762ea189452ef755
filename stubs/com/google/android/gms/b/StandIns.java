/*
 * Stand-in for the ads SDK internals that the files in src/main/java/com/google/android/gms/b
 * use and that no served package holds. An ad SDK is not rebuilt here: these types carry only the
 * members those files call, so they compile unchanged, and do no ad work. cj stands for the SDK's
 * hidden strings: its getters decode nothing and return no text.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

@interface od {
}

/** Collects touch signals for an ad request. */
abstract class bm {
    protected MotionEvent a_4;
    protected List<MotionEvent> b = new ArrayList<MotionEvent>();
    protected long c, d, e, f, g, h, i;
    protected boolean j;
    protected DisplayMetrics k;

    bm(Context context) {
    }

    protected abstract long a(StackTraceElement[] elements) throws cn;

    protected abstract av.a a(Context context, View view);

    protected abstract av.a a(Context context, at.a eventArg);

    protected abstract cs b(MotionEvent motionEvent) throws cn;
}

/** Finds registered methods by name; the stand-in has none and no executor. */
class cr {
    static cr a(Context context, String className, String key, boolean debugMode) {
        return new cr();
    }

    void a(String className, String methodName, List<Class<?>> parameterTypes) {
    }

    Method a(String className, String methodName) {
        return null;
    }

    ExecutorService c() {
        return null;
    }

    int r() {
        return 0;
    }

    void p() {
    }

    void q() {
    }
}

class cn extends Exception {
    cn() {
    }

    cn(Throwable cause) {
        super(cause);
    }
}

class cs {
    Long a, b, c, d, e, f, i, j, k;

    cs(String encoded) {
    }
}

class cp {
    long a;

    cp(String encoded) {
    }
}

class ct {
    static long a() {
        return System.currentTimeMillis();
    }

    static String a(Throwable throwable) {
        return String.valueOf(throwable);
    }
}

class cj {
    static String a() { return null; }
    static String c() { return null; }
    static String d() { return null; }
    static String e() { return null; }
    static String f() { return null; }
    static String g() { return null; }
    static String h() { return null; }
    static String i() { return null; }
    static String j() { return null; }
    static String k() { return null; }
    static String l() { return null; }
    static String m() { return null; }
    static String n() { return null; }
    static String o() { return null; }
    static String p() { return null; }
    static String q() { return null; }
    static String r() { return null; }
    static String s() { return null; }
    static String t() { return null; }
    static String u() { return null; }
    static String v() { return null; }
    static String w() { return null; }
    static String x() { return null; }
    static String y() { return null; }
    static String z() { return null; }
    static String A() { return null; }
    static String B() { return null; }
    static String C() { return null; }
    static String D() { return null; }
    static String E() { return null; }
    static String F() { return null; }
    static String G() { return null; }
    static String H() { return null; }
    static String I() { return null; }
    static String J() { return null; }
    static String K() { return null; }
    static String L() { return null; }
    static String M() { return null; }
}

/** Flags: every signal is off, and tasks get no time. */
class hv<T> {
    static final hv<Boolean> bu = new hv<Boolean>(false), bv = new hv<Boolean>(false),
            bx = new hv<Boolean>(false), bz = new hv<Boolean>(false), bA = new hv<Boolean>(false),
            bC = new hv<Boolean>(false), bE = new hv<Boolean>(false), bG = new hv<Boolean>(false),
            bJ = new hv<Boolean>(false), bK = new hv<Boolean>(false);
    static final hv<Long> bq = new hv<Long>(0L);

    private final T value;

    hv(T value) {
        this.value = value;
    }

    T c() {
        return value;
    }
}

class at {
    static class a {
    }
}

/** The request's signal fields. */
class av {
    static class a {
        String b;
        Long n, o, p, u, D, E, G, H, I, J;
        a_2 W;
        a_2[] X;

        static class a_2 {
            Long a, b, c, d, e, f, h, i, j, l;
            Integer g, k;
        }
    }
}

/** One signal task: reads its method into the request. */
abstract class ef implements Callable<Void> {
    protected final av.a e;
    protected final Method f;

    ef(cr reflector, String className, String methodName, av.a requestInfo, int apiLevel, int code) {
        e = requestInfo;
        f = reflector.a(className, methodName);
    }

    protected void a() throws IllegalAccessException, InvocationTargetException {
    }

    @Override
    public Void call() throws Exception {
        a();
        return null;
    }
}

class dd extends ef {
    dd(cr r, av.a i) { super(r, null, null, i, 0, 0); }
}

class db extends ef {
    db(cr r, String c, String m, av.a i, long t, int l, int n) { super(r, c, m, i, l, n); }
}

class di extends ef {
    di(cr r, String c, String m, av.a i, int l, int n, StackTraceElement[] s) { super(r, c, m, i, l, n); }
}

class ed extends ef {
    ed(cr r, String c, String m, av.a i, int l, int n, View v) { super(r, c, m, i, l, n); }
}

class cx extends ef {
    cx(cr r, String c, String m, av.a i, int l, int n, boolean b, at.a e) { super(r, c, m, i, l, n); }
}

class dg extends ef {
    dg(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class da extends ef {
    da(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class cv extends ef {
    cv(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class cz extends ef {
    cz(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class ea extends ef {
    ea(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class dj extends ef {
    dj(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class dh extends ef {
    dh(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class dl extends ef {
    dl(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class cw extends ef {
    cw(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

class df extends ef {
    df(cr r, String c, String m, av.a i, int l, int n) { super(r, c, m, i, l, n); }
}

/* The parts that pa.a() puts together; none has members. */
interface pg {
}

interface fr {
}

interface qu {
}

interface hq {
}

interface pk {
}

interface le {
}

interface pm {
}

interface mu {
}

interface qx {
}

@od
class ft implements fr {
}

@od
class qv implements qu {
}

@od
class hp implements hq {
}

@od
class pn implements pk {
}

@od
class lf implements le {
}

@od
class pp implements pm {
}

@od
class mt implements mu {
}

@od
class qw implements qx {
}
