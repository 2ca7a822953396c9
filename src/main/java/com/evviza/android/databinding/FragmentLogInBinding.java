/*
 * Holds typed references to the eight views of the fragment_log_in layout, whose root is a
 * RelativeLayout. Callers get an instance from either inflate overload, which inflates the layout
 * and hands its root to bind, or call bind directly on a view tree that is already inflated. bind
 * finds each child by id and only then calls the private constructor, which just stores the
 * results. All fields are final, so each binding stays tied to the one view tree it was built
 * from.
 */
package com.evviza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evviza.android.R;

public final class FragmentLogInBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is non-null once an instance exists, because bind throws before reaching
   * the constructor if any lookup returns null.
   */
  @NonNull
  public final TextInputLayout emaidIdTil;

  @NonNull
  public final TextInputEditText emailIdEtLogin;

  @NonNull
  public final TextView loginHeaderTv;

  @NonNull
  public final TextInputEditText mobNumberEtLogin;

  @NonNull
  public final TextInputLayout mobileNumberTil;

  @NonNull
  public final Button proceedBtnSdkLogin;

  @NonNull
  public final TextInputEditText usernameEtLogin;

  @NonNull
  public final TextInputLayout usernameTil;

  /**
   * Private so that bind, which checks every view for null, is the only way to build an instance;
   * arguments are positional, and three of them are TextInputEditText, so swapping two of those
   * still compiles but binds the wrong fields.
   */
  private FragmentLogInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout emaidIdTil, @NonNull TextInputEditText emailIdEtLogin,
      @NonNull TextView loginHeaderTv, @NonNull TextInputEditText mobNumberEtLogin,
      @NonNull TextInputLayout mobileNumberTil, @NonNull Button proceedBtnSdkLogin,
      @NonNull TextInputEditText usernameEtLogin, @NonNull TextInputLayout usernameTil) {
    this.rootView = rootView;
    this.emaidIdTil = emaidIdTil;
    this.emailIdEtLogin = emailIdEtLogin;
    this.loginHeaderTv = loginHeaderTv;
    this.mobNumberEtLogin = mobNumberEtLogin;
    this.mobileNumberTil = mobileNumberTil;
    this.proceedBtnSdkLogin = proceedBtnSdkLogin;
    this.usernameEtLogin = usernameEtLogin;
    this.usernameTil = usernameTil;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent, while parent still supplies layout params; attaching is done separately below, so
    // bind always gets the RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_log_in, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogInBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the view it needs, so a missing one can be reported.
    int id;
    String missingId;
    // Labeled block: any break skips the return and falls through to the throw below, so the throw
    // is reached only when a lookup failed.
    missingId: {
      id = R.id.emaid_id_til;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type, so a view with this id but another class throws ClassCastException rather
      // than the message below.
      TextInputLayout emaidIdTil = rootView.findViewById(id);
      if (emaidIdTil == null) {
        missingId = "emaidIdTil";
        break missingId;
      }

      id = R.id.email_id_et_login;
      TextInputEditText emailIdEtLogin = rootView.findViewById(id);
      if (emailIdEtLogin == null) {
        missingId = "emailIdEtLogin";
        break missingId;
      }

      id = R.id.login_header_tv;
      TextView loginHeaderTv = rootView.findViewById(id);
      if (loginHeaderTv == null) {
        missingId = "loginHeaderTv";
        break missingId;
      }

      id = R.id.mob_number_et_login;
      TextInputEditText mobNumberEtLogin = rootView.findViewById(id);
      if (mobNumberEtLogin == null) {
        missingId = "mobNumberEtLogin";
        break missingId;
      }

      id = R.id.mobile_number_til;
      TextInputLayout mobileNumberTil = rootView.findViewById(id);
      if (mobileNumberTil == null) {
        missingId = "mobileNumberTil";
        break missingId;
      }

      id = R.id.proceed_btn_sdk_login;
      Button proceedBtnSdkLogin = rootView.findViewById(id);
      if (proceedBtnSdkLogin == null) {
        missingId = "proceedBtnSdkLogin";
        break missingId;
      }

      id = R.id.username_et_login;
      TextInputEditText usernameEtLogin = rootView.findViewById(id);
      if (usernameEtLogin == null) {
        missingId = "usernameEtLogin";
        break missingId;
      }

      id = R.id.username_til;
      TextInputLayout usernameTil = rootView.findViewById(id);
      if (usernameTil == null) {
        missingId = "usernameTil";
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; calling bind directly on a root of
      // another type throws ClassCastException.
      return new FragmentLogInBinding((RelativeLayout) rootView, emaidIdTil, emailIdEtLogin,
          loginHeaderTv, mobNumberEtLogin, mobileNumberTil, proceedBtnSdkLogin, usernameEtLogin,
          usernameTil);
    }
    // Lookups run in alphabetical order of field name and stop at the first null. If only
    // login_header_tv is absent, the first two are found and the message ends in "loginHeaderTv";
    // the remaining five are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
