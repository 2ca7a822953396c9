/*
 * Builds a holder of typed, final references to the views of the fragment_upi layout, whose root
 * is a FrameLayout. inflate turns the layout resource into a view tree, may add it to a parent,
 * and passes the root to bind. bind looks up 23 views by ID in a fixed order and breaks out at the
 * first that is missing. If all are found, it passes them with the root to the private
 * constructor. The instance holds nothing beyond these references, and the references never change
 * after construction.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evviza.android.R;

/**
 * Callers use the public fields directly. The views they point to stay mutable, but each field
 * always points to the view found at bind time.
 */
public final class FragmentUpiBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout bottomContainerUpiFragment;

  @NonNull
  public final CardView cardUpiList;

  /**
   * A separate view from upiIdEtSdk. This one is a plain EditText found by et_UpiId, while that
   * one is a TextInputEditText found by upi_id_et_sdk.
   */
  @NonNull
  public final EditText etUpiId;

  @NonNull
  public final LinearLayout liOtherUPI;

  @NonNull
  public final ImageView navBackUpi;

  @NonNull
  public final TextView payUsingUpiTv;

  @NonNull
  public final RadioButton radioGooglepay;

  @NonNull
  public final RadioButton radioOther;

  @NonNull
  public final RadioButton radioPhonepay;

  @NonNull
  public final RadioButton radioQRCode;

  /**
   * The group and each radio button are looked up separately by their own IDs. The binding itself
   * does not link the buttons to the group.
   */
  @NonNull
  public final RadioGroup radioUpiGroup;

  @NonNull
  public final RadioButton radiopaytm;

  @NonNull
  public final TextView tvVerifyId;

  @NonNull
  public final TextView upiFragmentDescTv;

  @NonNull
  public final ImageView upiFragmentIv;

  @NonNull
  public final TextView upiHeaderText;

  @NonNull
  public final TextInputEditText upiIdEtSdk;

  @NonNull
  public final TextInputLayout upiIdTil;

  @NonNull
  public final TextView upiIdTv;

  @NonNull
  public final ImageView upiIvFragmentSdk;

  @NonNull
  public final CardView upiLayoutBottomCardSdk;

  @NonNull
  public final Button upiQrCodeDownloadBtnSdk;

  @NonNull
  public final ImageView upiQrCodeIvSdk;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentUpiBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout bottomContainerUpiFragment, @NonNull CardView cardUpiList,
      @NonNull EditText etUpiId, @NonNull LinearLayout liOtherUPI, @NonNull ImageView navBackUpi,
      @NonNull TextView payUsingUpiTv, @NonNull RadioButton radioGooglepay,
      @NonNull RadioButton radioOther, @NonNull RadioButton radioPhonepay,
      @NonNull RadioButton radioQRCode, @NonNull RadioGroup radioUpiGroup,
      @NonNull RadioButton radiopaytm, @NonNull TextView tvVerifyId,
      @NonNull TextView upiFragmentDescTv, @NonNull ImageView upiFragmentIv,
      @NonNull TextView upiHeaderText, @NonNull TextInputEditText upiIdEtSdk,
      @NonNull TextInputLayout upiIdTil, @NonNull TextView upiIdTv,
      @NonNull ImageView upiIvFragmentSdk, @NonNull CardView upiLayoutBottomCardSdk,
      @NonNull Button upiQrCodeDownloadBtnSdk, @NonNull ImageView upiQrCodeIvSdk) {
    this.rootView = rootView;
    this.bottomContainerUpiFragment = bottomContainerUpiFragment;
    this.cardUpiList = cardUpiList;
    this.etUpiId = etUpiId;
    this.liOtherUPI = liOtherUPI;
    this.navBackUpi = navBackUpi;
    this.payUsingUpiTv = payUsingUpiTv;
    this.radioGooglepay = radioGooglepay;
    this.radioOther = radioOther;
    this.radioPhonepay = radioPhonepay;
    this.radioQRCode = radioQRCode;
    this.radioUpiGroup = radioUpiGroup;
    this.radiopaytm = radiopaytm;
    this.tvVerifyId = tvVerifyId;
    this.upiFragmentDescTv = upiFragmentDescTv;
    this.upiFragmentIv = upiFragmentIv;
    this.upiHeaderText = upiHeaderText;
    this.upiIdEtSdk = upiIdEtSdk;
    this.upiIdTil = upiIdTil;
    this.upiIdTv = upiIdTv;
    this.upiIvFragmentSdk = upiIvFragmentSdk;
    this.upiLayoutBottomCardSdk = upiLayoutBottomCardSdk;
    this.upiQrCodeDownloadBtnSdk = upiQrCodeDownloadBtnSdk;
    this.upiQrCodeIvSdk = upiQrCodeIvSdk;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns the parent, not the new
    // root, and bind would search from the parent. Passing parent still gives the root layout
    // params that fit it.
    View root = inflater.inflate(R.layout.fragment_upi, parent, false);
    if (attachToParent) {
      // Only on this path must parent be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup in this order decides the reported name. If both radioOther and upiIdTv
   * are absent, only radioOther is named.
   */
  @NonNull
  public static FragmentUpiBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so a missing view breaks out with that name.
    String missingId;
    missingId: {
      missingId = "bottomContainerUpiFragment";
      RelativeLayout bottomContainerUpiFragment = rootView.findViewById(R.id.bottom_container_upi_fragment);
      if (bottomContainerUpiFragment == null) {
        break missingId;
      }

      missingId = "cardUpiList";
      CardView cardUpiList = rootView.findViewById(R.id.card_upi_list);
      if (cardUpiList == null) {
        break missingId;
      }

      missingId = "etUpiId";
      // Resource IDs are case-sensitive, so et_UpiId and li_OtherUPI below must match the layout's
      // exact spelling.
      EditText etUpiId = rootView.findViewById(R.id.et_UpiId);
      if (etUpiId == null) {
        break missingId;
      }

      missingId = "liOtherUPI";
      LinearLayout liOtherUPI = rootView.findViewById(R.id.li_OtherUPI);
      if (liOtherUPI == null) {
        break missingId;
      }

      missingId = "navBackUpi";
      ImageView navBackUpi = rootView.findViewById(R.id.nav_back_upi);
      if (navBackUpi == null) {
        break missingId;
      }

      missingId = "payUsingUpiTv";
      TextView payUsingUpiTv = rootView.findViewById(R.id.pay_using_upi_tv);
      if (payUsingUpiTv == null) {
        break missingId;
      }

      missingId = "radioGooglepay";
      RadioButton radioGooglepay = rootView.findViewById(R.id.radioGooglepay);
      if (radioGooglepay == null) {
        break missingId;
      }

      missingId = "radioOther";
      RadioButton radioOther = rootView.findViewById(R.id.radioOther);
      if (radioOther == null) {
        break missingId;
      }

      missingId = "radioPhonepay";
      RadioButton radioPhonepay = rootView.findViewById(R.id.radioPhonepay);
      if (radioPhonepay == null) {
        break missingId;
      }

      missingId = "radioQRCode";
      RadioButton radioQRCode = rootView.findViewById(R.id.radioQRCode);
      if (radioQRCode == null) {
        break missingId;
      }

      missingId = "radioUpiGroup";
      // A null here means the group is missing, even when the radio buttons above were all found,
      // because each view is checked on its own.
      RadioGroup radioUpiGroup = rootView.findViewById(R.id.radioUpiGroup);
      if (radioUpiGroup == null) {
        break missingId;
      }

      missingId = "radiopaytm";
      RadioButton radiopaytm = rootView.findViewById(R.id.radiopaytm);
      if (radiopaytm == null) {
        break missingId;
      }

      missingId = "tvVerifyId";
      TextView tvVerifyId = rootView.findViewById(R.id.tv_verifyId);
      if (tvVerifyId == null) {
        break missingId;
      }

      missingId = "upiFragmentDescTv";
      TextView upiFragmentDescTv = rootView.findViewById(R.id.upi_fragment_desc_tv);
      if (upiFragmentDescTv == null) {
        break missingId;
      }

      missingId = "upiFragmentIv";
      ImageView upiFragmentIv = rootView.findViewById(R.id.upi_fragment_iv);
      if (upiFragmentIv == null) {
        break missingId;
      }

      missingId = "upiHeaderText";
      TextView upiHeaderText = rootView.findViewById(R.id.upi_header_text);
      if (upiHeaderText == null) {
        break missingId;
      }

      missingId = "upiIdEtSdk";
      // findViewById is generic, so assigning its result to TextInputEditText adds a cast. If the
      // view with this ID is of another class, this line throws ClassCastException rather than
      // reaching the null check.
      TextInputEditText upiIdEtSdk = rootView.findViewById(R.id.upi_id_et_sdk);
      if (upiIdEtSdk == null) {
        break missingId;
      }

      missingId = "upiIdTil";
      TextInputLayout upiIdTil = rootView.findViewById(R.id.upi_id_til);
      if (upiIdTil == null) {
        break missingId;
      }

      missingId = "upiIdTv";
      TextView upiIdTv = rootView.findViewById(R.id.upi_id_tv);
      if (upiIdTv == null) {
        break missingId;
      }

      missingId = "upiIvFragmentSdk";
      ImageView upiIvFragmentSdk = rootView.findViewById(R.id.upi_iv_fragment_sdk);
      if (upiIvFragmentSdk == null) {
        break missingId;
      }

      missingId = "upiLayoutBottomCardSdk";
      CardView upiLayoutBottomCardSdk = rootView.findViewById(R.id.upi_layout_bottom_card_sdk);
      if (upiLayoutBottomCardSdk == null) {
        break missingId;
      }

      missingId = "upiQrCodeDownloadBtnSdk";
      Button upiQrCodeDownloadBtnSdk = rootView.findViewById(R.id.upi_qr_code_download_btn_sdk);
      if (upiQrCodeDownloadBtnSdk == null) {
        break missingId;
      }

      missingId = "upiQrCodeIvSdk";
      ImageView upiQrCodeIvSdk = rootView.findViewById(R.id.upi_qr_code_iv_sdk);
      if (upiQrCodeIvSdk == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The FrameLayout cast throws ClassCastException
      // if the root is some other ViewGroup.
      return new FragmentUpiBinding((FrameLayout) rootView, bottomContainerUpiFragment, cardUpiList,
          etUpiId, liOtherUPI, navBackUpi, payUsingUpiTv, radioGooglepay, radioOther, radioPhonepay,
          radioQRCode, radioUpiGroup, radiopaytm, tvVerifyId, upiFragmentDescTv, upiFragmentIv,
          upiHeaderText, upiIdEtSdk, upiIdTil, upiIdTv, upiIvFragmentSdk, upiLayoutBottomCardSdk,
          upiQrCodeDownloadBtnSdk, upiQrCodeIvSdk);
    }
    // Reached only by a break, so missingId holds the field name of the absent view. For example,
    // when upi_qr_code_iv_sdk is missing, the message ends in upiQrCodeIvSdk.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
