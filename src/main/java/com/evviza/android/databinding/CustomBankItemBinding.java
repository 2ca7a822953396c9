/*
 * Holds typed references to the views of the custom_bank_item layout, whose root must be a
 * LinearLayout. inflate always goes through bind. bind checks the five required ids in order and
 * throws, naming the first one absent, before the private constructor can run.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class CustomBankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bankImageSdk;

  @NonNull
  public final RelativeLayout bankItemContainer;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout liMain;

  @NonNull
  public final ImageView selectedIv;

  private CustomBankItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bankImageSdk,
      @NonNull RelativeLayout bankItemContainer, @NonNull TextView itemName,
      @NonNull LinearLayout liMain, @NonNull ImageView selectedIv) {
    this.rootView = rootView;
    this.bankImageSdk = bankImageSdk;
    this.bankItemContainer = bankItemContainer;
    this.itemName = itemName;
    this.liMain = liMain;
    this.selectedIv = selectedIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent afterwards, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_bank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBankItemBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is updated before each lookup, so a break leaves the name of the view that failed,
    // for example selectedIv if R.id.selectedIv is missing.
    missingId: {
      missingId = "bankImageSdk";
      ImageView bankImageSdk = rootView.findViewById(R.id.bank_image_sdk);
      if (bankImageSdk == null) {
        break missingId;
      }

      missingId = "bankItemContainer";
      RelativeLayout bankItemContainer = rootView.findViewById(R.id.bank_item_container);
      if (bankItemContainer == null) {
        break missingId;
      }

      missingId = "itemName";
      TextView itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        break missingId;
      }

      missingId = "liMain";
      LinearLayout liMain = rootView.findViewById(R.id.li_main);
      if (liMain == null) {
        break missingId;
      }

      missingId = "selectedIv";
      ImageView selectedIv = rootView.findViewById(R.id.selectedIv);
      if (selectedIv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new CustomBankItemBinding((LinearLayout) rootView, bankImageSdk, bankItemContainer,
          itemName, liMain, selectedIv);
    }
    // Only reached via a break. The message has the form Missing required view with ID: itemName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
