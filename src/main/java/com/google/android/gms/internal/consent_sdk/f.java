/*
 * Builds a graph of providers around the Application. Each provider is created after the providers
 * it receives, and most are wrapped with u8_2.a. The fields keep the providers that later code
 * reads, while locals hold the ones only used for wiring.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

import com.google.android.gms.internal.ads.ur0;
import com.google.android.gms.internal.ads.x20;

public final class f extends a_2 {
  public final f b = this;
  
  public final w8_2 c;
  
  public final u8_2 d;
  
  public final u8_2 e;
  
  public final u8_2 f;
  
  public final u8_2 g;
  
  public final i_2 h;
  
  public final u8_2 i;
  
  public final u8_2 j;
  
  public f(Application application) {
    // Wraps the application; nearly every provider built after it receives c.
    this.c = new w8_2(application);
    this.d = u8_2.a(new h7_2(this.c, 1));
    this.e = u8_2.a(d_2.a);
    // An e_2 of type 0 around this component makes tk0 values in its b(), and it is in turn held
    // by an e_2 of type 1.
    e_2 innerProvider = new e_2(0, this);
    this.f = u8_2.a(new e_2(1, innerProvider));
    g6_2 combinedProvider = new g6_2(this.c, this.d);
    this.g = u8_2.a(new c1_2());
    u8_2 bridgeSupplier = u8_2.a(new b1.e_2(this.c));
    u8_2 factorySupplier = u8_2.a(new b6.o_2(this.c, 17, bridgeSupplier));
    this.h = new i_2(this.c, this.d, factorySupplier);
    u8_2 cancelSupplier = u8_2.a(new a6.t_2(this.c));
    this.i = u8_2.a(new ur0(this.e, this.c, cancelSupplier));
    // The builder gets the g, h, d and i providers before a9_2 receives it.
    b4.g_2 builder = new b4.g_2();
    builder.u = this.g;
    builder.v = this.h;
    builder.w = this.d;
    builder.x = this.i;
    a9_2 componentFactory = new a9_2(this.c, this.e, this.d, this.f, combinedProvider, builder, this.g, this.i);
    this.j = u8_2.a(new x20(this.d, componentFactory, this.f, this.i));
  }
}
