/*
 * Builds a holder of direct, typed references to the views in the evviza_toolbar_main layout, so
 * callers can reach them without searching the tree again. inflate creates the view tree from the
 * layout resource, may add it to a parent, and passes the root to bind. bind finds the twelve
 * child views by ID, stops at the first one it cannot find, and otherwise hands them all to the
 * private constructor. All fields are final and set once, so an instance stays tied to the tree it
 * was bound to.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evviza.android.R;

/**
 * Holds the views of R.layout.evviza_toolbar_main. Its root is a RelativeLayout, so getRoot
 * returns that type, not the FrameLayout used by the fragment bindings.
 */
public final class EvvizaToolbarMainBinding {
  /**
   * Kept private and reached only through getRoot; it is the view given to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView amountCardContainerSdk;

  @NonNull
  public final View headerViewToolbarSdk;

  @NonNull
  public final RelativeLayout layoutLogoContener;

  @NonNull
  public final CardView logoContainerSdk;

  @NonNull
  public final TextView safeXOrderAmount;

  @NonNull
  public final TextView safeXOrderAmountText;

  @NonNull
  public final TextView safeXOrderId;

  /**
   * Bound from the ID safe_x_pay_header, so the field name and the ID differ; evviZaLogo below
   * likewise comes from safe_x_pay_logo.
   */
  @NonNull
  public final ImageView evviZaHeader;

  @NonNull
  public final ImageView evviZaLogo;

  @NonNull
  public final ImageView sdkCloseIv;

  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final CardView topContainerSdk;

  /**
   * Private, so the only way to get an instance is bind, which has already checked that every
   * argument is non-null.
   */
  private EvvizaToolbarMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView amountCardContainerSdk, @NonNull View headerViewToolbarSdk,
      @NonNull RelativeLayout layoutLogoContener, @NonNull CardView logoContainerSdk,
      @NonNull TextView safeXOrderAmount, @NonNull TextView safeXOrderAmountText,
      @NonNull TextView safeXOrderId, @NonNull ImageView evviZaHeader,
      @NonNull ImageView evviZaLogo, @NonNull ImageView sdkCloseIv,
      @NonNull RelativeLayout toolbarContainer, @NonNull CardView topContainerSdk) {
    this.rootView = rootView;
    this.amountCardContainerSdk = amountCardContainerSdk;
    this.headerViewToolbarSdk = headerViewToolbarSdk;
    this.layoutLogoContener = layoutLogoContener;
    this.logoContainerSdk = logoContainerSdk;
    this.safeXOrderAmount = safeXOrderAmount;
    this.safeXOrderAmountText = safeXOrderAmountText;
    this.safeXOrderId = safeXOrderId;
    this.evviZaHeader = evviZaHeader;
    this.evviZaLogo = evviZaLogo;
    this.sdkCloseIv = sdkCloseIv;
    this.toolbarContainer = toolbarContainer;
    this.topContainerSdk = topContainerSdk;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvvizaToolbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvvizaToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because with true LayoutInflater
    // returns the parent rather than the inflated root, and bind would then search from the wrong
    // view. Passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.evviza_toolbar_main, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, and findViewById searches rootView and its descendants. If
   * two views are absent, only the earlier one in this order is reported.
   */
  @NonNull
  public static EvvizaToolbarMainBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so a missing view breaks out with that name.
    String missingId;
    missingId: {
      missingId = "amountCardContainerSdk";
      CardView amountCardContainerSdk = rootView.findViewById(R.id.amount_card_container_sdk);
      if (amountCardContainerSdk == null) {
        break missingId;
      }

      missingId = "headerViewToolbarSdk";
      View headerViewToolbarSdk = rootView.findViewById(R.id.header_view_toolbar_sdk);
      if (headerViewToolbarSdk == null) {
        break missingId;
      }

      missingId = "layoutLogoContener";
      RelativeLayout layoutLogoContener = rootView.findViewById(R.id.layout_logo_contener);
      if (layoutLogoContener == null) {
        break missingId;
      }

      missingId = "logoContainerSdk";
      CardView logoContainerSdk = rootView.findViewById(R.id.logo_container_sdk);
      if (logoContainerSdk == null) {
        break missingId;
      }

      missingId = "safeXOrderAmount";
      TextView safeXOrderAmount = rootView.findViewById(R.id.safe_x_order_amount);
      if (safeXOrderAmount == null) {
        break missingId;
      }

      missingId = "safeXOrderAmountText";
      TextView safeXOrderAmountText = rootView.findViewById(R.id.safe_x_order_amount_text);
      if (safeXOrderAmountText == null) {
        break missingId;
      }

      missingId = "safeXOrderId";
      TextView safeXOrderId = rootView.findViewById(R.id.safe_x_order_id);
      if (safeXOrderId == null) {
        break missingId;
      }

      // The message carries the field name, not the resource ID: if safe_x_pay_header is absent,
      // it ends in evviZaHeader.
      missingId = "evviZaHeader";
      ImageView evviZaHeader = rootView.findViewById(R.id.safe_x_pay_header);
      if (evviZaHeader == null) {
        break missingId;
      }

      missingId = "evviZaLogo";
      ImageView evviZaLogo = rootView.findViewById(R.id.safe_x_pay_logo);
      if (evviZaLogo == null) {
        break missingId;
      }

      missingId = "sdkCloseIv";
      ImageView sdkCloseIv = rootView.findViewById(R.id.sdk_close_iv);
      if (sdkCloseIv == null) {
        break missingId;
      }

      missingId = "toolbarContainer";
      RelativeLayout toolbarContainer = rootView.findViewById(R.id.toolbar_container);
      if (toolbarContainer == null) {
        break missingId;
      }

      missingId = "topContainerSdk";
      CardView topContainerSdk = rootView.findViewById(R.id.top_container_sdk);
      if (topContainerSdk == null) {
        break missingId;
      }

      // All twelve lookups succeeded. The cast throws ClassCastException if rootView is not a
      // RelativeLayout, and that check comes only after every lookup has run.
      return new EvvizaToolbarMainBinding((RelativeLayout) rootView, amountCardContainerSdk,
          headerViewToolbarSdk, layoutLogoContener, logoContainerSdk, safeXOrderAmount,
          safeXOrderAmountText, safeXOrderId, evviZaHeader, evviZaLogo, sdkCloseIv,
          toolbarContainer, topContainerSdk);
    }
    // Reached only by a break, so missingId names the view that was not found, for example
    // "Missing required view with ID: sdkCloseIv" when sdk_close_iv is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
