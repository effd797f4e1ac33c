/*
 * Shows one button per social network, each set up by bindLink with a link read from Pref_manager
 * and an Intent built by SocialCommunication. A button is hidden when its stored link is empty;
 * otherwise a tap starts the prepared Intent. The intents are built once in onCreate, so links
 * saved while this screen is open only take effect when it is created again.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.torbedex.technologies.qabiltkoraishat.Utils.SocialCommunication;

/**
 * The tribe's social links, as saved by the home tab; a link that was never saved hides its button.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        bind();
        onClick();
    }

    private void bind() {
        Pref_manager manager = new Pref_manager(this);
        // The intent is built for every network, even when the link is empty and the button will
        // be hidden.
        bindLink(R.id.facebook, manager.getFacebook(), SocialCommunication.openFacebookApp(this, manager.getFacebook()));
        bindLink(R.id.twitter, manager.getTwitter(), SocialCommunication.openTwitterApp(this, manager.getTwitter()));
        bindLink(R.id.insta, manager.getInsta(), SocialCommunication.openInstgramApp(this, manager.getInsta()));
        bindLink(R.id.youtube, manager.getYoutube(), SocialCommunication.openYoutube(this, manager.getYoutube()));
        bindLink(R.id.whatsapp, manager.getWhatsapp(), SocialCommunication.openWhatApp(manager.getWhatsapp()));
    }

    private void bindLink(int id, String link, final Intent intent) {
        View button = findViewById(id);
        // TextUtils.isEmpty treats null and "" alike, so a link that was never saved and one saved
        // empty both hide the button.
        button.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        // The listener is set even on a hidden button, which cannot be tapped while it is GONE.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }
}
