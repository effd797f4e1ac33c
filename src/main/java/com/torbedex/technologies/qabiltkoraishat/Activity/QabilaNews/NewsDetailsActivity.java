/*
 * Shows one item of a kind named by the type extra (loaddata handles news, song, story, deyar,
 * wosom and mwros) and lets the user share it or toggle it as a favorite. Items opened from a list
 * arrive with all their fields as intent extras, which handelIntent draws at once. Items opened
 * from a notification carry only id and title and are filled in from the server response in
 * loaddata. onResume starts loaddata, or, when offline and nothing has been requested yet,
 * registers an InternetReceiver that starts it once connectivity returns and then unregisters
 * itself. The item fields are shared by display, sharing and favorites, so shares and favorites
 * use whichever values were last set.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.ViewImageActivity;
import com.torbedex.technologies.qabiltkoraishat.Database.Fav;
import com.torbedex.technologies.qabiltkoraishat.Database.FavModel;
import com.torbedex.technologies.qabiltkoraishat.Fragment.LoginDialog;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity extends AppCompatActivity {


    /**
     * Item fields are taken from intent extras or from the server response; user_id stays null
     * unless the user is logged in when bind runs.
     */
    private String type, title, content, image_path, time, viewer, id, user_id;
    private View layout, noInternet, fotter, error;
    private TextView title_view;
    private ProgressBar progressbar;
    private Api api;
    private TextView type_view;
    private Fav fav;
    private Pref_manager manager;
    private View fav_but, share_but;
    private TextView favText, shareText;
    private ImageView favImage;
    private ImageView back, newsImage, wsomImage, back_tollbar;
    private TextView timeView, viewersView;
    private TextView contentView;
    private View wsomLayout;
    private Toolbar toolbar;
    private TextView title_tollbar;
    /**
     * isNotify marks an item opened from a notification. isOpenReceiver tells whether receiver is
     * registered, so it is unregistered at most once. isDataLoaded is set once a details request
     * has been started, not when it succeeds.
     */
    private boolean isNotify,isOpenReceiver,isDataLoaded;
    private InternetReceiver receiver;
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        bind();
        setAnimation();
        onClick();
        // bind must run first because it sets isNotify and type. List items are drawn straight
        // from their extras; for notification items all four state views are hidden here, and
        // onResume then shows the progress or no-internet view.
        if (isNotify == false) {
            handelView(true, false, false, false);
            handelIntent();
        }else if (Common.isOnline(this) && isNotify==false) {
            handelView(false, true, false, false);
            loaddata();
            isDataLoaded=true;
        } else {
            handelView(false, false,false,false);
        }

    }

    /**
     * Looks up the views, creates the favorites store and preference manager, and reads the extras
     * every item has: type, id and title.
     */
    private void bind() {
        fotter = findViewById(R.id.footer);
        noInternet = findViewById(R.id.noInternet);
        error= findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        title_tollbar = findViewById(R.id.title_toolbar);
        back_tollbar = findViewById(R.id.back_but1);
        newsImage = findViewById(R.id.news_image);
        wsomLayout = findViewById(R.id.wsomLayout);
        wsomImage = findViewById(R.id.wsomImage);
        type_view = findViewById(R.id.typeNews);
        title_view = findViewById(R.id.titleNew);
        back = findViewById(R.id.back_but);
        timeView = findViewById(R.id.news_date);
        viewersView = findViewById(R.id.news_viewrs);
        contentView = findViewById(R.id.contentNews);
        share_but = findViewById(R.id.share);
        fav_but = findViewById(R.id.addFav);
        favText = findViewById(R.id.favText);
        shareText = findViewById(R.id.shareText);
        favImage = findViewById(R.id.favImage);
        fav = new Fav(this);
        manager = new Pref_manager(this);
        if (manager.isLogin()) {
            user_id = manager.getUserId();
        }
        // The intent must carry a type extra, since equals is called on it just below.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        title_tollbar.setText(title);
        // Items opened from a notification are news items whose details are fetched from the server
        if (type.equals("notify")) {
            type = "news";
            isNotify = true;
        } else {
            isNotify = false;
        }
    }

    /**
     * Fills the screen from a list item's extras: text, the date formatted by Common.newsDate,
     * viewer count, favorite state, image and the new/old badge.
     */
    private void handelIntent() {
        content = getIntent().getStringExtra("content");
        image_path = getIntent().getStringExtra("image");
        time = getIntent().getStringExtra("time");
        viewer = getIntent().getStringExtra("viewer");
        title_view.setText(title);
        contentView.setText(content);
        timeView.setText(Common.newsDate(time));
        viewersView.setText(viewer);
        // Favorite state is looked up by user, item id and type, so the same id under two types
        // counts as two separate favorites.
        if (manager.isLogin()) {
            handelFav(fav.itemIsExist(user_id, id, type));
        } else {
            favText.setText("إضافة للمفضلة");
            favImage.setImageResource(R.mipmap.addtofavs);
        }
        // These three kinds show their image in wsomLayout under a visible toolbar; every other
        // kind uses the full news image and hides the toolbar.
        if (type.equals("wosom") || type.equals("deyar") || type.equals("story")) {
            wsomLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            title_tollbar.setText(title);
            Picasso.with(NewsDetailsActivity.this).
                    load(image_path).placeholder(R.drawable.holder).
                    into(wsomImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                // Puts the placeholder back if the image fails to load.
                @Override
                public void onError() {
                    wsomImage.setImageResource(R.drawable.holder);
                }
            });
        } else {
            wsomLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            newsImage.setVisibility(View.VISIBLE);
            Picasso.with(NewsDetailsActivity.this).
                    load(image_path).placeholder(R.drawable.holder).
                    into(newsImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    newsImage.setImageResource(R.drawable.holder);
                }
            });
        }
        // The badge needs a login and a flag extra: flag "1" shows the red new badge, any other
        // value the brown old one, and the badge stays visible only for news and song items.
        if (manager.isLogin()) {
            if (getIntent().hasExtra("flag")) {
                String flag = getIntent().getStringExtra("flag");
                Log.e("flag_d", "" + flag);
                if (flag.equals("1")) {
                    type_view.setText("جديد");
                    type_view.setBackground(getResources().getDrawable(R.drawable.news_type_red));
                } else {
                    type_view.setText("قديم");
                    type_view.setBackground(getResources().getDrawable(R.drawable.news_type_brown));
                }
                if (type.equals("news") || type.equals("song"))
                    type_view.setVisibility(View.VISIBLE);
                else
                    type_view.setVisibility(View.GONE);

            } else {
                type_view.setVisibility(View.GONE);
            }
        } else {
            type_view.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the endpoint and parameters for the item's kind and sets the share label to match; for
     * example, a story with id 7 posts type=2 and id=7 to song_story_details. A kind outside this
     * chain leaves url empty. Notification items always take the news branch, because bind turned
     * their type into news.
     */
    private void loaddata() {
        HashMap<String, String> map = new HashMap<>();
        String url = "";
        if (type.equals("news")) {
            map.put("news_id", id);
            shareText.setText("مشاركة الخبر");
            url = "news_details";
        } else if (type.equals("song")) {
            map.put("type", "1");
            map.put("id", id);
            shareText.setText("مشاركة");
            url = "song_story_details";
        } else if (type.equals("story")) {
            map.put("type", "2");
            map.put("id", id);
            shareText.setText("مشاركة القصيدة");
            url = "song_story_details";
        } else if (type.equals("deyar")) {
            map.put("wesoom_deyar_id", id);
            url = "wesoom_deyar_details";
            shareText.setText("مشاركة");
        } else if (type.equals("wosom")) {
            map.put("wesoom_deyar_id", id);
            url = "wesoom_deyar_details";
            shareText.setText("مشاركة");
        }else if (type.equals("mwros")) {
            map.put("maweroth_elcoreichat_id", id);
            shareText.setText("مشاركة الخبر");
            url = "maweroth_elcoreichat_details";
        }


        // The user id is sent only for a logged-in user, and the flag read from the response is
        // shown only in that case too.
        if (manager.isLogin()) {
            map.put("user_id", manager.getUserId());
        }
        api = new Api(NewsDetailsActivity.this, url, url, false);
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                // Like the response, an error only concerns notification items; other items keep
                // the intent data on screen.
                if (isNotify) {
                    handelView(false, false, false, true);
                }
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                // Only notification items use the response; for list items the request is still
                // sent, but its reply is ignored because the extras are already on screen.
                if (isNotify) {
                    wsomLayout.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Any success value other than 1 shows the error view, as does a missing
                        // key, which throws JSONException.
                        if (obj.getInt("success") == 1) {
                            JSONObject news = obj.getJSONObject("news");
                            id = news.getString("id");
                            title = news.getString("title");
                            viewer = news.getString("views");
                            content = news.getString("details");
                            // The server returns a bare file name, so the full image URL is the
                            // uploads base followed by that name.
                            image_path = "https://news-portal.example/portal/public/uploads/news/" + news.getString("image");
                            time = news.getString("created_at");
                            Picasso.with(NewsDetailsActivity.this).
                                    load(image_path).placeholder(R.drawable.holder).
                                    into(newsImage, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            newsImage.setImageResource(R.drawable.holder);
                                        }
                                    });
                            title_view.setText(title);
                            contentView.setText(content);
                            timeView.setText(Common.newsDate(time));
                            viewersView.setText(viewer);
                            if (manager.isLogin()) {
                                type_view.setVisibility(View.VISIBLE);
                                if (news.getInt("flag") == 1) {
                                    type_view.setText("جديد");
                                    type_view.setBackgroundResource(R.drawable.news_type_red);
                                } else {
                                    type_view.setText("قديم");
                                    type_view.setBackgroundResource(R.drawable.news_type_brown);
                                }
                            } else {
                                type_view.setVisibility(View.GONE);
                            }
                            // The content replaces the progress bar only after every field has
                            // been set.
                            handelView(true, false, false, false);
                        } else {
                            handelView(false, false, false, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handelView(false, false, false, true);
                    }
                }
            }
        });
    }

    /**
     * Wires both back buttons, both images, share and favorite. Either image opens
     * ViewImageActivity with the current image_path, so after a notification load it shows the
     * server image.
     */
    private void onClick() {
        back_tollbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(NewsDetailsActivity.this);
            }
        });
        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("image", image_path);
                Common.openActivity(NewsDetailsActivity.this, ViewImageActivity.class, map);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(NewsDetailsActivity.this);
            }
        });
        wsomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("image", image_path);
                Common.openActivity(NewsDetailsActivity.this, ViewImageActivity.class, map);
            }
        });
        share_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing waits until Picasso has loaded the bitmap. If the load fails, nothing is
                // shared and the user gets no feedback. Picasso holds the Target weakly, so the
                // screen keeps it in shareTarget until the load ends.
                Picasso.with(NewsDetailsActivity.this)
                        .load(image_path)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The text is the title and content plus a fixed sign-off line;
                                // the stream is the bitmap saved as a PNG file, or null if saving
                                // failed.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("*/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                shareIntent.putExtra(Intent.EXTRA_TEXT,title +"\n\n"+
                                        content + "\n\n# تمت المشاركة من تطبيق قبيلة القريشات ");
                                shareIntent.putExtra(Intent.EXTRA_TITLE, "قبيلة القريشات");
                                startActivity(Intent.createChooser(shareIntent, Common.changeTypeFont(NewsDetailsActivity.this, "مشاركة الصورة")));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });

            }


        });
        fav_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToFav(type);

            }
        });
    }

    /**
     * Asks a logged-out user to log in; otherwise toggles the item in the local favorites store
     * and updates the button. A new favorite stores the item fields as they are at the moment of
     * the tap.
     */
    private void addToFav(String type) {
        if (!manager.isLogin()) {
            new LoginDialog(this, getString(R.string.login_notify_fav)).show();
        } else {
            if (fav.itemIsExist(user_id, id, type)) {
                fav.removeItem(user_id, id, type);
                handelFav(false);
            } else {
                FavModel fobj = new FavModel();
                fobj.setContent(content);
                fobj.setNews_id(id);
                fobj.setImage(image_path);
                fobj.setTime(time);
                fobj.setTitle(title);
                fobj.setType(type);
                fobj.setUsere_id(user_id);
                fobj.setViewrs(viewer);
                fav.addITem(fobj);
                handelFav(true);
            }
        }

    }

    /**
     * Sets the label and icon to "remove" when isExist is true and to "add" otherwise.
     */
    private void handelFav(boolean isExist) {
        if (isExist) {
            favText.setText("حذف من المفضله");
            favImage.setImageResource(R.mipmap.favs);
        } else {
            favText.setText("إضافة للمفضلة");
            favImage.setImageResource(R.mipmap.addtofavs);
        }
    }

    /**
     * Shows or hides each of the four state views by its flag; for example, (true, false, false,
     * false) shows only the content. Callers pass at most one true, and all false hides
     * everything.
     */
    private void handelView(boolean islayOut, boolean isProgress, boolean isInterner,boolean isError) {
        if (islayOut) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        if (isProgress) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        if (isInterner) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
        }
        if (isError) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }
    }

    private void setAnimation() {
        Common.ScaleAnimation(this, share_but);
        Common.ScaleAnimation(this, fav_but);
    }

    /**
     * Writes the bitmap to a new PNG in the app's external Pictures folder and returns a file Uri
     * for it, or null when writing fails. The timestamp in the name gives each share its own file;
     * PNG is lossless, so the quality value 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {

            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Calls Common.closeActivity after the default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so the flag is checked and then
        // cleared.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver=false;
        }
    }

    /**
     * type was changed from "notify" to "news" in bind(), so notification items are told by
     * isNotify here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Offline with nothing requested yet: notification items show the no-internet view, and a
        // receiver waits for connectivity, while list items keep their extras on screen.
        if (!Common.isOnline(this)&&isDataLoaded==false) {
        if (isNotify){
            handelView(false,false,true,false);
        }
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    if (isNotify) {
                        handelView(false, true, false, false);
                    }
                    // The callback runs once: it starts the load, marks it started and unregisters
                    // itself, clearing isOpenReceiver so onPause does not unregister it again.
                    loaddata();
                    isDataLoaded=true;
                    isOpenReceiver=false;
                    unregisterReceiver(receiver);
                }
            });
            // Listens for the connectivity-change broadcast; isOpenReceiver records the
            // registration for onPause.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, filter);
            isOpenReceiver=true;
        }else if (Common.isOnline(this)||isDataLoaded==false) {
            if (isNotify){
                handelView(false,true,false,false);
            }
            loaddata();
            isDataLoaded=true;
        }
    }
}
