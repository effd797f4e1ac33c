/*
 * Wraps a Dialog that asks the user to log in, with a subtitle given by the caller, a cancel
 * button that dismisses it and a login button that starts LoginActivity. The same object serves as
 * the touch listener for both buttons and plays a press animation on them. Callers construct it,
 * which sets up the whole dialog, and then call show.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torbedex.technologies.qabiltkoraishat.Activity.Login.LoginActivity;
import com.torbedex.technologies.qabiltkoraishat.R;

public class LoginDialog implements View.OnTouchListener {
    private Context context;
    private Dialog dialog;
    private TextView cancel, login, subTitle;

    public LoginDialog(Context context, String subTitle) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.login_dialog);
        this.subTitle = dialog.findViewById(R.id.subTitle);
        cancel = dialog.findViewById(R.id.cancel);
        login = dialog.findViewById(R.id.login);
        // style resource holding the dialog's window animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.subTitle.setText(subTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        login.setOnTouchListener(this);
        cancel.setOnTouchListener(this);
    }

    public void cancel() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both animations are loaded from resources again on every touch event.
        Animation zoom_in = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        Animation zoom_out = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        // A press plays zoom_out, while a release, a cancel or a touch outside plays zoom_in, so
        // an interrupted touch still plays zoom_in.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(zoom_out);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.startAnimation(zoom_in);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still delivers
        // clicks to the OnClickListeners set in the constructor.
        return false;
    }
}
