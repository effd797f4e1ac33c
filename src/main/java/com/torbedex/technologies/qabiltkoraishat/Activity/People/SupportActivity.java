/*
 * Shows a contact card built only from intent extras (name, location, image URL, phone) and places
 * a phone call when the button is pressed. Tapping outside the card ends the screen with its
 * transition. The call goes ahead at once if CALL_PHONE is granted; otherwise it waits until
 * onRequestPermissionsResult sees a grant for request code 1.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.People;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class SupportActivity extends AppCompatActivity {
    private String location;
    private String image;
    private String phone;
    private String name;
    private Button call;
    private TextView nameView;
    private TextView locationView;
    private CircleImageView imageView;
    private CardView root;
    private void bind(){
        root=findViewById(R.id.root);
        call=findViewById(R.id.call);
        nameView=findViewById(R.id.name);
        locationView=findViewById(R.id.location);
        imageView=findViewById(R.id.image);
        name=getIntent().getStringExtra("name");
        location=getIntent().getStringExtra("location");
        image=getIntent().getStringExtra("image");
        phone=getIntent().getStringExtra("phone");
    }
    private void init(){
        nameView.setText(name);
        locationView.setText(location);
        // image is loaded as a full URL taken straight from the extras, with no base path added.
        Picasso.with(this).load(image).into(imageView);
    }

    private void onClick(){
        ( (View) root.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }
            }
        });
        // A null listener still makes the card clickable, so taps on it are consumed by the card
        // and never reach the parent's close handler.
        root.setOnClickListener(null);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission only the request is made; the call is placed later, from
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(SupportActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SupportActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
                    return;
                }
                // Keeps digits, '+' and '|' and drops everything else, e.g. "+1 (555) 010-2000"
                // becomes "tel:+15550102000".
                String uri = "tel:" +phone.replaceAll("[^0-9|\\+]","");
                Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                startActivity(myIntent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        bind();
        init();
        onClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String uri = "tel:" +phone.replaceAll("[^0-9|\\+]","");
            Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            // The permission is checked again before startActivity; if it is not held, the call is
            // dropped without a message.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(myIntent);
        } else {
            Common.toast(this,"يجب أخد السماحية أولا");
        }
    }
}
