/*
 * Lets a logged-in user submit a news item: it loads categories from the server into a picker
 * dialog, collects a title, content, phone number and gallery image, validates them, and posts
 * them as form parameters. onCreateView binds the views, then init builds the helpers and starts
 * the category load if the device is online; otherwise onResume registers a connectivity receiver
 * and starts the load once the network returns. handelView switches among four panels, and each
 * call here shows exactly one: the form, the progress bar, the no-internet panel or the error
 * panel. The chosen category id, the image flag and the Base64 image live in fields that
 * validation reads before sendData. After a successful post the form is cleared and the host
 * activity, which must implement OpenMain, is asked to open the main screen.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.torbedex.technologies.qabiltkoraishat.Fragment.LoginDialog;
import com.torbedex.technologies.qabiltkoraishat.Model.PublicNewsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Mspinner;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewsFragment extends Fragment {

    /**
     * Request codes that route the gallery result to onActivityResult and the permission answer to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_PERRMISSION = 2;
    /**
     * Set when a category is picked and cleared after a successful post.
     */
    private boolean isSelectCategory;
    /**
     * True only when the picked file decoded to a bitmap; validation blocks submission until it is
     * set.
     */
    private boolean isSlectImage;

    /**
     * The four panels that handelView shows or hides.
     */
    private View layout, error, noInternet, progressbar;

    private FrameLayout addIamgeLayout;
    private CardView addEvent_but;
    private TextView categoryName;
    private EditText editTitle, editContent, editPhone;
    private ImageView imageEvent;
    private LinearLayout addImageIcon;

    /**
     * category_id starts as "-1", which validation treats as no category chosen; picking a
     * category replaces it with that item's id as text.
     */
    private String title, category_id = "-1", content, phone, image;

    /**
     * Set as soon as a category load is started, whatever its outcome, so onResume does not start
     * a second one.
     */
    private boolean isDataLoaded ;
    private Pref_manager manager;
    private OpenMain openMain;
    private Mspinner mspinner;
    private List<String> list;
    private Api api_add_news;
    /**
     * Tracks whether receiver is currently registered, so onPause and the receiver callback do not
     * both unregister it.
     */
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    private LoginDialog loginDialog;
    /**
     * Endpoint name passed to Api for the submission request.
     */
    private final String url_add_news = "add_news";

    public AddNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_news, container, false);
        // bind must run first: init writes the saved phone into editPhone and calls handelView on
        // the bound panels, and onClick attaches listeners to bound views.
        bind(view);
        init();
        onClick();
        setAnimation();

        return view;
    }
    private void setAnimation() {
        Common.ScaleAnimation(getActivity(), addEvent_but);
    }

    private void bind(View view) {
        layout =view.findViewById(R.id.layout);
        noInternet =view.findViewById(R.id.noInternet);
        error =view.findViewById(R.id.error);
        progressbar =view.findViewById(R.id.progress_bar);

        addIamgeLayout = view.findViewById(R.id.addImage_layout);
        addImageIcon = view.findViewById(R.id.addImageIcon);
        imageEvent = view.findViewById(R.id.image_event);
        editTitle = view.findViewById(R.id.news_title);
        editContent = view.findViewById(R.id.news_content);
        editPhone = view.findViewById(R.id.news_numberPhone);
        categoryName = view.findViewById(R.id.categoryName);
        addEvent_but = view.findViewById(R.id.addEvent_but);
    }


    /**
     * Builds the picker, the Api helper and the preference manager, and pre-fills the phone for a
     * logged-in user. Online, it shows progress and starts the load; offline, it shows the
     * no-internet panel and leaves isDataLoaded false so onResume will wait for connectivity.
     */
    private void init() {
        mspinner = new Mspinner(getActivity(), "إختر القسم ");
        api_add_news = new Api(getActivity() , url_add_news ,url_add_news ,false );
        manager = new Pref_manager(getActivity());
        if(manager.isLogin())
            editPhone.setText(manager.getPhone());

        loginDialog = new LoginDialog(getActivity() , getString(R.string.login_notify));

        if(Common.isOnline(getActivity())){
            handelView(false , true,false,false);
            loadDate();
            isDataLoaded =true;
        }
        else{
            handelView(false , false,true,false);
            isDataLoaded= false;
        }

    }

    /**
     * Opens the system picker over external images; the chosen item comes back through
     * onActivityResult with REQUEST_IMAGE.
     */
    private void getImage() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(i, REQUEST_IMAGE);
    }

    /**
     * Each flag sets its panel to VISIBLE when true and GONE when false.
     */
    private void handelView(boolean isLayout, boolean isProgress, boolean isNoInternet, boolean isErorr){
        if(isLayout)
            layout.setVisibility(View.VISIBLE);
        else
            layout.setVisibility(View.GONE);

        if(isProgress)
            progressbar.setVisibility(View.VISIBLE);
        else
            progressbar.setVisibility(View.GONE);

        if(isNoInternet)
            noInternet.setVisibility(View.VISIBLE);
        else
            noInternet.setVisibility(View.GONE);
        if(isErorr)
            error.setVisibility(View.VISIBLE);
        else
            error.setVisibility(View.GONE);
    }

    /**
     * The title list is built in the same order as data, so a clicked position indexes both. For
     * example, tapping position 2 shows the third title and stores the third item's id, say 7, as
     * "7" in category_id.
     */
    private void initSpinner(final List<PublicNewsModel.News> data){
        list = new ArrayList<>();
         for(int k=0 ; k< data.size() ; k++)
                 list.add(data.get(k).getTitle());

         mspinner.setList(getActivity(),list);

         mspinner.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 categoryName.setText(list.get(position));
                 mspinner.closeDialog();
                 isSelectCategory = true;
                 category_id = data.get(position).getId()+"";
             }
         });

    }

    /**
     * Reinitialises AndroidNetworking with a client whose connect, read and write timeouts are
     * each 120 seconds, then GETs the news endpoint and parses the JSON into PublicNewsModel with
     * Gson.
     */
    private void loadDate() {
        AndroidNetworking.initialize(getActivity() , new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build());
        AndroidNetworking.get(Api.baseUrl("https://app.example/public/api/user/") + "news").setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<PublicNewsModel>(){}.getType();
                PublicNewsModel model = gson.fromJson(response.toString(), type);

                // Success with a non-empty list fills the picker and shows the form; a success
                // flag other than 1 or an empty list shows the error panel, since there is nothing
                // to choose.
                if(response != null && model.getSuccess() == 1){
                    if(model.getNews() != null && model.getNews().size()>0){
                        initSpinner(model.getNews());
                        handelView(true , false ,false,false);
                    }
                    else
                        handelView(false , false ,false,true);
                }else
                    handelView(false , false ,false,true);
            }

            @Override
            public void onError(ANError anError) {
                // A network or HTTP failure also shows the error panel; isDataLoaded stays true,
                // so onResume will not retry.
                handelView(false , false ,false,true);
            }
        });
    }

    private void onClick() {
        categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the category label opens the picker dialog filled by initSpinner.
                mspinner.showDialog();
            }
        });

        addEvent_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets the login dialog instead of validation.
                if(manager.isLogin())
                validation();
                else
                    loginDialog.show();
            }
        });

        addIamgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without read-storage permission it asks for it first; onRequestPermissionsResult
                // opens the picker if it is granted.
                if(!Common.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERRMISSION);
                }
                else
                    getImage();
            }
        });
    }

    /**
     * Builds a fresh Api helper with the flag set to true for each submission, sends the fields as
     * form parameters, and handles the reply in the callback.
     */
    private void sendData() {

        api_add_news  = new Api(getActivity() , url_add_news ,url_add_news ,true );
        HashMap<String , String> params = new HashMap<>();

        // These keys are the parameter names the server receives; image holds the Base64 string
        // made in onActivityResult.
        params.put("title" , title);
        params.put("depart_id" , category_id);
        params.put("image" , image);
        params.put("phone" , phone );
        params.put("details" , content);
        params.put("user_id" , manager.getUserId() );

        api_add_news.postRequest(params, new Api.Network() {
            @Override
            public void response(String body, ProgressDialog dialog) {
                try {
                    JSONObject object = new JSONObject(body);

                    // getInt throws JSONException when "success" is absent or not a number, which
                    // the catch below turns into the error toast.
                    if(object.getInt("success") == 1) {
                        Common.toast(getContext() , "تم إضافة الخبر بنجاح ، بإنتظار موافقة إدارة التطبيق علي نشر الخبر");
                        editContent.setText("");
                        editPhone.setText("");
                        editTitle.setText("");
                        // Clearing the preview and both flags means a following submission needs a
                        // new image and category pick.
                        imageEvent.setImageBitmap(null);
                        isSlectImage = false;
                        isSelectCategory = false;
                        openMain.openMainFragment();
                    }else
                        Common.toast(getContext() , "خطأ ، يرجي إعادة المحاولة مره أخري");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.toast(getContext() , "خطأ ، يرجي إعادة المحاولة مره أخري");
                }
                // The dialog handed to the callback is dismissed after both the success and
                // failure branches, including a parse error.
                dialog.dismiss();
            }

            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                Common.toast(getContext() , "خطأ ، يرجي إعادة المحاولة مره أخري");
                dialog.dismiss();
            }
        });
    }
    /**
     * Checks title, category, content, empty phone, phone format and image in that order; the
     * else-if chain reports only the first failure. For example, with a title filled in and no
     * category chosen, the picker opens and a toast appears, and content, phone and image are not
     * checked yet.
     */
    private void validation() {
        phone = editPhone.getText().toString();
        title = editTitle.getText().toString();
        content = editContent.getText().toString();
        String requiredFiled = getString(R.string.requiredField);

        boolean isError = false;
        View focusView = null;

        if (TextUtils.isEmpty(title)) {
            editTitle.setError(Common.changeTypeFont(getActivity(), requiredFiled));
            focusView = editTitle;
            isError = true;
        }else if (categoryName.getText()==null || categoryName.getText().equals("") || category_id.equals("-1")) {
            mspinner.showDialog();
            Common.toast(getActivity(), requiredFiled);
            focusView = categoryName;
            isError = true;
        }
        else if (TextUtils.isEmpty(content)) {
            editContent.setError(Common.changeTypeFont(getActivity(), requiredFiled));
            focusView = editContent;
            isError = true;
        }
       else if (TextUtils.isEmpty(phone)) {
            editPhone.setError(Common.changeTypeFont(getActivity(), requiredFiled));
            focusView = editPhone;
            isError = true;
        }
        else if (!Patterns.PHONE.matcher(phone).matches()) {
            editPhone.setError(Common.changeTypeFont(getActivity(), "رقم الهاتف غير صحيح"));
            focusView = editPhone;
            isError = true;
        }
       else if(!isSlectImage) {
            Common.toast(getActivity(), "يجب إختيار صورة أولا");
            focusView = imageEvent;
            isError = true;
        }

        if (isError){
            // focusView is never null here, because every branch that sets isError also sets
            // focusView.
            focusView.requestFocus();
        } else {
            // Connectivity is checked again before posting; offline, only a toast is shown and the
            // entered fields are kept.
            if (Common.isOnline(getActivity())) {
                sendData();
            } else {
                Common.toast(getActivity() , getString(R.string.no_connection_message));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery request is handled; in every path that yields no bitmap the add-image
        // icon stays visible.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        // Get the Image from data
                        Uri selectedImage = data.getData();
                        // Queries the MediaStore DATA column to get a file path for the picked
                        // image, then decodes that file.
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // Get the cursor
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // Move to first row
                        if (data != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String imgDecodableString = cursor.getString(columnIndex);
                            Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString);
                            imageEvent.setImageBitmap(bitmap);
                            // The add-image icon is hidden only when a bitmap was decoded.
                            addImageIcon.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                            // The image is held as a Base64 string so it can go in the form
                            // parameters with the rest of the fields; a file that cannot be
                            // decoded leaves no image chosen.
                            if (bitmap != null) image = Common.convertImageToBase64(bitmap);
                            isSlectImage = bitmap != null;
                        } else {
                            addImageIcon.setVisibility(View.VISIBLE);
                        }
                        cursor.close();
                    } else {
                        addImageIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    addImageIcon.setVisibility(View.VISIBLE);
                }
            } else {
                addImageIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OpenMain, or this cast throws ClassCastException.
        openMain = (OpenMain)context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code opens the picker; an empty grantResults counts as a
        // denial and shows a toast.
        if (requestCode == REQUEST_PERRMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImage();
        } else {
            Common.toast(getActivity() , "يجب إعطاء السماحية لأخد الصورة من الأستوديو");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment was offline when first shown, it shows the no-internet panel and
        // registers a receiver for connectivity broadcasts; on connection the receiver starts the
        // load and unregisters itself.
        if(!Common.isOnline(getActivity()) && !isDataLoaded) {
            handelView(false , false,true,false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false , true,false,false);
                    loadDate();
                    isDataLoaded = true;
                    // The flag is cleared before unregistering so onPause does not unregister the
                    // same receiver a second time.
                    isOpenReceiver = false;
                    getActivity().unregisterReceiver(receiver);
                }
            });
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(receiver, filter);
            isOpenReceiver = true;
        }

        // If the network is available but nothing has been loaded yet, the load starts directly.
        if (Common.isOnline(getActivity())  && !isDataLoaded) {
            handelView(false , true,false,false);
            loadDate();
            isDataLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the picker dialog and unregisters a pending receiver; onResume registers a new
        // one if the data is still not loaded.
        mspinner.closeDialog();
        if (isOpenReceiver) {
            getActivity().unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }
}
