/*
 * Binds the confirmation layout: a RelativeLayout root with a button, an edit text, an image, a
 * header text, six radio buttons and their radio group, each kept in a final field. inflate loads
 * the layout, optionally adds it to a parent, and passes the root to bind. bind looks up the
 * eleven children in alphabetical field order inside a labeled block. The first missing child
 * stops it with a NullPointerException naming that field, so a constructed binding holds no null
 * views.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evviza.android.R;

/**
 * Binding for the {@code R.layout.fragment_confirmation} layout.
 */
public final class FragmentConfirmationBinding {
  /**
   * The RelativeLayout handed to bind, returned unchanged by both getRoot and getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * {@code R.id.cancel_transaction_btn_sdk}
   */
  @NonNull
  public final Button cancelTransactionBtnSdk;

  /**
   * {@code R.id.cancellation_feedback_et}
   */
  @NonNull
  public final EditText cancellationFeedbackEt;

  /**
   * {@code R.id.card_not_listed_radio}
   */
  @NonNull
  public final RadioButton cardNotListedRadio;

  /**
   * {@code R.id.close_cancellation_dialog}
   */
  @NonNull
  public final ImageView closeCancellationDialog;

  /**
   * {@code R.id.confirmation_header_text}
   */
  @NonNull
  public final TextView confirmationHeaderText;

  /**
   * {@code R.id.currency_not_compatible_radio}
   */
  @NonNull
  public final RadioButton currencyNotCompatibleRadio;

  /**
   * {@code R.id.modify_radio}
   */
  @NonNull
  public final RadioButton modifyRadio;

  /**
   * {@code R.id.not_interested_purchase_radio}
   */
  @NonNull
  public final RadioButton notInterestedPurchaseRadio;

  /**
   * {@code R.id.other_reason_radio}
   */
  @NonNull
  public final RadioButton otherReasonRadio;

  /**
   * {@code R.id.pay_with_other_option_radio}
   */
  @NonNull
  public final RadioButton payWithOtherOptionRadio;

  /**
   * {@code R.id.radio_group}
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Six RadioButton parameters are spread across the list, so swapping two would compile silently;
   * bind's call must keep this exact order.
   */
  private FragmentConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelTransactionBtnSdk, @NonNull EditText cancellationFeedbackEt,
      @NonNull RadioButton cardNotListedRadio, @NonNull ImageView closeCancellationDialog,
      @NonNull TextView confirmationHeaderText, @NonNull RadioButton currencyNotCompatibleRadio,
      @NonNull RadioButton modifyRadio, @NonNull RadioButton notInterestedPurchaseRadio,
      @NonNull RadioButton otherReasonRadio, @NonNull RadioButton payWithOtherOptionRadio,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.cancelTransactionBtnSdk = cancelTransactionBtnSdk;
    this.cancellationFeedbackEt = cancellationFeedbackEt;
    this.cardNotListedRadio = cardNotListedRadio;
    this.closeCancellationDialog = closeCancellationDialog;
    this.confirmationHeaderText = confirmationHeaderText;
    this.currencyNotCompatibleRadio = currencyNotCompatibleRadio;
    this.modifyRadio = modifyRadio;
    this.notInterestedPurchaseRadio = notInterestedPurchaseRadio;
    this.otherReasonRadio = otherReasonRadio;
    this.payWithOtherOptionRadio = payWithOtherOptionRadio;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the confirmation root instead of the parent; the manual addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found in the layout
    String missingId;
    // Each name is stored just before its lookup, so a break carries the failed field's name out
    // of the block to the throw.
    missingId: {
      missingId = "cancelTransactionBtnSdk";
      Button cancelTransactionBtnSdk = rootView.findViewById(R.id.cancel_transaction_btn_sdk);
      if (cancelTransactionBtnSdk == null) {
        break missingId;
      }

      missingId = "cancellationFeedbackEt";
      EditText cancellationFeedbackEt = rootView.findViewById(R.id.cancellation_feedback_et);
      if (cancellationFeedbackEt == null) {
        break missingId;
      }

      // The radio buttons are fetched individually by their own IDs rather than through the radio
      // group, so each needs its own entry in the layout.
      missingId = "cardNotListedRadio";
      RadioButton cardNotListedRadio = rootView.findViewById(R.id.card_not_listed_radio);
      if (cardNotListedRadio == null) {
        break missingId;
      }

      missingId = "closeCancellationDialog";
      ImageView closeCancellationDialog = rootView.findViewById(R.id.close_cancellation_dialog);
      if (closeCancellationDialog == null) {
        break missingId;
      }

      missingId = "confirmationHeaderText";
      TextView confirmationHeaderText = rootView.findViewById(R.id.confirmation_header_text);
      if (confirmationHeaderText == null) {
        break missingId;
      }

      missingId = "currencyNotCompatibleRadio";
      RadioButton currencyNotCompatibleRadio = rootView.findViewById(R.id.currency_not_compatible_radio);
      if (currencyNotCompatibleRadio == null) {
        break missingId;
      }

      missingId = "modifyRadio";
      RadioButton modifyRadio = rootView.findViewById(R.id.modify_radio);
      if (modifyRadio == null) {
        break missingId;
      }

      missingId = "notInterestedPurchaseRadio";
      RadioButton notInterestedPurchaseRadio = rootView.findViewById(R.id.not_interested_purchase_radio);
      if (notInterestedPurchaseRadio == null) {
        break missingId;
      }

      missingId = "otherReasonRadio";
      RadioButton otherReasonRadio = rootView.findViewById(R.id.other_reason_radio);
      if (otherReasonRadio == null) {
        break missingId;
      }

      missingId = "payWithOtherOptionRadio";
      RadioButton payWithOtherOptionRadio = rootView.findViewById(R.id.pay_with_other_option_radio);
      if (payWithOtherOptionRadio == null) {
        break missingId;
      }

      // The group is checked last because of alphabetical order; if it and an earlier radio button
      // are both absent, only the radio button is reported.
      missingId = "radioGroup";
      RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
      if (radioGroup == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the cast throws ClassCastException if bind was given
      // a root that is not a RelativeLayout.
      return new FragmentConfirmationBinding((RelativeLayout) rootView, cancelTransactionBtnSdk,
          cancellationFeedbackEt, cardNotListedRadio, closeCancellationDialog,
          confirmationHeaderText, currencyNotCompatibleRadio, modifyRadio,
          notInterestedPurchaseRadio, otherReasonRadio, payWithOtherOptionRadio, radioGroup);
    }
    // Example: with modify_radio absent and every earlier child found, the message is "Missing
    // required view with ID: modifyRadio".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
