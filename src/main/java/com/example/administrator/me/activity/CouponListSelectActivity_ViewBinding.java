/*
 * Connects CouponListSelectActivity to its layout: ButterKnife.bind(this) creates an instance that
 * fills the three view fields and wires taps on img_back, tv_noUse and tv_sure to onViewClicked.
 * References to those three clickable views are kept so unbind can detach their listeners and null
 * every field.
 */
package com.example.administrator.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.me.R;

/**
 * The constructor performs all binding; unbind undoes it and may be called only once.
 */
public class CouponListSelectActivity_ViewBinding implements Unbinder {
  private CouponListSelectActivity target;

  /**
   * Held only so unbind can remove the img_back listener.
   */
  private View view2131230972;

  private View view2131231729;

  private View view2131231756;

  /**
   * Used for an activity: views are looked up under the window's decor view, so setContentView
   * must come first.
   */
  @UiThread
  public CouponListSelectActivity_ViewBinding(CouponListSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequired lookups throw if a view id is absent or of the wrong type, naming the field or
   * method in the message.
   */
  @UiThread
  public CouponListSelectActivity_ViewBinding(final CouponListSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.couponRecyclerview = Utils.findRequiredViewAsType(source, R.id.coupon_recyclerview, "field 'couponRecyclerview'", RecyclerView.class);
    target.refreshCoupon = Utils.findRequiredViewAsType(source, R.id.refresh_coupon, "field 'refreshCoupon'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131230972 = view;
    // DebouncingOnClickListener lets a rapid double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noUse, "method 'onViewClicked'");
    view2131231729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    view2131231756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListSelectActivity target = this.target;
    // target doubles as the bound flag: null means bindings were already cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.couponRecyclerview = null;
    target.refreshCoupon = null;

    // Listeners are detached so the views no longer hold a reference back to the activity.
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131231729.setOnClickListener(null);
    view2131231729 = null;
    view2131231756.setOnClickListener(null);
    view2131231756 = null;
  }
}
