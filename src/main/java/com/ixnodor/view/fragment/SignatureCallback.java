package com.ixnodor.view.fragment;

/**
 * Receives the edited signature from EditUserInfoFragment and writes it straight into the profile
 * screen's signature text.
 */
class SignatureCallback implements EditUserInfoFragment.OnValueChangedListener {
    final SignatureClickListener owner;

    SignatureCallback(SignatureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(String signature) {
        owner.owner.signatureText.setText(signature);
    }
}
