package com.b.a.licensecheck;

import android.content.DialogInterface;

/**
 * OK button of the licence dialogs; a closing dialog also finishes the guarded Activity.
 */
final class DialogClickListener implements DialogInterface.OnClickListener
{
    private final boolean shouldFinish;

    DialogClickListener(boolean shouldFinish)
    {
        this.shouldFinish = shouldFinish;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (shouldFinish)
        {
            LicenseGuard.activity.finish();
        }
    }
}
