package com.ixnodor.activity;

/**
 * A download link in the agreement page is handed to the system, as FileDownloadListener does.
 */
class AgreementDownloadListener extends FileDownloadListener {

    AgreementDownloadListener(UserAgreementActivity activity) {
        super(activity);
    }
}
