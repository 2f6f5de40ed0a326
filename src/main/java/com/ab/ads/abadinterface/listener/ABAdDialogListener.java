package com.ab.ads.abadinterface.listener;

/** Events of the dialog a house ad asks before a download. */
public interface ABAdDialogListener {
    void onDialogShow();
    void onDialogComfirm();
    void onDialogCancel();
}
