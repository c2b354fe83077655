package com.draderio.activity;

import android.content.Intent;
import android.widget.EditText;

import com.draderio.StandIn;
import com.draderio.activity.hedao.HeDaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3: signing in through the three log-in screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    private static Intent signIn(Class<? extends BaseActivity> screen, String name, String password) {
        BaseActivity a = Robolectric.buildActivity(screen).setup().get();
        ((EditText) a.findViewById(R.id.edit_username)).setText(name);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void contractedUserReachesHomeAsRoleOne() {
        Intent next = signIn(LoginActivity.class, "13900000001", "123456");
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("userRole", 0));
    }

    @Test
    public void riverChiefReachesTheRiverScreens() {
        Intent next = signIn(LoginActivity.class, "13900000040", "123456");
        assertEquals(HeDaoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        signIn(LoginActivity.class, "13900000001", "nope");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
