/*
 * Robolectric tests of the account screens: registration with a texted code, changing a password
 * through the entry screen's popup, the forgotten-password confirmation and dialer, sharing, and
 * logging out. Each test builds real activities, types into their EditText fields and clicks their
 * views. Requests go to StandIn's web service, which is started before every test. tapAndAwait
 * polls the main looper until the screen has either queued a next activity or shown a new toast.
 * Sign-in checks reuse SignInTest.signIn and compare the intent it returns, or null.
 */
package com.draderio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.draderio.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, change password and forgotten password, share, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test. start() creates the web service only on its first call, but it sets
     * the proxy host and port on every call, so each test begins pointed at that service.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * Replaces the whole text of the EditText with this id; a view of another type fails the cast.
     */
    private static void type(BaseActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view whose answer comes from the web service, then waits until that answer is
     * visible: either a started activity or one more toast than before the click.
     */
    private static void tapAndAwait(BaseActivity a, int id) {
        // The count is taken before the click so that a toast from an earlier step cannot end the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() {
        Activity_join join = Robolectric.buildActivity(Activity_join.class).setup().get();
        // A seven-digit number is rejected; the next step retries with eleven digits.
        type(join, R.id.edit_phone, "1390000");
        tapAndAwait(join, R.id.btn_getcode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(join, R.id.edit_phone, "13712345678");
        tapAndAwait(join, R.id.btn_getcode);
        assertEquals("短信已发送至您的手机，请注意查收", ShadowToast.getTextOfLatestToast());
        type(join, R.id.edit_pwd, "secret1");
        type(join, R.id.edit_reg, "wrong");
        tapAndAwait(join, R.id.btn_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The code is read back from the service's sms map under the same number that was typed,
        // so the test does not depend on how codes are made. The earlier "wrong" code must fail
        // and this one must pass.
        type(join, R.id.edit_reg, StandIn.ws.sms.get("13712345678"));
        tapAndAwait(join, R.id.btn_next);
        assertEquals(ZNHActivity2.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // Signing in with the password chosen at registration must reach FrameActivity, which
        // shows the account was stored.
        Intent home = SignInTest.signIn(ZNHLoginActivity1.class, "13712345678", "secret1");
        assertEquals(FrameActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Reaches ChangPwdActivity the way a user does. btn_about_pwd opens a PopupWindow, its
     * My_album item starts the next activity, and that intent is used to build the password
     * screen.
     */
    private static ChangPwdActivity passwordScreenFromTheEntryPopup() {
        UserInterfaceActivity entry = Robolectric.buildActivity(UserInterfaceActivity.class).setup().get();
        entry.findViewById(R.id.btn_about_pwd).performClick();
        // Robolectric keeps the latest popup on the application's shadow, so it is read right
        // after the click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.My_album).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        return Robolectric.buildActivity(ChangPwdActivity.class, next).setup().get();
    }

    @Test
    public void changePasswordThroughTheEntryPopup() {
        ChangPwdActivity change = passwordScreenFromTheEntryPopup();
        type(change, R.id.edit_my_name, "13900000003");
        type(change, R.id.edit_old_pwd, "000000");
        type(change, R.id.edit_new_pwd, "654321");
        type(change, R.id.edit_confirm_new_pwd, "654321");
        tapAndAwait(change, R.id.commit_btn);
        // A wrong old password is refused and the screen stays open; only the right one finishes
        // it.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        type(change, R.id.edit_old_pwd, "123456");
        tapAndAwait(change, R.id.commit_btn);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        // After the change the old password signs in to nothing (null) and the new one reaches
        // FrameActivity.
        assertNull(SignInTest.signIn(LoginActivity.class, "13900000003", "123456"));
        assertEquals(FrameActivity.class.getName(),
                SignInTest.signIn(LoginActivity.class, "13900000003", "654321").getComponent().getClassName());
    }

    @Test
    public void passwordFormRulesAndTheRegisterLink() {
        ChangPwdActivity change = passwordScreenFromTheEntryPopup();
        type(change, R.id.edit_my_name, "12345");
        // There is no wait after this click: the toast is checked at once, so the screen itself
        // rejects the number. The same holds for the two new passwords that differ.
        change.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edit_my_name, "13900000003");
        type(change, R.id.edit_old_pwd, "123456");
        type(change, R.id.edit_new_pwd, "111111");
        type(change, R.id.edit_confirm_new_pwd, "222222");
        change.findViewById(R.id.commit_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // The register link opens Activity_join.
        change.findViewById(R.id.tv_join).performClick();
        assertEquals(Activity_join.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordConfirmsThenOpensTheDialer() {
        UserInterfaceActivity entry = Robolectric.buildActivity(UserInterfaceActivity.class).setup().get();
        entry.findViewById(R.id.btn_about_pwd).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera).performClick();
        // The popup's camera item starts nothing at first; it only shows a confirmation dialog.
        assertNull(shadowOf(entry).peekNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click reaches its listener through a handler message, so the main
        // looper must run before the dial intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void shareHandsTheTextToTheSendChooser() {
        UserInterfaceActivity entry = Robolectric.buildActivity(UserInterfaceActivity.class).setup().get();
        entry.findViewById(R.id.btn_right).performClick();
        Intent chooser = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT; its text must carry the share
        // address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://shfs.example/"));
    }

    @Test
    public void logOutReachesTheOpenScreens() {
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
        // A ChangPwdActivity opened before home stands for a screen left open behind it. The
        // logout tapped on FrameActivity must also make this screen start LoginActivity.
        ChangPwdActivity open = Robolectric.buildActivity(ChangPwdActivity.class).setup().get();
        FrameActivity home = Robolectric.buildActivity(FrameActivity.class,
                new Intent().putExtra("userRole", 1)).setup().get();
        home.findViewById(R.id.btn_logout).performClick();
        // Waiting is needed: the open screen starts LoginActivity only after time has passed on
        // the main looper, not during the click.
        StandIn.await(() -> shadowOf(open).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        UserInterfaceActivity entry = Robolectric.buildActivity(UserInterfaceActivity.class).setup().get();
        // The entry screen's back button finishes itself and also, some time later, the
        // ChangPwdActivity still open; open::isFinishing is polled for that.
        entry.findViewById(R.id.btn_back).performClick();
        StandIn.await(open::isFinishing);
        assertTrue(entry.isFinishing());
    }
}
