/*
 * Lets the user subscribe by entering a four-word name, picking a city from a server-loaded list
 * and giving a phone number, then posts these with the stored user id. onCreateView builds the
 * city request and wires the views, then init prefills the form from preferences and starts the
 * city load when online. The loaded cities fill an Mspinner whose item clicks set city_id and the
 * city label, which validation later reads before send posts the form. When there is no
 * connection, onResume registers an InternetReceiver that loads the cities on the first
 * connection, and onPause unregisters it if still registered.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.torbedex.technologies.qabiltkoraishat.Fragment.LoginDialog;
import com.torbedex.technologies.qabiltkoraishat.Model.CityModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Mspinner;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends Fragment {

    private View layout, noInternet, error, progressbar;
    private LoginDialog loginDialog;
    private OpenMain openMain;
    private CardView send_but;
    private EditText editName, editPhone;
    /**
     * name and phone are captured by validation and city_id by the picker's click handler; send
     * reads all three, so it must only run after validation passes.
     */
    private String name, phone, city_id;
    private static Dialog dialog;
    private TextView cityView;

    private Mspinner mspinner;
    private List<String> list;
    private Pref_manager manager;
    private final String city_url = "cities";
    private Api api_city;
    /**
     * isDataLoaded is set as soon as a city request starts, so onResume does not start another;
     * isOpenReceiver records whether the receiver is registered, so it is unregistered at most
     * once.
     */
    private boolean isDataLoaded, isOpenReceiver;
    private InternetReceiver receiver;

    private void bind(View view) {
        layout = view.findViewById(R.id.layout);
        noInternet = view.findViewById(R.id.noInternet);
        error = view.findViewById(R.id.error);
        progressbar = view.findViewById(R.id.progress_bar);
        editName = view.findViewById(R.id.user_name);
        editPhone = view.findViewById(R.id.phone);
        send_but = view.findViewById(R.id.sendBut);
        cityView = view.findViewById(R.id.cityName);

    }

    /**
     * Each flag shows (VISIBLE) or hides (GONE) one of four panels; every call in this class turns
     * exactly one panel on, e.g. (false, false, false, true) leaves only the error panel.
     */
    private void handelView(boolean layout_s, boolean prog_s, boolean no_s, boolean err_s) {
        if (layout_s) layout.setVisibility(View.VISIBLE);
        else layout.setVisibility(View.GONE);

        if (prog_s) progressbar.setVisibility(View.VISIBLE);
        else progressbar.setVisibility(View.GONE);

        if (no_s) noInternet.setVisibility(View.VISIBLE);
        else noInternet.setVisibility(View.GONE);

        if (err_s) error.setVisibility(View.VISIBLE);
        else error.setVisibility(View.GONE);


    }

    /**
     * Needs bind to have run, since it writes into the edit fields and toggles the panels.
     */
    private void init() {
        String title = "إختر المدينة";
        mspinner = new Mspinner(getActivity(), title);
        manager = new Pref_manager(getContext());
        // Logged-in users get their stored name and phone prefilled; they can still edit them
        // before sending.
        if (manager.isLogin()) {
            editName.setText(manager.getUserName());
            editPhone.setText(manager.getPhone());
        }
        loginDialog = new LoginDialog(getContext(), "من فضلك قم بتسجيل الدخول أولا");
        if (Common.isOnline(getActivity())) {
            handelView(true, false, false, false);
            loadCitys();
            // Marked loaded when the request starts, not when it succeeds, so a failed load is not
            // retried by onResume.
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }

    }


    /**
     * Builds a name list parallel to cities, so a clicked position i picks both the label
     * list.get(i) and the id cities.get(i).
     */
    private void initSpinner(final List<CityModel.City> cities) {
        list = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            list.add(cities.get(i).getName());
        }

        mspinner.setList(getActivity(), list);
        mspinner.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The numeric id becomes a string by concatenation with an empty string, since the
                // request params are String to String.
                city_id = cities.get(i).getId() + "";
                cityView.setText(list.get(i));
                mspinner.closeDialog();
            }
        });
    }

    /**
     * Sends a GET with no parameters through api_city, which onCreateView must have built first.
     */
    private void loadCitys() {
        api_city.getRequest(new HashMap<String, String>(), new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                CityModel citys = new Gson().fromJson(response, new TypeToken<CityModel>() {
                }.getType());
                // The response counts only if it parses, has success equal to 1 and a non-null
                // city list; an empty list shows the error panel just like a failed request.
                if (citys != null && citys.getSuccess() == 1 && citys.getCities() != null) {
                    if (citys.getCities().size() > 0) {
                        initSpinner(citys.getCities());
                        handelView(true, false, false, false);

                    } else handelView(false, false, false, true);

                } else {
                    handelView(false, false, false, true);

                }
            }
        });
    }

    private void onClick() {
        send_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();

            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mspinner.showDialog();
            }
        });
    }

    /**
     * Posts the form with a progress dialog handed to the callbacks; each callback dismisses it.
     */
    private void send() {
        Api api_send = new Api(getContext(), "subscribe", "subscribe", true);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // The chosen city id is sent under the key "country".
        params.put("country", city_id);
        params.put("phone", phone);
        params.put("user_id", manager.getUserId());
        api_send.postRequest(params, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                Common.toast(getContext(), "خطأ");
                progressDialog.dismiss();
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int su = jsonObject.getInt("success");
                    if (su == 1) {
                        Common.toast(getContext(), "تم الإشتراك بنجاح");
                        // On success the host activity, reached through the OpenMain reference set
                        // in onAttach, switches to the main fragment.
                        openMain.openMainFragment();
                    } else {
                        Common.toast(getContext(), "خطأ ، من فضلك حاول مره أخري لاحقا");

                    }
                } catch (JSONException e) {
                    Common.toast(getContext(), "خطأ ، من فضلك حاول مره أخري لاحقا");
                }
                // Runs after both the success and the failure toasts, including when the JSON
                // cannot be parsed.
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field is flagged at a
     * time.
     */
    private void validation() {
        name = editName.getText().toString().trim();
        phone = editPhone.getText().toString();
        boolean cancel = false;
        TextView focus = null;
        String field = getString(R.string.requiredField);

        if (TextUtils.isEmpty(name)) {
            focus = editName;
            cancel = true;
            editName.setError(Common.changeTypeFont(getActivity(), field));
        } else if (name.split(" +").length < 4) {
            focus = editName;
            cancel = true;
            editName.setError(Common.changeTypeFont(getActivity(), "من فضلك أدخل الإسم الرباعي "));
        } else if (cityView.getText() == null || cityView.getText().equals("")) {
            cancel = true;
            focus = cityView;
            mspinner.showDialog();
        } else if (TextUtils.isEmpty(phone)) {
            focus = editPhone;
            cancel = true;
            editPhone.setError(Common.changeTypeFont(getActivity(), field));
        } else if (!Patterns.PHONE.matcher(phone).matches()) {
            focus = editPhone;
            cancel = true;
            editPhone.setError(Common.changeTypeFont(getActivity(), "رقم هاتف غير صحيح"));

        }

        // Every failing branch sets focus together with cancel, so focus is non-null here.
        if (cancel) focus.requestFocus();
        else {
            if (Common.isOnline(getActivity())) {
                send();
            } else Common.toast(getActivity(), getString(R.string.no_connection_message));
        }
    }

    public SubscriptionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OpenMain; otherwise this cast throws ClassCastException
        // when the fragment is attached.
        openMain = (OpenMain) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        // Must be created before init, because init calls loadCitys, which uses api_city.
        api_city = new Api(getContext(), city_url, city_url, false);
        bind(view);
        init();
        onClick();
        Common.ScaleAnimation(getActivity(), send_but);

        return view;
    }

    /**
     * Closes the picker and any open dialog so they do not outlive the paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        mspinner.closeDialog();
        if (dialog != null) dialog.dismiss();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the flag check.
        if (isOpenReceiver) {
            getActivity().unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only acts when no city request has started yet: offline it waits for a connection,
        // online it loads right away.
        if (!Common.isOnline(getActivity()) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false);
                    loadCitys();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    // The receiver removes itself after the first connection, so the cities are
                    // requested only once.
                    getActivity().unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;

        } else if (Common.isOnline(getActivity()) && !isDataLoaded) {
            handelView(false, true, false, false);
            loadCitys();
            isDataLoaded = true;
        }
    }
}
