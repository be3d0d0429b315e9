/*
 * Robolectric tests of the account screens that run against the test server reached through the
 * base class. Each test seeds a user with a base-class helper such as signedInParent or
 * parentWithWatch, launches a screen, types into its fields and taps its buttons. It then waits
 * for the next started activity or a toast. server.lastCode exposes the verification code the app
 * just requested, so the register and reset flows type that code back. Refusals are checked
 * through the latest toast text and by no activity having been started.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.ForgetPasswordActivity;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.RegistActivity;
import com.alvonia.watch.timo.ui.activity.SplashActivity;
import com.alvonia.watch.timo.ui.activity.loginregist.UserInfoActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J01–J05: sign-in on start, register, log in, reset a password, first profile. */
public class AccountJobsTest extends StandInTestBase {

    /**
     * The id must name an EditText in the activity's layout; any other view fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void waitForToast(int res) {
        String text = app.getString(res);
        // Polls for up to 15 s until the latest toast equals the resource text.
        waitFor("toast " + text, 15000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Refused at once: a toast and no request, so nothing is started. */
    private void assertRefused(int res) {
        // The toast is checked at once, because these refusals happen before any request. The 300
        // ms settle then gives an asynchronous start the chance to appear before the null check.
        assertEquals(app.getString(res), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void startSplash() {
        // commit writes synchronously, so SplashActivity reads need_guide false and skips the
        // guide pages that AppStartTest covers.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("need_guide", false).commit();
        launch(SplashActivity.class, null);
    }

    private void login(String phone, String password) {
        // The phone goes in through the "usernum" extra, which LoginActivity shows in et_phone, as
        // j04 checks.
        LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("usernum", phone));
        type(login, R.id.et_psw, password);
        click(login, R.id.btn_login);
    }

    /** Code (type 1), register and log in on the register screen; returns the phone. */
    private String registerOnScreen() {
        String phone = newPhone();
        RegistActivity regist = launch(RegistActivity.class, null);
        type(regist, R.id.et_phone, phone);
        click(regist, R.id.btn_get_code);
        // The code is issued asynchronously, so it is read only after the server has recorded one
        // for this phone.
        waitFor("code", 15000, () -> server.lastCode(phone) != null);
        type(regist, R.id.et_verify_code, server.lastCode(phone));
        type(regist, R.id.et_psw, PASSWORD);
        click(regist, R.id.btn_regist);
        return phone;
    }

    @Test
    public void j01StoredTokenWithFamilyGoesToMain() {
        // Seeds an account that has a family with a watch, the case that reaches MainActivity.
        parentWithWatch();
        startSplash();
        waitForStarted(MainActivity.class);
    }

    @Test
    public void j01StoredTokenWithoutFamilyGoesToForceBind() {
        signedInParent();
        startSplash();
        waitForStarted(ForceBindActivity.class);
    }

    @Test
    public void j01RefusedTokenGoesToLogin() throws Exception {
        signedInParent();
        // Clearing the server store makes the cached token unknown to the server, so the splash
        // must fall back to login.
        server.store.reset();
        startSplash();
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void j02RegisterLeadsToFirstProfile() {
        registerOnScreen();
        waitForStarted(UserInfoActivity.class);
    }

    @Test
    public void j03LogIn() {
        parentWithWatch();
        // The phone comes from the login_phone cache entry, which this test relies on the seeding
        // login to have written.
        login(TntUtil.getMinePhone(app), PASSWORD);
        waitForStarted(MainActivity.class);
    }

    @Test
    public void j04ResetPasswordThenOnlyTheNewOneLogsIn() {
        String phone = signedInParent();
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class).putExtra("usernum", phone));
        // The sign-up code is captured first, so the wait below can tell when a fresh reset code
        // has replaced it.
        String signUpCode = server.lastCode(phone);
        click(forget, R.id.btn_get_code);
        waitFor("code", 15000, () -> !signUpCode.equals(server.lastCode(phone)));
        type(forget, R.id.et_verify_code, server.lastCode(phone));
        type(forget, R.id.et_psw, "newpass99");
        click(forget, R.id.btn_reset_password);
        // waitForStarted returns the intent that the reset started; launching from it keeps its
        // extras, including the phone checked next.
        LoginActivity login = launch(LoginActivity.class, waitForStarted(LoginActivity.class));
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        type(login, R.id.et_psw, PASSWORD);
        click(login, R.id.btn_login);
        // The old password must now be rejected by the server.
        waitForToast(R.string.account_psw_error);
        type(login, R.id.et_psw, "newpass99");
        click(login, R.id.btn_login);
        // The new password logs in, and an account without a family is sent to ForceBindActivity.
        waitForStarted(ForceBindActivity.class);
    }

    @Test
    public void j05FirstProfileSavesAndLeadsToForceBind() {
        registerOnScreen();
        UserInfoActivity info = follow(UserInfoActivity.class);
        click(info, R.id.write_info_join);
        // An empty name is refused on the spot, so the toast is read without waiting.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(info, R.id.write_info_name, "Mia");
        type(info, R.id.write_info_type, "Mum");
        click(info, R.id.write_info_join);
        waitForStarted(ForceBindActivity.class);
        // A direct HTTP call with the token the app stored confirms that the profile reached the
        // server.
        ResponseGetMemberInfoBean me = call(ResponseGetMemberInfoBean.class,
                (l, e) -> TntHttpUtils.getMemberInfo(TntUtil.getToken(app), l, e));
        assertEquals("Mia", me.data.getName());
        assertEquals("Mum", me.data.getNickName());
    }

    @Test
    public void loginErrors() {
        String phone = signedInParent();
        login(newPhone(), PASSWORD);
        waitForToast(R.string.account_user_not_exist);
        login(phone, "wrong-pass");
        waitForToast(R.string.account_psw_error);
        // An empty password is refused locally, so assertRefused expects no request and no started
        // screen.
        login(phone, "");
        assertRefused(R.string.account_psw_can_not_null);
    }

    @Test
    public void registerErrors() {
        String phone = signedInParent();
        RegistActivity regist = launch(RegistActivity.class, null);
        type(regist, R.id.et_phone, phone);
        click(regist, R.id.btn_get_code);
        // Requesting a code for an already registered phone is refused with its own toast.
        waitForToast(R.string.account_phone_registered);

        String other = newPhone();
        type(regist, R.id.et_phone, other);
        click(regist, R.id.btn_get_code);
        waitFor("code", 15000, () -> server.lastCode(other) != null);
        type(regist, R.id.et_psw, PASSWORD);
        click(regist, R.id.btn_regist);
        // With a code issued but none typed, registration is refused before any request.
        assertRefused(R.string.account_code_can_not_null);
        // Chooses a six-digit code that surely differs from the issued one: "111111" if the server
        // issued "000000", otherwise "000000".
        type(regist, R.id.et_verify_code, server.lastCode(other).equals("000000") ? "111111" : "000000");
        click(regist, R.id.btn_regist);
        waitForToast(R.string.account_regist_fail);
        // A failed registration leaves no started activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
