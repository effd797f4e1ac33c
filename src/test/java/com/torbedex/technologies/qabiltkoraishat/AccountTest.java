/*
 * Runs the login, register and forgotten-password screens in Robolectric against the local
 * backend, reading outcomes from preferences, field errors, toasts, snackbars and started intents.
 * fill types id/text pairs and clicks a button without running the looper, so only checks the
 * screen makes on its own show up at once. submit then pumps the main looper until the server's
 * answer produces a screen, toast or snackbar, and returns the started intent or null.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedex.technologies.qabiltkoraishat.Activity.Login.*;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Backend.start launches the backend once per JVM and each time resets backend.url, which
     * other tests may have pointed elsewhere.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Types into the fields (id, text, id, text, ...) and clicks the button. */
    static void fill(Activity a, int button, Object... fields) {
        // Fields come in pairs, so an odd count would throw on fields[i + 1]; with no fields only
        // the click happens, as the empty-form checks use.
        for (int i = 0; i < fields.length; i += 2) ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        a.findViewById(button).performClick();
    }

    /** Like fill, then waits for the server's answer: the next screen, a toast or a snackbar. */
    static Intent submit(Activity a, int button, Object... fields) throws Exception {
        // Cleared first, so a toast from an earlier submit on the same screen does not end the
        // wait at once.
        ShadowToast.reset();
        fill(a, button, fields);
        // Any of the three outcomes ends the wait; if none appears within 10 s, an AssertionError
        // is thrown.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                || a.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        // Consumes and returns the next started intent, or null when the server answered with only
        // a toast or snackbar.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The simple class name of the screen the intent starts. */
    static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Example: a class name ending in Login.LoginActivity gives LoginActivity.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // Prefers the field's error, so a validation message is read in place of the typed text.
        return view.getError() != null ? view.getError().toString() : view.getText().toString();
    }

    static Intent login(String email, String password) throws Exception {
        return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_but,
                R.id.editEmail_login, email, R.id.editPassword_login, password);
    }

    static Intent register(String name, String email, String password) throws Exception {
        return submit(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.register_but,
                R.id.editname, name, R.id.editEmail_register, email, R.id.editPassword_register, password);
    }

    @Test
    public void loginStoresUserAndOpensMainScreen() throws Exception {
        // The seeded demo account logs in; its stored id, name and email are then read back from
        // preferences.
        assertEquals("MainScreen", screen(login("demo@example.com", "123456")));
        Pref_manager manager = new Pref_manager(RuntimeEnvironment.getApplication());
        assertTrue(manager.isLogin());
        assertEquals("1", manager.getUserId());
        assertEquals("محمد القرشي", manager.getUserName());
        assertEquals("demo@example.com", manager.getEmail());
    }

    @Test
    public void loginChecksEmailAndPasswordAndShowsPassword() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no fields typed, the click alone must flag the empty email as required.
        fill(a, R.id.login_but);
        assertEquals("هذا الحقل مطلوب", text(a, R.id.editEmail_login));
        // fill does not pump the looper, so this error comes from the screen's own check of an
        // address with no dot in its domain, before any request.
        fill(a, R.id.login_but, R.id.editEmail_login, "demo@example", R.id.editPassword_login, "123456");
        assertEquals("البريد الإلكتروني غير صحيح", text(a, R.id.editEmail_login));
        // A wrong password gives a toast and no new screen, so submit returns null.
        assertNull(submit(a, R.id.login_but, R.id.editEmail_login, "demo@example.com", R.id.editPassword_login, "654321"));
        assertEquals("البريد الإلكتروني أو كلمة المرور خطأ", ShadowToast.getTextOfLatestToast());
        EditText password = a.findViewById(R.id.editPassword_login);
        // Each click toggles the password field between visible and hidden input types; two clicks
        // restore the hidden form.
        fill(a, R.id.showPassword_login);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        fill(a, R.id.showPassword_login);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void registerStoresUserAndLogsIn() throws Exception {
        // Registering logs the new user in directly, with no separate login step.
        assertEquals("MainScreen", screen(register("سالم", "salem@example.com", "abcdef")));
        Pref_manager manager = new Pref_manager(RuntimeEnvironment.getApplication());
        assertTrue(manager.isLogin());
        assertEquals("سالم", manager.getUserName());
        String id = manager.getUserId();
        // Logging in again with the new credentials must give back the same stored id, showing
        // that the backend kept the account.
        assertEquals("MainScreen", screen(login("salem@example.com", "abcdef")));
        assertEquals(id, manager.getUserId());
    }

    @Test
    public void registerRefusesShortPasswordAndTakenEmail() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A five-character password fails locally, while six characters in the next step pass.
        fill(a, R.id.register_but, R.id.editname, "x", R.id.editEmail_register, "demo@example.com", R.id.editPassword_register, "12345");
        assertEquals("كلمة المرور قصيرة جدا", text(a, R.id.editPassword_register));
        // Only the password is retyped, so name and email stay. The email belongs to the seeded
        // account, so the refusal arrives as a snackbar with a login action and no screen starts.
        assertNull(submit(a, R.id.register_but, R.id.editPassword_register, "123456"));
        assertEquals("تسجيل دخول", text(a, com.google.android.material.R.id.snackbar_action));
        // Clicking that snackbar action opens the login screen.
        fill(a, com.google.android.material.R.id.snackbar_action);
        assertEquals("LoginActivity", screen(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        // A fresh account is used, so changing its password leaves the seeded account that other
        // tests log in with untouched, since the backend keeps one store for the whole run.
        register("نورة", "noura@example.com", "first1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link starts the email screen without a request, so its intent is
        // read directly.
        fill(login, R.id.forgetPassword);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("SendEmailActivity", screen(intent));
        SendEmailActivity send = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
        // An unknown address gives a toast and no next screen.
        assertNull(submit(send, R.id.send_but, R.id.editEmail, "nobody@example.com"));
        assertEquals("البريد الإلكتروني غير مسجل", ShadowToast.getTextOfLatestToast());
        // A known address leads straight to the change screen; that same intent then starts it,
        // keeping whatever extras it carries.
        Intent change = submit(send, R.id.send_but, R.id.editEmail, "noura@example.com");
        assertEquals("ChangePasswordActivity", screen(change));
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // Mismatched passwords are caught locally on the confirmation field.
        fill(c, R.id.change_password_but, R.id.editPassowrd, "second2", R.id.editConfirmPassword, "second3");
        assertEquals("كلمتا المرور غير متطابقتين", text(c, R.id.editConfirmPassword));
        // Matching passwords are sent and success returns to login; logging in with the new
        // password then proves the change was stored.
        assertEquals("LoginActivity", screen(submit(c, R.id.change_password_but, R.id.editConfirmPassword, "second2")));
        assertEquals("MainScreen", screen(login("noura@example.com", "second2")));
    }
}
