/*
 * Checks the three log-in screens by typing into them and reading which screen each one starts,
 * with which userRole extra, or which toast refuses the attempt. signIn drives one attempt: it
 * builds the screen, fills both fields, taps log-in and waits for either a started activity or a
 * new toast. Later tests reopen LoginActivity to check the account drop-down built from earlier
 * successful sign-ins. The last test checks the Volley retry policy of NormalPostRequest directly,
 * without sending it.
 */
package com.draderio.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.TimeoutError;
import com.draderio.StandIn;
import com.draderio.activity.hedao.HeDaoActivity;
import com.draderio.net.API;
import com.draderio.net.NormalPostRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Signing in through the three log-in screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void standIn() {
        // Started before each test, so every sign-in has a service to answer it.
        StandIn.start();
    }

    /** Types name and password into a log-in screen, taps log-in and returns the screen started. */
    static Intent signIn(Class<? extends BaseActivity> screen, String name, String password) {
        BaseActivity a = Robolectric.buildActivity(screen).setup().get();
        ((EditText) a.findViewById(R.id.edit_username)).setText(name);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        // The count is taken before the tap, so the wait below reacts only to a toast from this
        // attempt and not to one left by an earlier call.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so it can still be taken and
        // returned below.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // Returns null when the attempt was refused and only a toast appeared.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void contractedUserReachesHomeAsRoleOneAndIsRemembered() {
        Intent next = signIn(LoginActivity.class, "13900000001", "123456");
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("userRole", 0));

        // A fresh LoginActivity shows the remembered account in the popup's list after one
        // successful sign-in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.username).performClick();
        ListAdapter offered = ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.op)).getAdapter();
        assertEquals(1, offered.getCount());
        assertEquals("13900000001", offered.getItem(0));
    }

    @Test
    public void theDropDownOffersTheLastThreeAccountsNewestFirst() {
        // Four successful sign-ins in a row; the list keeps only the three most recent, the newest
        // first.
        for (String name : new String[]{"13900000001", "13900000002", "13900000003", "13900000020"}) {
            signIn(LoginActivity.class, name, "123456");
        }
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.username).performClick();
        ListView offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.op);
        assertEquals(3, offered.getAdapter().getCount());
        assertEquals("13900000020", offered.getAdapter().getItem(0));
        // Choosing an entry fills in both the name and the saved password.
        shadowOf(offered).performItemClick(0);
        assertEquals("13900000020", ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void riverChiefReachesTheRiverScreens() {
        Intent next = signIn(LoginActivity.class, "13900000040", "123456");
        assertEquals(HeDaoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        // Each refusal is expected to start nothing and show its own toast, checked in the order
        // empty name, empty password, wrong password.
        assertNull(signIn(LoginActivity.class, "", "123456"));
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(LoginActivity.class, "13900000001", ""));
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(LoginActivity.class, "13900000001", "nope"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredUserAndPartnerReachHomeWithTheirRoles() {
        // ZNHLoginActivity1 leads to role 2 and ZNHLoginActivity to role 3; both land on
        // FrameActivity.
        Intent registered = signIn(ZNHLoginActivity1.class, "13900000002", "123456");
        assertEquals(FrameActivity.class.getName(), registered.getComponent().getClassName());
        assertEquals(2, registered.getIntExtra("userRole", 0));
        Intent partner = signIn(ZNHLoginActivity.class, "13900000020", "123456");
        assertEquals(FrameActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals(3, partner.getIntExtra("userRole", 0));
    }

    /** Volley asks a request for its retry policy at each time-out: a log-in is sent twice at most. */
    @Test
    public void aTimedOutLogInIsRetriedOnceOnly() throws Exception {
        NormalPostRequest login = new NormalPostRequest(API.BASE_URI + API.LOGIN.toString(),
                new java.util.HashMap<>(), response -> { }, error -> { });
        // The first retry uses the single allowed retry and returns normally; Volley's retry
        // policy throws the error it was given once no attempt remains, so the second call throws
        // TimeoutError.
        login.getRetryPolicy().retry(new TimeoutError());
        assertThrows(TimeoutError.class, () -> login.getRetryPolicy().retry(new TimeoutError()));
    }
}
