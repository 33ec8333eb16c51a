/*
 * Acts as one callback object for several unrelated interfaces, with v holding the object each
 * callback works on. Each method casts v to the type it expects. Only b() reads u to choose what
 * it builds. c places the action mode view below the top window inset and manages a guard view
 * behind it. d turns overlay event codes into named notifications, f and g update the owner after
 * a billing result, get supplies the package name, and i notifies a listener.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.bn;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.p70;
import com.google.android.gms.internal.ads.r80;
import com.google.android.gms.internal.ads.rm1;
import com.google.android.gms.internal.ads.tk0;
import com.google.android.gms.internal.ads.wf1;
import com.belritor.plank.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class e_2 implements x8_2, v8_2, b0.q_2, r80, rm1, q4.b_2, i4.c_2 {
  /**
   * Selects the product of b(); the no-argument constructor sets it to 5 and leaves v null.
   */
  public final int u;
  
  public Object v;
  
  public e_2() {
    this.u = 5;
  }
  
  public e_2(int type, Object target) {
    this.u = type;
    this.v = target;
  }
  
  @Override
  public c7.b_2 a_7() {
    // Builds a "BANNER" request from the loader's own w field and returns the b() of the result.
    p5.o_2 loader = (p5.o_2)this.v;
    return loader.j4(loader.w, null, "BANNER", null, null, 0, null, new Bundle(), null).b();
  }
  
  @Override
  public Object b() {
    // Type 0 builds a tk0 from the component's b field; every other type wraps the e_2 held in v
    // together with k0_2.b.
    switch (this.u) {
      case 0: {
        f component = (f)this.v;
        return new tk0(component.b);
      }
      default: {
        j0_2 value = k0_2.b;
        e2_2.a(value);
        return new p_2((e_2)this.v, value);
      }
    }
  }
  
  // Applies the top inset as margin to the action mode view and shows a guard view behind it.
  @Override
  public b0.n0_2 c(View view, b0.n0_2 insets) {
    // Kept so that new insets are built only when the reported top value changes.
    int originalTop = insets.d();
    e.h_2 delegate = (e.h_2)this.v;
    Context context = delegate.E;
    int newTop = insets.d();
    View actionModeView = delegate.P;
    boolean showGuard;
    // Only a view with margin layout params can be adjusted; in every other case the guard is
    // hidden.
    if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)delegate.P.getLayoutParams();
      boolean paramsChanged;
      if (delegate.P.isShown()) {
        // The two Rects are allocated once and reused on later calls.
        if (delegate.x0 == null) {
          delegate.x0 = new Rect();
          delegate.y0 = new Rect();
        }
        Rect insetsRect = delegate.x0;
        Rect localInsets = delegate.y0;
        insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
        ViewGroup subDecor = delegate.V;
        // From API 29 a helper fills insetsRect and localInsets directly. Below that,
        // View.computeFitSystemWindows is looked up once by reflection, with k.d1_2.a recording
        // that the lookup was tried, and is invoked only if it was found; failures are only
        // logged.
        if (Build.VERSION.SDK_INT >= 29) {
          boolean lookedUp = k.d1_2.a;
          k.d1_2.a_2.a(subDecor, insetsRect, localInsets);
        } else {
          if (!k.d1_2.a) {
            k.d1_2.a = true;
            try {
              k.d1_2.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
              if (!k.d1_2.b.isAccessible())
                k.d1_2.b.setAccessible(true); 
            } catch (NoSuchMethodException noSuchMethodException) {
              Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
            } 
          } 
          Method computeFitSystemWindows = k.d1_2.b;
          if (computeFitSystemWindows != null)
            try {
              computeFitSystemWindows.invoke(subDecor, insetsRect, localInsets);
            } catch (Exception exception) {
              Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", exception);
            }  
        } 
        int top = insetsRect.top;
        int left = insetsRect.left;
        int right = insetsRect.right;
        ViewGroup root = delegate.V;
        WeakHashMap<View, b0.j0_2> viewMap = b0.b0_2.a;
        b0.n0_2 rootInsets = b0.b0_2.e_2.a(root);
        int rootLeft;
        // Without root insets, the side offsets of the guard default to 0.
        if (rootInsets == null) {
          rootLeft = 0;
        } else {
          rootLeft = rootInsets.b();
        } 
        int rootRight;
        if (rootInsets == null) {
          rootRight = 0;
        } else {
          rootRight = rootInsets.c();
        } 
        boolean marginsChanged;
        // The margins follow the computed insets; marginsChanged decides whether setLayoutParams
        // runs later.
        if (params.topMargin != top || params.leftMargin != left || params.rightMargin != right) {
          params.topMargin = top;
          params.leftMargin = left;
          params.rightMargin = right;
          marginsChanged = true;
        } else {
          marginsChanged = false;
        } 
        // The guard is created once, when there is a top inset. It starts gone, matches the top
        // margin in height and sits between the root's left and right insets; later calls resize
        // it only if those values differ.
        if (top > 0 && delegate.X == null) {
          delegate.X = new View(context);
          delegate.X.setVisibility(8);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, params.topMargin, 51);
          layoutParams.leftMargin = rootLeft;
          layoutParams.rightMargin = rootRight;
          delegate.V.addView(delegate.X, -1, layoutParams);
        } else {
          View existingGuard = delegate.X;
          if (existingGuard != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)existingGuard.getLayoutParams();
            int height = layoutParams.height;
            int topMargin = params.topMargin;
            if (height != topMargin || layoutParams.leftMargin != rootLeft || layoutParams.rightMargin != rootRight) {
              layoutParams.height = topMargin;
              layoutParams.leftMargin = rootLeft;
              layoutParams.rightMargin = rootRight;
              delegate.X.setLayoutParams(layoutParams);
            } 
          } 
        } 
        View guard = delegate.X;
        boolean hasGuard = guard != null;
        // A guard that is not yet visible gets its colour: the light variant when bit 0x2000 of
        // the window's system UI visibility is set.
        if (hasGuard && guard.getVisibility() != 0) {
          View guardView = delegate.X;
          int color;
          if ((guardView.getWindowSystemUiVisibility() & 0x2000) != 0) {
            color = s.a_2.b_2.a(context, R.color.abc_decor_view_status_guard_light);
          } else {
            color = s.a_2.b_2.a(context, R.color.abc_decor_view_status_guard);
          } 
          guardView.setBackgroundColor(color);
        } 
        // When c0 is false and a guard exists, the top inset is consumed by reporting 0 to the
        // view.
        if (!delegate.c0 && hasGuard) {
          newTop = 0;
        }
        showGuard = hasGuard;
        paramsChanged = marginsChanged;
      } else if (params.topMargin != 0) {
        params.topMargin = 0;
        showGuard = false;
        paramsChanged = true;
      } else {
        showGuard = false;
        paramsChanged = false;
      } 
      if (paramsChanged)
        delegate.P.setLayoutParams(params); 
    } else {
      showGuard = false;
    } 
    View guard = delegate.X;
    if (guard != null) {
      // 0 is View.VISIBLE and 8 is View.GONE.
      guard.setVisibility(showGuard ? 0 : 8);
    } 
    // The insets are copied with the new top only when it differs, then passed with the view to
    // b0.b0_2.g, whose result is returned.
    return b0.b0_2.g(view, originalTop != newTop ? insets.f(insets.b(), newTop, insets.c(), insets.a()) : insets);
  }
  
  public void d(wf1 event) {
    int code = event.a;
    h5.x_2 overlay = (h5.x_2)this.v;
    String value = event.b;
    // A non-empty b overwrites overlay.a unless the mn.bb flag is on; this happens before the
    // switch, so code 8157 still clears it afterwards.
    if (!TextUtils.isEmpty(value)) {
      bn flag = mn.bb;
      f5.q_2 config = f5.q_2.d;
      if (!((Boolean)config.c.a(flag)).booleanValue())
        overlay.a = value; 
    } 
    switch (code) {
      case 8160:
      case 8161:
      case 8162:
        // break rather than return, so codes 8160–8162 reach the failure notification below, which
        // carries the code as its "error" string; unlisted codes send nothing.
        break;
      case 8157:
        overlay.a = null;
        overlay.b = null;
        overlay.e = false;
        return;
      case 8155:
        overlay.a("onLMDOverlayClose", new HashMap());
        return;
      case 8153:
        overlay.a("onLMDOverlayClicked", new HashMap());
        return;
      case 8152:
        overlay.a("onLMDOverlayOpened", new HashMap());
        return;
      default:
        return;
    } 
    HashMap<Object, Object> hashMap = new HashMap<>();
    hashMap.put("error", String.valueOf(code));
    overlay.a("onLMDOverlayFailedToOpen", hashMap);
  }
  
  @Override
  public void f(com.android.billingclient.api.a_2 billingResult) {
    // On code 0, a query built from owner.D runs through owner.B with an a1.n_2 callback bound to
    // owner; any other code sets the same A and y flags as g().
    if (billingResult.a == 0) {
      y7.i_2 owner = (y7.i_2)this.v;
      i4.j_2.a_2 queryParamsBuilder = new i4.j_2.a_2();
      queryParamsBuilder.a = owner.D;
      i4.j_2 queryParams = queryParamsBuilder.a();
      owner.B.d(queryParams, new a1.n_2(4, owner));
    } else {
      ((y7.i_2)this.v).A = true;
      ((y7.i_2)this.v).y = true;
    } 
  }
  
  @Override
  public void g() {
    ((y7.i_2)this.v).A = true;
    ((y7.i_2)this.v).y = true;
  }
  
  @Override
  public Object get() {
    // Resolves the Context from the provider held in v; a null package name throws instead of
    // being returned.
    String packageName = ((Context)((k8.a_2)this.v).get()).getPackageName();
    if (packageName == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return packageName;
  }
  
  @Override
  public void i(String first, int code, String second, boolean flag) {
    // All four arguments are ignored; the call only notifies the x listener of the h5.p_2 in v, if
    // one is set.
    p70 listener = ((h5.p_2)this.v).x;
    if (listener != null)
      listener.p0(); 
  }
}
