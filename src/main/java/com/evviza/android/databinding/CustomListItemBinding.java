/*
 * Wraps the list-item layout's root RelativeLayout and its image and text children, so callers
 * read them as final fields instead of calling findViewById again. Both inflate overloads load the
 * layout and pass its root to bind. bind looks up the two children and builds the instance only
 * when both are found; getRoot and getRootLayout return that same root.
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

import com.evviza.android.R;

/**
 * Binding for the {@code R.layout.custom_list_item} layout.
 */
public final class CustomListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * {@code R.id.item_iv}
   */
  @NonNull
  public final ImageView itemIv;

  /**
   * {@code R.id.item_name}
   */
  @NonNull
  public final TextView itemName;

  private CustomListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemIv,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemIv = itemIv;
    this.itemName = itemName;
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
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added afterwards, so root is the item view
    // rather than the parent; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found in the layout
    String missingId;
    // missingId is set before each lookup, so a break reports the one that failed; e.g. with
    // item_iv present and item_name absent, the message ends in itemName.
    missingId: {
      missingId = "itemIv";
      ImageView itemIv = rootView.findViewById(R.id.item_iv);
      if (itemIv == null) {
        break missingId;
      }

      missingId = "itemName";
      TextView itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        break missingId;
      }

      return new CustomListItemBinding((RelativeLayout) rootView, itemIv, itemName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
