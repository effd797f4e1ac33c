package com.torbedex.technologies.qabiltkoraishat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedex.technologies.qabiltkoraishat.Activity.EntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does (the launcher created, started and resumed) against the
 * backend named by -Dbackend.url, and prints what each screen shows. Not part of the test suite:
 * run it with `mvn test -Dtest=AppRun -Dbackend.url=...` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        if (System.getProperty("backend.url") == null) Backend.start();
        Activity launcher = Robolectric.buildActivity(EntroActivity.class).setup().get();
        print(launcher);
        View next = launcher.findViewById(R.id.next);
        while (next != null && !launcher.isFinishing()) next.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Opens whichever screen the launcher started rather than a fixed class.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, intent).setup().get();
        // The condition is never true. This just runs the main looper for 3 s so network answers
        // can fill the screen.
        Backend.waitFor(() -> false, 3000);
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-empty text is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
