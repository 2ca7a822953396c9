/*
 * Holds typed references to twenty-five views of the fragment_payment_options_list layout, whose
 * root is a FrameLayout. Eighteen of them form six groups of an ImageView, a RelativeLayout and a
 * TextView, one group each for card, emi, net banking, pay later, upi and wallet, plus seven
 * others for user details, saved cards and a container. Each inflate overload inflates the layout
 * and passes its root to bind, which looks up all twenty-five views by id in alphabetical order of
 * field name and throws on the first one missing. Only after every lookup succeeds does bind call
 * the private constructor, which just stores the references.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class FragmentPaymentOptionsListBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is non-null in any instance, because bind throws before construction if a
   * lookup fails.
   */
  @NonNull
  public final ImageView cardIvSdk;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView cardTvSdk;

  /**
   * Unlike the six grouped options, this ImageView has no matching layout or text field in the
   * binding.
   */
  @NonNull
  public final ImageView contactIvSdk;

  @NonNull
  public final ImageView emiIvSdk;

  @NonNull
  public final RelativeLayout emiLayout;

  @NonNull
  public final TextView emiTvSdk;

  @NonNull
  public final ImageView netBankingIvSdk;

  @NonNull
  public final RelativeLayout netBankingLayout;

  @NonNull
  public final TextView netBankingTvSdk;

  @NonNull
  public final ImageView payLaterIvSdk;

  @NonNull
  public final RelativeLayout payLaterLayout;

  @NonNull
  public final TextView payLaterTvSdk;

  /**
   * Same type as the root but held separately; it is whatever view carries the
   * payment_options_container id.
   */
  @NonNull
  public final FrameLayout paymentOptionsContainer;

  /**
   * Only the reference is held here; adapter and layout manager are left to the code using the
   * binding.
   */
  @NonNull
  public final RecyclerView savedCardsRecycler;

  @NonNull
  public final TextView savedCardsTvSdk;

  @NonNull
  public final ImageView upiIvSdk;

  @NonNull
  public final RelativeLayout upiLayout;

  @NonNull
  public final TextView upiTvSdk;

  @NonNull
  public final TextView userContactPhoneNumber;

  @NonNull
  public final RelativeLayout userDetailsLayout;

  /**
   * Typed as plain View, so any view class with this id is accepted and this lookup cannot fail
   * with a ClassCastException.
   */
  @NonNull
  public final View verticalLineView;

  @NonNull
  public final ImageView walletIvSdk;

  @NonNull
  public final RelativeLayout walletLayout;

  @NonNull
  public final TextView walletTvSdk;

  /**
   * Private so instances come only from bind. All twenty-six arguments are positional and many
   * share a type, for example nine TextView and seven RelativeLayout parameters, so reordering two
   * of the same type compiles but binds the wrong views; the order here must match the call at the
   * end of bind.
   */
  private FragmentPaymentOptionsListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cardIvSdk, @NonNull RelativeLayout cardLayout,
      @NonNull TextView cardTvSdk, @NonNull ImageView contactIvSdk, @NonNull ImageView emiIvSdk,
      @NonNull RelativeLayout emiLayout, @NonNull TextView emiTvSdk,
      @NonNull ImageView netBankingIvSdk, @NonNull RelativeLayout netBankingLayout,
      @NonNull TextView netBankingTvSdk, @NonNull ImageView payLaterIvSdk,
      @NonNull RelativeLayout payLaterLayout, @NonNull TextView payLaterTvSdk,
      @NonNull FrameLayout paymentOptionsContainer, @NonNull RecyclerView savedCardsRecycler,
      @NonNull TextView savedCardsTvSdk, @NonNull ImageView upiIvSdk,
      @NonNull RelativeLayout upiLayout, @NonNull TextView upiTvSdk,
      @NonNull TextView userContactPhoneNumber, @NonNull RelativeLayout userDetailsLayout,
      @NonNull View verticalLineView, @NonNull ImageView walletIvSdk,
      @NonNull RelativeLayout walletLayout, @NonNull TextView walletTvSdk) {
    this.rootView = rootView;
    this.cardIvSdk = cardIvSdk;
    this.cardLayout = cardLayout;
    this.cardTvSdk = cardTvSdk;
    this.contactIvSdk = contactIvSdk;
    this.emiIvSdk = emiIvSdk;
    this.emiLayout = emiLayout;
    this.emiTvSdk = emiTvSdk;
    this.netBankingIvSdk = netBankingIvSdk;
    this.netBankingLayout = netBankingLayout;
    this.netBankingTvSdk = netBankingTvSdk;
    this.payLaterIvSdk = payLaterIvSdk;
    this.payLaterLayout = payLaterLayout;
    this.payLaterTvSdk = payLaterTvSdk;
    this.paymentOptionsContainer = paymentOptionsContainer;
    this.savedCardsRecycler = savedCardsRecycler;
    this.savedCardsTvSdk = savedCardsTvSdk;
    this.upiIvSdk = upiIvSdk;
    this.upiLayout = upiLayout;
    this.upiTvSdk = upiTvSdk;
    this.userContactPhoneNumber = userContactPhoneNumber;
    this.userDetailsLayout = userDetailsLayout;
    this.verticalLineView = verticalLineView;
    this.walletIvSdk = walletIvSdk;
    this.walletLayout = walletLayout;
    this.walletTvSdk = walletTvSdk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentOptionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentOptionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's FrameLayout root rather than parent,
    // which bind needs; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_payment_options_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentOptionsListBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, so a missing one can be reported.
    int id;
    String missingId;
    // Any break leaves this labeled block past the return, so the throw at its end runs only after
    // a failed lookup.
    missingId: {
      id = R.id.card_iv_sdk;
      // The generic findViewById result is cast to ImageView here; a view with this id of another
      // class throws ClassCastException, not the missing-view message.
      ImageView cardIvSdk = rootView.findViewById(id);
      if (cardIvSdk == null) {
        missingId = "cardIvSdk";
        break missingId;
      }

      id = R.id.card_layout;
      RelativeLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        missingId = "cardLayout";
        break missingId;
      }

      id = R.id.card_tv_sdk;
      TextView cardTvSdk = rootView.findViewById(id);
      if (cardTvSdk == null) {
        missingId = "cardTvSdk";
        break missingId;
      }

      id = R.id.contact_iv_sdk;
      ImageView contactIvSdk = rootView.findViewById(id);
      if (contactIvSdk == null) {
        missingId = "contactIvSdk";
        break missingId;
      }

      id = R.id.emi_iv_sdk;
      ImageView emiIvSdk = rootView.findViewById(id);
      if (emiIvSdk == null) {
        missingId = "emiIvSdk";
        break missingId;
      }

      id = R.id.emi_layout;
      RelativeLayout emiLayout = rootView.findViewById(id);
      if (emiLayout == null) {
        missingId = "emiLayout";
        break missingId;
      }

      id = R.id.emi_tv_sdk;
      TextView emiTvSdk = rootView.findViewById(id);
      if (emiTvSdk == null) {
        missingId = "emiTvSdk";
        break missingId;
      }

      id = R.id.net_banking_iv_sdk;
      ImageView netBankingIvSdk = rootView.findViewById(id);
      if (netBankingIvSdk == null) {
        missingId = "netBankingIvSdk";
        break missingId;
      }

      id = R.id.net_banking_layout;
      RelativeLayout netBankingLayout = rootView.findViewById(id);
      if (netBankingLayout == null) {
        missingId = "netBankingLayout";
        break missingId;
      }

      id = R.id.net_banking_tv_sdk;
      TextView netBankingTvSdk = rootView.findViewById(id);
      if (netBankingTvSdk == null) {
        missingId = "netBankingTvSdk";
        break missingId;
      }

      id = R.id.pay_later_iv_sdk;
      ImageView payLaterIvSdk = rootView.findViewById(id);
      if (payLaterIvSdk == null) {
        missingId = "payLaterIvSdk";
        break missingId;
      }

      id = R.id.pay_later_layout;
      RelativeLayout payLaterLayout = rootView.findViewById(id);
      if (payLaterLayout == null) {
        missingId = "payLaterLayout";
        break missingId;
      }

      id = R.id.pay_later_tv_sdk;
      TextView payLaterTvSdk = rootView.findViewById(id);
      if (payLaterTvSdk == null) {
        missingId = "payLaterTvSdk";
        break missingId;
      }

      // Searched among rootView and its descendants like every other lookup, so the id only has to
      // appear somewhere in the tree.
      id = R.id.payment_options_container;
      FrameLayout paymentOptionsContainer = rootView.findViewById(id);
      if (paymentOptionsContainer == null) {
        missingId = "paymentOptionsContainer";
        break missingId;
      }

      id = R.id.saved_cards_recycler;
      RecyclerView savedCardsRecycler = rootView.findViewById(id);
      if (savedCardsRecycler == null) {
        missingId = "savedCardsRecycler";
        break missingId;
      }

      id = R.id.saved_cards_tv_sdk;
      TextView savedCardsTvSdk = rootView.findViewById(id);
      if (savedCardsTvSdk == null) {
        missingId = "savedCardsTvSdk";
        break missingId;
      }

      id = R.id.upi_iv_sdk;
      ImageView upiIvSdk = rootView.findViewById(id);
      if (upiIvSdk == null) {
        missingId = "upiIvSdk";
        break missingId;
      }

      id = R.id.upi_layout;
      RelativeLayout upiLayout = rootView.findViewById(id);
      if (upiLayout == null) {
        missingId = "upiLayout";
        break missingId;
      }

      id = R.id.upi_tv_sdk;
      TextView upiTvSdk = rootView.findViewById(id);
      if (upiTvSdk == null) {
        missingId = "upiTvSdk";
        break missingId;
      }

      id = R.id.user_contact_phone_number;
      TextView userContactPhoneNumber = rootView.findViewById(id);
      if (userContactPhoneNumber == null) {
        missingId = "userContactPhoneNumber";
        break missingId;
      }

      id = R.id.user_details_layout;
      RelativeLayout userDetailsLayout = rootView.findViewById(id);
      if (userDetailsLayout == null) {
        missingId = "userDetailsLayout";
        break missingId;
      }

      id = R.id.vertical_line_view;
      // No cast narrower than View happens here, so only absence can fail this step.
      View verticalLineView = rootView.findViewById(id);
      if (verticalLineView == null) {
        missingId = "verticalLineView";
        break missingId;
      }

      id = R.id.wallet_iv_sdk;
      ImageView walletIvSdk = rootView.findViewById(id);
      if (walletIvSdk == null) {
        missingId = "walletIvSdk";
        break missingId;
      }

      id = R.id.wallet_layout;
      RelativeLayout walletLayout = rootView.findViewById(id);
      if (walletLayout == null) {
        missingId = "walletLayout";
        break missingId;
      }

      id = R.id.wallet_tv_sdk;
      TextView walletTvSdk = rootView.findViewById(id);
      if (walletTvSdk == null) {
        missingId = "walletTvSdk";
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout; calling bind directly on any other root type
      // throws ClassCastException after all twenty-five lookups have succeeded.
      return new FragmentPaymentOptionsListBinding((FrameLayout) rootView, cardIvSdk, cardLayout,
          cardTvSdk, contactIvSdk, emiIvSdk, emiLayout, emiTvSdk, netBankingIvSdk, netBankingLayout,
          netBankingTvSdk, payLaterIvSdk, payLaterLayout, payLaterTvSdk, paymentOptionsContainer,
          savedCardsRecycler, savedCardsTvSdk, upiIvSdk, upiLayout, upiTvSdk, userContactPhoneNumber,
          userDetailsLayout, verticalLineView, walletIvSdk, walletLayout, walletTvSdk);
    }
    // Lookups stop at the first null in alphabetical field order. If both emi_layout and
    // wallet_layout are absent, four views are found first, the fifth lookup, emiIvSdk, succeeds,
    // then emiLayout fails, so the message ends in "emiLayout" and the wallet lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
