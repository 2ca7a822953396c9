/*
 * Holds typed references to five views of the fragment_net_banking layout, whose root is a
 * FrameLayout. Both inflate overloads inflate the layout and pass its root to bind, which finds
 * each view by id and throws if any is absent; the private constructor only stores what bind
 * found. The RecyclerView field is only referenced here; its adapter and contents are set by
 * whoever uses this binding.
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
import androidx.viewbinding.ViewBinding;

import com.evviza.android.R;

public final class FragmentNetBankingBinding implements ViewBinding {
  /**
   * Private, reached through getRoot, which returns it as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null for any instance, since bind rejects a tree missing this or any other view before
   * constructing.
   */
  @NonNull
  public final ImageView navBackNetbanking;

  @NonNull
  public final TextView netbankingHeaderText;

  @NonNull
  public final RecyclerView netbankingListView;

  @NonNull
  public final CardView netbankingSelectCard;

  @NonNull
  public final TextView netbankingSelectText;

  /**
   * Only bind calls this; three arguments are TextView-typed, so a positional mix-up between them
   * compiles silently.
   */
  private FragmentNetBankingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView navBackNetbanking, @NonNull TextView netbankingHeaderText,
      @NonNull RecyclerView netbankingListView, @NonNull CardView netbankingSelectCard,
      @NonNull TextView netbankingSelectText) {
    this.rootView = rootView;
    this.navBackNetbanking = navBackNetbanking;
    this.netbankingHeaderText = netbankingHeaderText;
    this.netbankingListView = netbankingListView;
    this.netbankingSelectCard = netbankingSelectCard;
    this.netbankingSelectText = netbankingSelectText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetBankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent gives the root no container layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetBankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; when attachToParent is
    // true the root is added afterward, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_net_banking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetBankingBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, so a missing one can be reported.
    int id;
    String missingId;
    // A break out of this block skips the return and lands on the throw.
    missingId: {
      id = R.id.nav_back_netbanking;
      // A view found under this id but not an ImageView throws ClassCastException at this
      // assignment, not the missing-view message.
      ImageView navBackNetbanking = rootView.findViewById(id);
      if (navBackNetbanking == null) {
        missingId = "navBackNetbanking";
        break missingId;
      }

      id = R.id.netbanking_header_text;
      TextView netbankingHeaderText = rootView.findViewById(id);
      if (netbankingHeaderText == null) {
        missingId = "netbankingHeaderText";
        break missingId;
      }

      id = R.id.netbanking_list_view;
      RecyclerView netbankingListView = rootView.findViewById(id);
      if (netbankingListView == null) {
        missingId = "netbankingListView";
        break missingId;
      }

      id = R.id.netbanking_select_card;
      CardView netbankingSelectCard = rootView.findViewById(id);
      if (netbankingSelectCard == null) {
        missingId = "netbankingSelectCard";
        break missingId;
      }

      id = R.id.netbanking_select_text;
      TextView netbankingSelectText = rootView.findViewById(id);
      if (netbankingSelectText == null) {
        missingId = "netbankingSelectText";
        break missingId;
      }

      // Requires rootView to be a FrameLayout, otherwise the cast throws ClassCastException.
      return new FragmentNetBankingBinding((FrameLayout) rootView, navBackNetbanking,
          netbankingHeaderText, netbankingListView, netbankingSelectCard, netbankingSelectText);
    }
    // Only the first missing view in alphabetical field order is named; if both the card and the
    // list view are absent, the message ends in "netbankingListView" because that lookup runs
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
