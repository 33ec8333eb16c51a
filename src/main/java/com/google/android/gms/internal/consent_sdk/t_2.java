/*
 * WebView that keeps a handler and a bridge; a() formats the method name and params into a call
 * script and posts it to the handler as an r_2 task instead of running it inline.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.webkit.WebView;

import app.plank.tasks.HtmlFormatter;

public final class t_2 extends WebView {

    public static final int x;

    public boolean w = false;
    public final Handler u;
    public final v_2 v;

    static {
        x = 0;
    }

    public t_2(u_2 context, Handler handler, v_2 bridge) {
        super(context);
        this.u = handler;
        this.v = bridge;
    }

    public final void a(String methodName, String params) {
        String script = HtmlFormatter.format(methodName, "(", params,");");
        u.post(new r_2(this, 0, script));
    }
}
