package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;

/**
 * Plays the YouTube video whose id arrives in the "id" extra through the embedded player.
 */
public class ViedoActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedo);
        webView = findViewById(R.id.webView);
        // The embedded player page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        // Stops the playback together with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
