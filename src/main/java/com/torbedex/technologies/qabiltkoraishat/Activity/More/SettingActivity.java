/*
 * A settings screen that mirrors and edits the stored notification preference. It also routes to
 * password change, profile editing, a WhatsApp chat link, clearing favourites and logging out.
 * bind loads the views, the Pref_manager and the Fav store and sets the switch from the saved
 * preference; onClick then attaches the listeners. The two destructive actions share one
 * confirmation dialog built by deleteDialog, whose isFav flag picks both the text shown and what
 * the OK button does.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Database.Fav;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

public class SettingActivity extends AppCompatActivity {
    private Switch aSwitchNofi;
    /**
     * Created in bind; its removeAll empties the favourites once the user confirms in the dialog.
     */
    private Fav fav;
    private ImageView backBut ;
    private FrameLayout deleteFav ,changePassword,editProfile ,logout ;
    /**
     * Reassigned on every deleteDialog call, so the listeners always act on the dialog most
     * recently shown.
     */
    private Dialog dialog;
    private TextView tvTahaqomMobile ;
    private Pref_manager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bind();
        onClick();
    }

    private void bind() {
        aSwitchNofi=findViewById(R.id.toggelNotification);
        deleteFav=findViewById(R.id.deleteFav);
        tvTahaqomMobile=findViewById(R.id.tvTahaqomMobile);
        changePassword=findViewById(R.id.changePassword);
        editProfile=findViewById(R.id.editProfile);
        logout=findViewById(R.id.logout);
        backBut=findViewById(R.id.back_but);
        manager=new Pref_manager(this);
        fav=new Fav(this);
        // The switch is set here before onClick attaches its listener, so this initial setChecked
        // does not write the preference back.
        if (manager.isNotify())
            aSwitchNofi.setChecked(true);
        else aSwitchNofi.setChecked(false);
    }

    /**
     * isFav true builds the clear-favourites confirmation and false the logout one; the same
     * layout is reused and only the texts, icon and OK action differ.
     */
    private void deleteDialog(final boolean isFav) {
        dialog=new Dialog(this);
        dialog.setContentView(R.layout.delete_dialog);
        TextView ok=dialog.findViewById(R.id.ok);
        TextView cancel=dialog.findViewById(R.id.cancel);
        TextView title=dialog.findViewById(R.id.title);
        TextView content=dialog.findViewById(R.id.content);
        ImageView icon=dialog.findViewById(R.id.icon);
        Common.ScaleAnimation(this,ok);
        Common.ScaleAnimation(this,cancel);
        if (isFav) {
            title.setText("حذف محتويات المفضلة");
            content.setText("هل أنت متأكد من أتك تريد حذف جميع محتويات المفضله ؟ ");
            icon.setImageResource(R.mipmap.favsedit);
            ok.setText("حذف");
        }
        else {
            title.setText("تسجيل الخروج");
            content.setText("هل أنت متأكد من أنك تريد تسجيل الخروج من التطبيق ؟ ");
            ok.setText("تسجيل الخروج");
            icon.setImageResource(R.mipmap.login);
        }
        // The listeners are attached after show; the captured final isFav decides which branch
        // runs when OK is tapped.
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFav)
                {
                    // Clears every favourite, then closes the dialog before showing the
                    // confirmation toast.
                    fav.removeAll();
                    dialog.dismiss();
                    Common.toast(SettingActivity.this,"تم الحذف بنجاح");
                }
                else {
                    // Calls logout and setFirstTime on the Pref_manager in that order, then opens
                    // MainScreen through Common.openActivity.
                    manager.logout();
                    manager.setFirstTime();
                    Common.openActivity(SettingActivity.this,MainScreen.class,null);

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void onClick() {
        tvTahaqomMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI hands the link to whichever installed app handles it,
                // such as WhatsApp or a browser.
                Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                whatsAppIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+10000000000"));
                startActivity(whatsAppIntent);
            }
        });
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(SettingActivity.this);
            }
        });
        // Each toggle writes the new checked state straight to the preference, so the stored value
        // follows the switch.
        aSwitchNofi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    manager.setNotift(false);
                }
                else{
                manager.setNotift(true);}

            }
        });
        deleteFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true selects the favourites variant of the shared dialog.
                deleteDialog(true);
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password-change screen with no extras.
                Common.openActivity(SettingActivity.this,ReplayCangePasswordActivity.class,null);
            }
        });
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.openActivity(SettingActivity.this,EditProfileActivity.class,null);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false selects the logout variant of the shared dialog.
                deleteDialog(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

}
