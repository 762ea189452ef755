/*
 * Holds ten final component references. Its a() factory fills nine of them with default
 * implementations and leaves the first one null.
 */
package com.google.android.gms.b;

@od
public class pa {
    public final pg                 a;
    public final fr                 b;
    public final qu                 c;
    public final hq                 d;
    public final pk                 e;
    public final le                 f;
    public final pl_2               g;
    public final pm                 h;
    public final mu                 i;
    public final qx                 j;

    pa(pg a, fr b, qu c,
       hq d, pk e, le f,
       pl_2 g, pm h,
       mu i, qx j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    /**
     * Callers that read field a from this default must handle null.
     */
    public static pa a() {
        return new pa(null, new ft(),
                new qv(),
                new hp(),
                new pn(), new lf(), new po(),
                new pp(), new mt(), new qw());
    }
}
