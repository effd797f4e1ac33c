/*
 * Shows one image full screen from the URL in the "image" extra. The enter transition is postponed
 * until Picasso reports success or failure. Tapping the area around the image closes the screen
 * with its reverse transition on Lollipop and later, while the image itself has its click listener
 * cleared.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ViewImageActivity extends AppCompatActivity {

    private ImageView imageView;
    private String path;

    private void bind() {
        imageView = findViewById(R.id.image);
        ((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAfterTransition needs API 21, so on older versions this tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAfterTransition();
            }
        });
        imageView.setOnClickListener(null);
    }

    private void loadImage() {

        // Both callbacks start the postponed transition; without one of them the screen would stay
        // waiting on the postponed enter transition.
        Picasso.with(ViewImageActivity.this).load(path).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onError() {
                supportStartPostponedEnterTransition();
            }
        });
    }

    private void onClick() {
        ((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAfterTransition();
            }
        });
        imageView.setOnClickListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_image);
        // Postponed before the load starts, so the transition runs only once the image callback
        // fires.
        supportPostponeEnterTransition();
        path = getIntent().getStringExtra("image");
        bind();
        loadImage();
        onClick();

    }
}
