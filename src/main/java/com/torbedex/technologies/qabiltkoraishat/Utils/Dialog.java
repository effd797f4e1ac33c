/*
 * Wraps an indeterminate ProgressDialog that back press cannot cancel, set up with a fixed wait
 * message; show displays it and cancel dismisses it.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Dialog {
    private ProgressDialog dialog;

    public Dialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(Common.changeTypeFont(context,"إنتظر من فضلك"));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void show(){
        dialog.show();
    }

    public void cancel(){
        dialog.dismiss();
    }


}
