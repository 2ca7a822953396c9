/*
 * Holds typed references to six views of the fragment_payment_result layout, whose root is a
 * RelativeLayout, among them a WebView alongside text and image views. Each inflate overload
 * inflates the layout and passes its root to bind, which finds every view by id in alphabetical
 * order of field name and throws on the first one missing. The private constructor is reached only
 * after all six lookups succeed and just stores the references.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class FragmentPaymentResultBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null in every instance, since bind throws before construction when any lookup returns
   * null.
   */
  @NonNull
  public final TextView paymentResultAmountTvSdk;

  @NonNull
  public final TextView paymentResultHeaderTvSdk;

  @NonNull
  public final TextView paymentResultOrderNoTvSdk;

  @NonNull
  public final ImageView paymentResultStatusIvSdk;

  @NonNull
  public final TextView paymentResultStatusTvSdk;

  /**
   * Only the reference is held; loading content and configuring settings are left to the code
   * using the binding.
   */
  @NonNull
  public final WebView resultUrlViewSdk;

  /**
   * Only bind calls this; four arguments are TextView-typed, so swapping two of them compiles but
   * binds the wrong views.
   */
  private FragmentPaymentResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView paymentResultAmountTvSdk, @NonNull TextView paymentResultHeaderTvSdk,
      @NonNull TextView paymentResultOrderNoTvSdk, @NonNull ImageView paymentResultStatusIvSdk,
      @NonNull TextView paymentResultStatusTvSdk, @NonNull WebView resultUrlViewSdk) {
    this.rootView = rootView;
    this.paymentResultAmountTvSdk = paymentResultAmountTvSdk;
    this.paymentResultHeaderTvSdk = paymentResultHeaderTvSdk;
    this.paymentResultOrderNoTvSdk = paymentResultOrderNoTvSdk;
    this.paymentResultStatusIvSdk = paymentResultStatusIvSdk;
    this.paymentResultStatusTvSdk = paymentResultStatusTvSdk;
    this.resultUrlViewSdk = resultUrlViewSdk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root itself, not parent; attaching, if
    // asked for, happens next and then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentResultBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, so a missing one can be reported.
    int id;
    String missingId;
    // A break skips the return below and falls through to the throw.
    missingId: {
      id = R.id.payment_result_amount_tv_sdk;
      // findViewById searches rootView and its descendants, casting to TextView; a view of another
      // class under this id throws ClassCastException instead of the message below.
      TextView paymentResultAmountTvSdk = rootView.findViewById(id);
      if (paymentResultAmountTvSdk == null) {
        missingId = "paymentResultAmountTvSdk";
        break missingId;
      }

      id = R.id.payment_result_header_tv_sdk;
      TextView paymentResultHeaderTvSdk = rootView.findViewById(id);
      if (paymentResultHeaderTvSdk == null) {
        missingId = "paymentResultHeaderTvSdk";
        break missingId;
      }

      id = R.id.payment_result_order_no_tv_sdk;
      TextView paymentResultOrderNoTvSdk = rootView.findViewById(id);
      if (paymentResultOrderNoTvSdk == null) {
        missingId = "paymentResultOrderNoTvSdk";
        break missingId;
      }

      id = R.id.payment_result_status_iv_sdk;
      ImageView paymentResultStatusIvSdk = rootView.findViewById(id);
      if (paymentResultStatusIvSdk == null) {
        missingId = "paymentResultStatusIvSdk";
        break missingId;
      }

      id = R.id.payment_result_status_tv_sdk;
      TextView paymentResultStatusTvSdk = rootView.findViewById(id);
      if (paymentResultStatusTvSdk == null) {
        missingId = "paymentResultStatusTvSdk";
        break missingId;
      }

      id = R.id.result_url_view_sdk;
      // A view with this id that is not a WebView fails this assignment with ClassCastException.
      WebView resultUrlViewSdk = rootView.findViewById(id);
      if (resultUrlViewSdk == null) {
        missingId = "resultUrlViewSdk";
        break missingId;
      }

      // Requires rootView to be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new FragmentPaymentResultBinding((RelativeLayout) rootView,
          paymentResultAmountTvSdk, paymentResultHeaderTvSdk, paymentResultOrderNoTvSdk,
          paymentResultStatusIvSdk, paymentResultStatusTvSdk, resultUrlViewSdk);
    }
    // Only the first missing view is named: if both status views are absent, the message ends in
    // "paymentResultStatusIvSdk", since that lookup runs before the text one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
