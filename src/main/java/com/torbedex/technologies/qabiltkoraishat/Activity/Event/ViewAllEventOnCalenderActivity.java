/*
 * Shows festival events from the "all_events" endpoint on a month calendar, marking each event's
 * date, and opens AllEventsActivity with the events of a tapped day. The response is parsed with
 * Gson into model, whose dates are added to the calendar; onDayClick later reads the same model to
 * collect that day's events. handelView switches between the content, progress bar, no-internet
 * and error views. When the screen resumes offline before any load, an InternetReceiver starts the
 * request once the network returns and then unregisters itself. isDataLoaded keeps onResume from
 * requesting again.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Model.AllEventsModel;
import com.torbedex.technologies.qabiltkoraishat.Model.EventsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ViewAllEventOnCalenderActivity extends AppCompatActivity {
    private Api api;
    /**
     * Replaced by every successful parse and read by onDayClick. It is null until the first
     * response, but calendar marks appear only after it is set.
     */
    private EventsModel model;
    private SimpleDateFormat dateFormatForDisplaying;
    private SimpleDateFormat dateFormatForMonth;

    private View noInternet;
    private View error;
    private View layout;
    private View progressbar;

    private CompactCalendarView calendarView;
    private TextView month;

    private final String url = "all_events";
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    /**
     * Set when a request is started; onResume skips loading once it is true.
     */
    private boolean isDataLoaded;

    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);

        calendarView = findViewById(R.id.compactcalendar_view);
        month = findViewById(R.id.month);

    }

    private void init() {
        dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy", Locale.getDefault());
        // Formats the month header as full month name, a dash and the year, in the device locale.
        dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
        if (Common.isOnline(this)) {
            handelView(false, true, false, false);
            loadData();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }
    }

    private void initCalender() {
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Only days marked by addEvent have calendar events, so this branch runs only
                // after a successful load has set model.
                List<com.github.sundeepk.compactcalendarview.domain.Event> events = calendarView.getEvents(dateClicked);
                if (events.size() > 0) {
                    Log.e("size", "" + events.size());
                    // collect the loaded events that fall on the clicked day
                    ArrayList<AllEventsModel.Datum> list = new ArrayList<>();
                    // Both sides are reduced to midnight of the day in the default time zone, so
                    // an event matches when its festival date string names the clicked day. An
                    // unparseable string yields 0.
                    for (int x = 0; x < model.getEvents().size(); x++) {
                        if (parseDate(model.getEvents().get(x).getFestivalDate()) == parseDate(dateClicked)) {
                            EventsModel.Event event = model.getEvents().get(x);
                            AllEventsModel.Datum item = new AllEventsModel.Datum();
                            item.setTitle(event.getTitle());
                            item.setDescription(event.getDescription());
                            item.setFestivalDate(event.getFestivalDate());
                            item.setId(event.getId());
                            item.setImage(event.getImage());
                            list.add(item);
                        }
                    }

                    // AllEventsActivity receives the day's events as Datum copies under the extra
                    // data, not as the EventsModel objects.
                    Intent intent = new Intent(ViewAllEventOnCalenderActivity.this, AllEventsActivity.class);
                    intent.putParcelableArrayListExtra("data", list);
                    startActivity(intent);
                    overridePendingTransition(R.anim.start_activity, R.anim.end_activity);
                } else {
                    Common.toast(ViewAllEventOnCalenderActivity.this, "لا توجد مناسبات في هذا اليوم");
                }
            }


            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Keeps the header in step when the user swipes months; onResume sets it for the
                // initial month.
                month.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        api.getRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                // Gson returns null for an empty body, which the check below treats as an error.
                model = new Gson().fromJson(response, new TypeToken<EventsModel>() {
                }.getType());
                // A success response with an empty event list shows the calendar with no marks.
                if (model != null && model.getSuccess() == 1 && model.getEvents() != null) {
                    if (model.getEvents().size() > 0) {
                        for (int x = 0; x < model.getEvents().size(); x++) {
                            // Each event adds one mark, so several events on one day add several
                            // marks, and onDayClick then copies each of them.
                            addEvent(model.getEvents().get(x).getFestivalDate());
                        }

                    }
                    handelView(true, false, false, false);
                } else {
                    handelView(false, false, false, true);
                }
            }
        });
    }

    private void addEvent(String date) {
        // Parses year-month-day with any month width. A date that fails to parse is logged and
        // gets no mark.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        try {
            Date d = sdf.parse(date);
            com.github.sundeepk.compactcalendarview.domain.Event event = new com.github.sundeepk.compactcalendarview.domain.Event(getResources().getColor(R.color.light), d.getTime());
            calendarView.addEvent(event, true);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each flag controls one view: l the content layout, p the progress bar, n the no-internet
     * view and e the error view. Every call sets all four, so (false, true, false, false) shows
     * only the progress bar.
     */
    private void handelView(boolean l, boolean p, boolean n, boolean e) {
        if (l) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        if (p) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        if (n) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
        }
        if (e) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }
    }


    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.closeActivity(ViewAllEventOnCalenderActivity.this);
                onBackPressed();
            }
        });
    }

    private long parseDate(String date) {
        // Returns the epoch milliseconds of midnight of that date in the default time zone, or 0
        // if the string cannot be parsed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // drops the time of day so the result matches parseDate(String)
    private long parseDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd");
        try {
            Date d = format.parse(format.format(date));
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_event_on_calender);
        api = new Api(this, url, url, false);
        bind();
        init();
        initCalender();
        onClick();

    }


    @Override
    public void onPause() {
        super.onPause();
        // A receiver that has already fired has cleared this flag, so only a still-registered one
        // is unregistered here.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the calendar's current month so the header is correct before any scroll.
        month.setText(dateFormatForMonth.format(calendarView.getFirstDayOfCurrentMonth()));
        // There are three cases. Offline before any load shows the no-internet view and waits for
        // the receiver. Online before any load starts the request. Once a load has started,
        // nothing is redone.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // Replaces the no-internet view with the progress bar before requesting.
                    handelView(false, true, false, false);
                    loadData();

                    isDataLoaded = true;
                    // Cleared before unregistering, so onPause does not unregister the same
                    // receiver again.
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true,false, false);
            loadData();
            isDataLoaded = true;
        }
    }
}
