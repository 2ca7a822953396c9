/*
 * Binds one row of the bank list: a RelativeLayout root with a TextView and a CardView child, both
 * kept in final fields. inflate loads the row and hands its root to bind, optionally adding it to
 * a parent first. bind looks up both children by ID and constructs the binding only if both exist;
 * otherwise it throws a NullPointerException naming the missing field.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evviza.android.R;

/**
 * Binding for the {@code R.layout.dialog_bank_recycle_item} layout.
 */
public final class DialogBankRecycleItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * {@code R.id.dialog_bank_recycle_item_bank_text}
   */
  @NonNull
  public final TextView dialogBankRecycleItemBankText;

  /**
   * {@code R.id.dialog_bank_recycle_item_container}
   */
  @NonNull
  public final CardView dialogBankRecycleItemContainer;

  private DialogBankRecycleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogBankRecycleItemBankText,
      @NonNull CardView dialogBankRecycleItemContainer) {
    this.rootView = rootView;
    this.dialogBankRecycleItemBankText = dialogBankRecycleItemBankText;
    this.dialogBankRecycleItemContainer = dialogBankRecycleItemContainer;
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
  public static DialogBankRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBankRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps root as the row itself; the manual addView that follows requires parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bank_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBankRecycleItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found in the layout
    String missingId;
    // The text is checked before the container, so if both are missing the message names
    // dialogBankRecycleItemBankText; with only the container missing it names
    // dialogBankRecycleItemContainer.
    missingId: {
      missingId = "dialogBankRecycleItemBankText";
      TextView dialogBankRecycleItemBankText = rootView.findViewById(R.id.dialog_bank_recycle_item_bank_text);
      if (dialogBankRecycleItemBankText == null) {
        break missingId;
      }

      missingId = "dialogBankRecycleItemContainer";
      CardView dialogBankRecycleItemContainer = rootView.findViewById(R.id.dialog_bank_recycle_item_container);
      if (dialogBankRecycleItemContainer == null) {
        break missingId;
      }

      // The root must be the row's RelativeLayout; a different view type passed to bind fails at
      // this cast after the lookups succeed.
      return new DialogBankRecycleItemBinding((RelativeLayout) rootView,
          dialogBankRecycleItemBankText, dialogBankRecycleItemContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
