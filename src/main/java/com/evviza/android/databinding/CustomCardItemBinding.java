/*
 * Holds typed references to the views of the custom_card_item layout, whose root must be a
 * CardView. inflate inflates without attaching, adds the root to a parent only on request, and
 * hands it to bind. bind looks up the seven required views in order and either builds the instance
 * through the private constructor or throws, naming the first one missing.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class CustomCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText savedCardCvvEtSdk;

  @NonNull
  public final TextView savedCardCvvTvSdk;

  @NonNull
  public final EditText savedCardExpDateEtSdk;

  @NonNull
  public final TextView savedCardExpDateTvSdk;

  @NonNull
  public final ImageView savedCardIvSdk;

  @NonNull
  public final TextView savedCardTvDescSdk;

  @NonNull
  public final TextView savedCardTvSdk;

  /**
   * Private. bind is the only caller and passes views it has already checked for null.
   */
  private CustomCardItemBinding(@NonNull CardView rootView, @NonNull EditText savedCardCvvEtSdk,
      @NonNull TextView savedCardCvvTvSdk, @NonNull EditText savedCardExpDateEtSdk,
      @NonNull TextView savedCardExpDateTvSdk, @NonNull ImageView savedCardIvSdk,
      @NonNull TextView savedCardTvDescSdk, @NonNull TextView savedCardTvSdk) {
    this.rootView = rootView;
    this.savedCardCvvEtSdk = savedCardCvvEtSdk;
    this.savedCardCvvTvSdk = savedCardCvvTvSdk;
    this.savedCardExpDateEtSdk = savedCardExpDateEtSdk;
    this.savedCardExpDateTvSdk = savedCardExpDateTvSdk;
    this.savedCardIvSdk = savedCardIvSdk;
    this.savedCardTvDescSdk = savedCardTvDescSdk;
    this.savedCardTvSdk = savedCardTvSdk;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView passed to the constructor, which is the view bind was given.
    return rootView;
  }

  @NonNull
  public static CustomCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_card_item, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCardItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: a break jumps to the throw below with missingId naming the view just looked
    // up, and the later views are not searched.
    missingId: {
      missingId = "savedCardCvvEtSdk";
      EditText savedCardCvvEtSdk = rootView.findViewById(R.id.saved_card_cvv_et_sdk);
      if (savedCardCvvEtSdk == null) {
        break missingId;
      }

      missingId = "savedCardCvvTvSdk";
      TextView savedCardCvvTvSdk = rootView.findViewById(R.id.saved_card_cvv_tv_sdk);
      if (savedCardCvvTvSdk == null) {
        break missingId;
      }

      missingId = "savedCardExpDateEtSdk";
      EditText savedCardExpDateEtSdk = rootView.findViewById(R.id.saved_card_exp_date_et_sdk);
      if (savedCardExpDateEtSdk == null) {
        break missingId;
      }

      missingId = "savedCardExpDateTvSdk";
      TextView savedCardExpDateTvSdk = rootView.findViewById(R.id.saved_card_exp_date_tv_sdk);
      if (savedCardExpDateTvSdk == null) {
        break missingId;
      }

      missingId = "savedCardIvSdk";
      ImageView savedCardIvSdk = rootView.findViewById(R.id.saved_card_iv_sdk);
      if (savedCardIvSdk == null) {
        break missingId;
      }

      missingId = "savedCardTvDescSdk";
      TextView savedCardTvDescSdk = rootView.findViewById(R.id.saved_card_tv_desc_sdk);
      if (savedCardTvDescSdk == null) {
        break missingId;
      }

      missingId = "savedCardTvSdk";
      TextView savedCardTvSdk = rootView.findViewById(R.id.saved_card_tv_sdk);
      if (savedCardTvSdk == null) {
        break missingId;
      }

      // Runs only after all seven views were found. The cast fails with ClassCastException if the
      // layout's root is not a CardView.
      return new CustomCardItemBinding((CardView) rootView, savedCardCvvEtSdk, savedCardCvvTvSdk,
          savedCardExpDateEtSdk, savedCardExpDateTvSdk, savedCardIvSdk, savedCardTvDescSdk,
          savedCardTvSdk);
    }
    // Example message: Missing required view with ID: savedCardCvvEtSdk when
    // R.id.saved_card_cvv_et_sdk is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
