package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.belritor.plank.main.MainActivity;

public final class f0_2 implements com.google.android.gms.internal.measurement.b0_2, j5.e_2, i4.c_2 {
  public final Object u;

  public final Object v;

  public f0_2(Object first, Object second) {
    this.u = first;
    this.v = second;
  }

  @Override
  public androidx.fragment.app.f0_2 c(com.google.android.gms.internal.measurement.n_2 value) {
    androidx.fragment.app.f0_2 copy = ((androidx.fragment.app.f0_2)this.v).k();
    copy.x((String)this.u, value);
    return copy;
  }

  @Override
  public void f(com.android.billingclient.api.a_2 billingResult) {
    i4.b_2 client = (i4.b_2)this.v;
    MainActivity activity = (MainActivity)this.u;

    if (billingResult.a != 0) {
        return;
    }

    i4.j_2.a_2 builder = new i4.j_2.a_2();
    builder.a = "subs";
    client.d(builder.a(), new g1.s_2(activity, y7.h_2.a, "subs"));

    builder = new i4.j_2.a_2();
    builder.a = "inapp";
    client.d(builder.a(), new g1.s_2(activity, y7.h_2.b, "inapp"));
  }

  @Override
  public void g() {}

  @Override
  public j5.n_2 m(String value) {
    i5.v0_2 instance = i5.c1_2.l;
    i5.c1_2 utils = e5.p_2.B.c;
    Context context = (Context)this.v;
    String str = (String)this.u;
    new i5.i0_2(context, str, value, null).b();
    return j5.n_2.SUCCESS;
  }

  public f0_2(Object second, String first) {
    this.v = second;
    this.u = first;
  }
}
