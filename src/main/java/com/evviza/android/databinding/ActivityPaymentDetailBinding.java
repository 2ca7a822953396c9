/*
 * Holds typed references to the views of the activity_payment_detail layout. Callers either
 * inflate the layout, which then calls bind, or pass an existing root to bind directly. bind looks
 * up each required id in turn and calls the private constructor only once all eleven views are
 * found; otherwise it throws, naming the first missing one. The root view is exposed through
 * getRoot and must be a RelativeLayout.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class ActivityPaymentDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout mainContainerSdk;

  @NonNull
  public final LinearLayout mainTool;

  @NonNull
  public final RelativeLayout mainToolbar;

  @NonNull
  public final Button payOutButtonCard;

  @NonNull
  public final ProgressBar progressBarSdk;

  @NonNull
  public final ProgressBar progressBarSdkMain;

  @NonNull
  public final CardView sdkUserDetailContainer;

  @NonNull
  public final TextView userContactEmailSdk;

  @NonNull
  public final TextView userContactNumSdk;

  @NonNull
  public final ImageView userProfileIvSdk;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityPaymentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout mainContainerSdk,
      @NonNull LinearLayout mainTool, @NonNull RelativeLayout mainToolbar,
      @NonNull Button payOutButtonCard, @NonNull ProgressBar progressBarSdk,
      @NonNull ProgressBar progressBarSdkMain, @NonNull CardView sdkUserDetailContainer,
      @NonNull TextView userContactEmailSdk, @NonNull TextView userContactNumSdk,
      @NonNull ImageView userProfileIvSdk) {
    this.rootView = rootView;
    this.container = container;
    this.mainContainerSdk = mainContainerSdk;
    this.mainTool = mainTool;
    this.mainToolbar = mainToolbar;
    this.payOutButtonCard = payOutButtonCard;
    this.progressBarSdk = progressBarSdk;
    this.progressBarSdkMain = progressBarSdkMain;
    this.sdkUserDetailContainer = sdkUserDetailContainer;
    this.userContactEmailSdk = userContactEmailSdk;
    this.userContactNumSdk = userContactNumSdk;
    this.userProfileIvSdk = userProfileIvSdk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never told to attach, so it returns the layout's own root rather than the
    // parent, and attaching is done by hand afterwards. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentDetailBinding bind(@NonNull View rootView) {
    // Each step sets missingId before its lookup, so breaking out of the labeled block leaves the
    // name of the view that was not found.
    String missingId;
    missingId: {
      missingId = "container";
      // findViewById searches the root and its descendants, so a view nested at any depth is
      // found. The first null ends the search, and later views are not checked.
      RelativeLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "mainContainerSdk";
      RelativeLayout mainContainerSdk = rootView.findViewById(R.id.main_container_sdk);
      if (mainContainerSdk == null) {
        break missingId;
      }

      missingId = "mainTool";
      LinearLayout mainTool = rootView.findViewById(R.id.main_tool);
      if (mainTool == null) {
        break missingId;
      }

      missingId = "mainToolbar";
      RelativeLayout mainToolbar = rootView.findViewById(R.id.main_toolbar);
      if (mainToolbar == null) {
        break missingId;
      }

      missingId = "payOutButtonCard";
      Button payOutButtonCard = rootView.findViewById(R.id.pay_out_button_card);
      if (payOutButtonCard == null) {
        break missingId;
      }

      missingId = "progressBarSdk";
      ProgressBar progressBarSdk = rootView.findViewById(R.id.progress_bar_sdk);
      if (progressBarSdk == null) {
        break missingId;
      }

      missingId = "progressBarSdkMain";
      ProgressBar progressBarSdkMain = rootView.findViewById(R.id.progress_bar_sdk_main);
      if (progressBarSdkMain == null) {
        break missingId;
      }

      missingId = "sdkUserDetailContainer";
      CardView sdkUserDetailContainer = rootView.findViewById(R.id.sdk_user_detail_container);
      if (sdkUserDetailContainer == null) {
        break missingId;
      }

      missingId = "userContactEmailSdk";
      TextView userContactEmailSdk = rootView.findViewById(R.id.user_contact_email_sdk);
      if (userContactEmailSdk == null) {
        break missingId;
      }

      missingId = "userContactNumSdk";
      TextView userContactNumSdk = rootView.findViewById(R.id.user_contact_num_sdk);
      if (userContactNumSdk == null) {
        break missingId;
      }

      missingId = "userProfileIvSdk";
      ImageView userProfileIvSdk = rootView.findViewById(R.id.user_profile_iv_sdk);
      if (userProfileIvSdk == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityPaymentDetailBinding((RelativeLayout) rootView, container,
          mainContainerSdk, mainTool, mainToolbar, payOutButtonCard, progressBarSdk,
          progressBarSdkMain, sdkUserDetailContainer, userContactEmailSdk, userContactNumSdk,
          userProfileIvSdk);
    }
    // Only reached through a break, for example with the message Missing required view with ID:
    // mainTool when R.id.main_tool is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
