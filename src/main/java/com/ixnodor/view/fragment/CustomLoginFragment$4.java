/*
 * Shows the soft keyboard for the user-name field once the login screen is ready.
 */
package com.ixnodor.view.fragment;

import android.view.inputmethod.InputMethodManager;

class CustomLoginFragment$4
  implements Runnable
{
  final CustomLoginFragment fragment;

  CustomLoginFragment$4(CustomLoginFragment paramCustomLoginFragment)
  {
    this.fragment = paramCustomLoginFragment;
  }

  public void run()
  {
    // The runnable can run after the fragment has lost its activity, so the keyboard is only
    // requested while the activity exists.
    if (this.fragment.getLoginActivity() != null)
    {
      // The string is the value of Context.INPUT_METHOD_SERVICE.
      InputMethodManager localInputMethodManager = (InputMethodManager)this.fragment.getLoginActivity().getSystemService("input_method");
      localInputMethodManager.showSoftInput(this.fragment.userNameView, 0);
    }
  }
}
