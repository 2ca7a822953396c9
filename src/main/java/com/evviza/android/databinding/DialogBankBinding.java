/*
 * Binds the bank-selection dialog layout: a CardView root holding a RelativeLayout, a RecyclerView
 * and a SearchView, each kept in a final field. inflate loads the layout, optionally adds it to
 * the parent, and passes the dialog root to bind. bind looks up the three children in a fixed
 * order inside a labeled block. The first one not found aborts with a NullPointerException naming
 * its field, so a constructed binding never holds a null view.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evviza.android.R;

/**
 * Binding for the {@code R.layout.dialog_bank} layout.
 */
public final class DialogBankBinding {
  @NonNull
  private final CardView rootView;

  /**
   * {@code R.id.dialog_layout_bank}
   */
  @NonNull
  public final RelativeLayout dialogLayoutBank;

  /**
   * {@code R.id.netbanking_dialog_recycle_view}
   */
  @NonNull
  public final RecyclerView netbankingDialogRecycleView;

  /**
   * {@code R.id.netbanking_dialog_search_view}
   */
  @NonNull
  public final SearchView netbankingDialogSearchView;

  private DialogBankBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout dialogLayoutBank,
      @NonNull RecyclerView netbankingDialogRecycleView,
      @NonNull SearchView netbankingDialogSearchView) {
    this.rootView = rootView;
    this.dialogLayoutBank = dialogLayoutBank;
    this.netbankingDialogRecycleView = netbankingDialogRecycleView;
    this.netbankingDialogSearchView = netbankingDialogSearchView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public CardView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout parameters while still
    // returning the dialog root, which bind needs for its CardView cast.
    View root = inflater.inflate(R.layout.dialog_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBankBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found in the layout
    String missingId;
    // Each step stores the field name before its lookup, so a break names exactly the failed one;
    // e.g. if only the search view is absent, the message ends in netbankingDialogSearchView. When
    // several are absent, only the first in this order is reported.
    missingId: {
      missingId = "dialogLayoutBank";
      RelativeLayout dialogLayoutBank = rootView.findViewById(R.id.dialog_layout_bank);
      if (dialogLayoutBank == null) {
        break missingId;
      }

      missingId = "netbankingDialogRecycleView";
      RecyclerView netbankingDialogRecycleView = rootView.findViewById(R.id.netbanking_dialog_recycle_view);
      if (netbankingDialogRecycleView == null) {
        break missingId;
      }

      missingId = "netbankingDialogSearchView";
      SearchView netbankingDialogSearchView = rootView.findViewById(R.id.netbanking_dialog_search_view);
      if (netbankingDialogSearchView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast still throws ClassCastException if
      // the root passed to bind is not a CardView.
      return new DialogBankBinding((CardView) rootView, dialogLayoutBank, netbankingDialogRecycleView,
          netbankingDialogSearchView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
