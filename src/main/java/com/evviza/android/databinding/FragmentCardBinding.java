/*
 * Binds the card-payment screen layout: a FrameLayout root and nineteen named children, covering
 * text views, images, a checkbox, a card view, a recycler, and four text-entry fields each paired
 * with its TextInputLayout. inflate loads the layout, optionally attaches it, and passes the root
 * to bind. bind looks up each child in alphabetical field order inside one labeled block, and the
 * first one missing stops the lookups with a NullPointerException naming that field. Only a fully
 * found set reaches the private constructor, so every public field is non-null once the binding
 * exists.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evviza.android.R;

/**
 * Binding for the {@code R.layout.fragment_card} layout.
 */
public final class FragmentCardBinding {
  /**
   * The FrameLayout given to bind; getRoot and getRootLayout both return this same object, and it
   * is not one of the nineteen looked-up children.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * {@code R.id.add_new_card_sdk_tv}
   */
  @NonNull
  public final TextView addNewCardSdkTv;

  /**
   * {@code R.id.bottom_container}
   */
  @NonNull
  public final RelativeLayout bottomContainer;

  /**
   * {@code R.id.card_frag_checkbox}
   */
  @NonNull
  public final CheckBox cardFragCheckbox;

  /**
   * {@code R.id.card_header_text}
   */
  @NonNull
  public final TextView cardHeaderText;

  /**
   * {@code R.id.card_iv_fragment_sdk}
   */
  @NonNull
  public final ImageView cardIvFragmentSdk;

  /**
   * {@code R.id.card_layout_bottom_card_sdk}
   */
  @NonNull
  public final CardView cardLayoutBottomCardSdk;

  /**
   * {@code R.id.card_number_et_sdk}
   */
  @NonNull
  public final TextInputEditText cardNumberEtSdk;

  /**
   * {@code R.id.card_number_til}
   */
  @NonNull
  public final TextInputLayout cardNumberTil;

  /**
   * {@code R.id.cvv_et_sdk}
   */
  @NonNull
  public final TextInputEditText cvvEtSdk;

  /**
   * {@code R.id.cvv_til}
   */
  @NonNull
  public final TextInputLayout cvvTil;

  /**
   * {@code R.id.month_cvv_et_layout}
   */
  @NonNull
  public final LinearLayout monthCvvEtLayout;

  /**
   * {@code R.id.month_et_sdk}
   */
  @NonNull
  public final TextInputEditText monthEtSdk;

  /**
   * {@code R.id.month_til}
   */
  @NonNull
  public final TextInputLayout monthTil;

  /**
   * {@code R.id.name_on_card_et}
   */
  @NonNull
  public final TextInputEditText nameOnCardEt;

  /**
   * {@code R.id.name_on_card_til}
   */
  @NonNull
  public final TextInputLayout nameOnCardTil;

  /**
   * {@code R.id.nav_back_card}
   */
  @NonNull
  public final ImageView navBackCard;

  /**
   * {@code R.id.saved_card_sdk_tv}
   */
  @NonNull
  public final TextView savedCardSdkTv;

  /**
   * {@code R.id.saved_cards_recycler}
   */
  @NonNull
  public final RecyclerView savedCardsRecycler;

  /**
   * {@code R.id.show_hide_arrow_iv_cards}
   */
  @NonNull
  public final ImageView showHideArrowIvCards;

  /**
   * Only bind calls this, and only with every argument non-null. Several neighbouring parameters
   * share a type (edit texts, input layouts, image views), so a swapped argument would still
   * compile; positions must match bind's call exactly.
   */
  private FragmentCardBinding(@NonNull FrameLayout rootView, @NonNull TextView addNewCardSdkTv,
      @NonNull RelativeLayout bottomContainer, @NonNull CheckBox cardFragCheckbox,
      @NonNull TextView cardHeaderText, @NonNull ImageView cardIvFragmentSdk,
      @NonNull CardView cardLayoutBottomCardSdk, @NonNull TextInputEditText cardNumberEtSdk,
      @NonNull TextInputLayout cardNumberTil, @NonNull TextInputEditText cvvEtSdk,
      @NonNull TextInputLayout cvvTil, @NonNull LinearLayout monthCvvEtLayout,
      @NonNull TextInputEditText monthEtSdk, @NonNull TextInputLayout monthTil,
      @NonNull TextInputEditText nameOnCardEt, @NonNull TextInputLayout nameOnCardTil,
      @NonNull ImageView navBackCard, @NonNull TextView savedCardSdkTv,
      @NonNull RecyclerView savedCardsRecycler, @NonNull ImageView showHideArrowIvCards) {
    this.rootView = rootView;
    this.addNewCardSdkTv = addNewCardSdkTv;
    this.bottomContainer = bottomContainer;
    this.cardFragCheckbox = cardFragCheckbox;
    this.cardHeaderText = cardHeaderText;
    this.cardIvFragmentSdk = cardIvFragmentSdk;
    this.cardLayoutBottomCardSdk = cardLayoutBottomCardSdk;
    // The card-number edit text and its input layout are separate lookups and separate fields;
    // neither is derived from the other, so the layout must keep both IDs.
    this.cardNumberEtSdk = cardNumberEtSdk;
    this.cardNumberTil = cardNumberTil;
    this.cvvEtSdk = cvvEtSdk;
    this.cvvTil = cvvTil;
    this.monthCvvEtLayout = monthCvvEtLayout;
    this.monthEtSdk = monthEtSdk;
    this.monthTil = monthTil;
    this.nameOnCardEt = nameOnCardEt;
    this.nameOnCardTil = nameOnCardTil;
    this.navBackCard = navBackCard;
    this.savedCardSdkTv = savedCardSdkTv;
    this.savedCardsRecycler = savedCardsRecycler;
    this.showHideArrowIvCards = showHideArrowIvCards;
  }

  /**
   * Returns the same FrameLayout as getRootLayout, typed as View for callers that only need a
   * generic view.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards makes root the fragment's FrameLayout
    // rather than the parent, which is what bind's cast needs.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found in the layout
    String missingId;
    // missingId is overwritten before each lookup, so at any break it holds the field whose lookup
    // just failed; reaching the end of the block means all nineteen were found.
    missingId: {
      missingId = "addNewCardSdkTv";
      TextView addNewCardSdkTv = rootView.findViewById(R.id.add_new_card_sdk_tv);
      if (addNewCardSdkTv == null) {
        break missingId;
      }

      missingId = "bottomContainer";
      RelativeLayout bottomContainer = rootView.findViewById(R.id.bottom_container);
      if (bottomContainer == null) {
        break missingId;
      }

      missingId = "cardFragCheckbox";
      CheckBox cardFragCheckbox = rootView.findViewById(R.id.card_frag_checkbox);
      if (cardFragCheckbox == null) {
        break missingId;
      }

      missingId = "cardHeaderText";
      TextView cardHeaderText = rootView.findViewById(R.id.card_header_text);
      if (cardHeaderText == null) {
        break missingId;
      }

      missingId = "cardIvFragmentSdk";
      ImageView cardIvFragmentSdk = rootView.findViewById(R.id.card_iv_fragment_sdk);
      if (cardIvFragmentSdk == null) {
        break missingId;
      }

      missingId = "cardLayoutBottomCardSdk";
      CardView cardLayoutBottomCardSdk = rootView.findViewById(R.id.card_layout_bottom_card_sdk);
      if (cardLayoutBottomCardSdk == null) {
        break missingId;
      }

      // The card-number, CVV, month and name-on-card edit texts are each checked just before their
      // own input layout, following alphabetical field order.
      missingId = "cardNumberEtSdk";
      TextInputEditText cardNumberEtSdk = rootView.findViewById(R.id.card_number_et_sdk);
      if (cardNumberEtSdk == null) {
        break missingId;
      }

      missingId = "cardNumberTil";
      TextInputLayout cardNumberTil = rootView.findViewById(R.id.card_number_til);
      if (cardNumberTil == null) {
        break missingId;
      }

      missingId = "cvvEtSdk";
      TextInputEditText cvvEtSdk = rootView.findViewById(R.id.cvv_et_sdk);
      if (cvvEtSdk == null) {
        break missingId;
      }

      missingId = "cvvTil";
      TextInputLayout cvvTil = rootView.findViewById(R.id.cvv_til);
      if (cvvTil == null) {
        break missingId;
      }

      missingId = "monthCvvEtLayout";
      LinearLayout monthCvvEtLayout = rootView.findViewById(R.id.month_cvv_et_layout);
      if (monthCvvEtLayout == null) {
        break missingId;
      }

      missingId = "monthEtSdk";
      TextInputEditText monthEtSdk = rootView.findViewById(R.id.month_et_sdk);
      if (monthEtSdk == null) {
        break missingId;
      }

      missingId = "monthTil";
      TextInputLayout monthTil = rootView.findViewById(R.id.month_til);
      if (monthTil == null) {
        break missingId;
      }

      missingId = "nameOnCardEt";
      TextInputEditText nameOnCardEt = rootView.findViewById(R.id.name_on_card_et);
      if (nameOnCardEt == null) {
        break missingId;
      }

      missingId = "nameOnCardTil";
      TextInputLayout nameOnCardTil = rootView.findViewById(R.id.name_on_card_til);
      if (nameOnCardTil == null) {
        break missingId;
      }

      missingId = "navBackCard";
      ImageView navBackCard = rootView.findViewById(R.id.nav_back_card);
      if (navBackCard == null) {
        break missingId;
      }

      missingId = "savedCardSdkTv";
      TextView savedCardSdkTv = rootView.findViewById(R.id.saved_card_sdk_tv);
      if (savedCardSdkTv == null) {
        break missingId;
      }

      missingId = "savedCardsRecycler";
      RecyclerView savedCardsRecycler = rootView.findViewById(R.id.saved_cards_recycler);
      if (savedCardsRecycler == null) {
        break missingId;
      }

      // Last lookup: if it succeeds, control falls through to the return, and the throw after the
      // block is skipped.
      missingId = "showHideArrowIvCards";
      ImageView showHideArrowIvCards = rootView.findViewById(R.id.show_hide_arrow_iv_cards);
      if (showHideArrowIvCards == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast throws ClassCastException if
      // the root passed to bind is not a FrameLayout.
      return new FragmentCardBinding((FrameLayout) rootView, addNewCardSdkTv, bottomContainer,
          cardFragCheckbox, cardHeaderText, cardIvFragmentSdk, cardLayoutBottomCardSdk,
          cardNumberEtSdk, cardNumberTil, cvvEtSdk, cvvTil, monthCvvEtLayout, monthEtSdk, monthTil,
          nameOnCardEt, nameOnCardTil, navBackCard, savedCardSdkTv, savedCardsRecycler,
          showHideArrowIvCards);
    }
    // Reached only by a break, so the message always names one field, e.g. "Missing required view
    // with ID: cvvTil" when only that input layout is absent; the text is the field name, not the
    // resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
