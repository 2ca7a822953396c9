/*
 * Builds a holder of typed, final references to the seven child views of the fragment_wallets
 * layout, rooted at a FrameLayout. inflate creates the tree from the layout resource, may add it
 * to a parent, and calls bind on the root. bind finds each child by ID in a fixed order and
 * throws, naming the first one that is missing. Otherwise it hands the views to the private
 * constructor, and the fields stay fixed from then on.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evviza.android.R;

public final class FragmentWalletsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView fragWalletCvSelected;

  /**
   * bind only locates this list. No adapter or layout manager is set here, so the caller must
   * supply both.
   */
  @NonNull
  public final RecyclerView fragWalletRvList;

  @NonNull
  public final TextView fragWalletTvSelected;

  @NonNull
  public final ImageView navBackWallet;

  @NonNull
  public final TextView walletHeaderText;

  @NonNull
  public final ImageView walletsIvFragmentSdk;

  @NonNull
  public final CardView walletsLayoutBottomCardSdk;

  /**
   * Private, so bind is the only way to build an instance, and it passes only non-null views.
   */
  private FragmentWalletsBinding(@NonNull FrameLayout rootView,
      @NonNull CardView fragWalletCvSelected, @NonNull RecyclerView fragWalletRvList,
      @NonNull TextView fragWalletTvSelected, @NonNull ImageView navBackWallet,
      @NonNull TextView walletHeaderText, @NonNull ImageView walletsIvFragmentSdk,
      @NonNull CardView walletsLayoutBottomCardSdk) {
    this.rootView = rootView;
    this.fragWalletCvSelected = fragWalletCvSelected;
    this.fragWalletRvList = fragWalletRvList;
    this.fragWalletTvSelected = fragWalletTvSelected;
    this.navBackWallet = navBackWallet;
    this.walletHeaderText = walletHeaderText;
    this.walletsIvFragmentSdk = walletsIvFragmentSdk;
    this.walletsLayoutBottomCardSdk = walletsLayoutBottomCardSdk;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the inflated root, not the parent, is what bind
    // receives. parent is still passed so the inflater can build matching layout params.
    View root = inflater.inflate(R.layout.fragment_wallets, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in field order, and findViewById searches the root and its descendants. Only
   * the first absent view is reported.
   */
  @NonNull
  public static FragmentWalletsBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so a missing view breaks out with that name.
    String missingId;
    missingId: {
      missingId = "fragWalletCvSelected";
      CardView fragWalletCvSelected = rootView.findViewById(R.id.frag_wallet_cv_selected);
      if (fragWalletCvSelected == null) {
        break missingId;
      }

      missingId = "fragWalletRvList";
      RecyclerView fragWalletRvList = rootView.findViewById(R.id.frag_wallet_rv_list);
      if (fragWalletRvList == null) {
        break missingId;
      }

      missingId = "fragWalletTvSelected";
      TextView fragWalletTvSelected = rootView.findViewById(R.id.frag_wallet_tv_selected);
      if (fragWalletTvSelected == null) {
        break missingId;
      }

      missingId = "navBackWallet";
      ImageView navBackWallet = rootView.findViewById(R.id.nav_back_wallet);
      if (navBackWallet == null) {
        break missingId;
      }

      missingId = "walletHeaderText";
      TextView walletHeaderText = rootView.findViewById(R.id.wallet_header_text);
      if (walletHeaderText == null) {
        break missingId;
      }

      missingId = "walletsIvFragmentSdk";
      ImageView walletsIvFragmentSdk = rootView.findViewById(R.id.wallets_iv_fragment_sdk);
      if (walletsIvFragmentSdk == null) {
        break missingId;
      }

      missingId = "walletsLayoutBottomCardSdk";
      CardView walletsLayoutBottomCardSdk = rootView.findViewById(R.id.wallets_layout_bottom_card_sdk);
      if (walletsLayoutBottomCardSdk == null) {
        break missingId;
      }

      // All seven lookups found their views. The cast throws ClassCastException if rootView is not
      // a FrameLayout.
      return new FragmentWalletsBinding((FrameLayout) rootView, fragWalletCvSelected,
          fragWalletRvList, fragWalletTvSelected, navBackWallet, walletHeaderText,
          walletsIvFragmentSdk, walletsLayoutBottomCardSdk);
    }
    // missingId is set before each lookup, so it names the absent view, for example "Missing
    // required view with ID: navBackWallet" when nav_back_wallet is not in the tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
