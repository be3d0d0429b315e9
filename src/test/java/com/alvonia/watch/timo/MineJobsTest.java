/*
 * Robolectric tests of the Mine tab of MainActivity and the screens opened from it: editing the
 * family role, changing the password, logging out, the update check and download, clearing the
 * chat cache, and the help, about and share screens. Each test prepares a parent with a watch,
 * then openMine launches MainActivity on the Mine tab and waits for the member's nickname. Results
 * of child screens are handed back by hand with receiveResult. Server state is checked by calling
 * TntHttpUtils directly through call. The small helpers read text, type into fields and confirm
 * the latest AlertDialog.
 */
package com.alvonia.watch.timo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.ui.activity.CacheInfoActivity;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.MemberEditActivity;
import com.alvonia.watch.timo.ui.activity.SplashActivity;
import com.alvonia.watch.timo.ui.activity.UpdatePasswordActivity;
import com.alvonia.watch.timo.ui.activity.me.MeAboutActivity;
import com.alvonia.watch.timo.ui.activity.me.UserInfoEditAllActivity;
import com.alvonia.watch.timo.ui.activity.me.UserManualActivity;
import com.alvonia.watch.timo.ui.activity.me.UserSettingActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06–J08, J10–J12: the Mine tab (MainActivity tab 3) and the screens it opens. */
public class MineJobsTest extends StandInTestBase {

    /**
     * Typed into both new-password fields, so the confirmation always matches. j07 then expects
     * the login screen to show this value.
     */
    private static final String NEW_PASSWORD = "newpass99";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Always the most recently shown dialog, so callers act on whichever dialog appeared last.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Needs an AlertDialog to have been shown, or the cast or getButton fails.
     */
    private static void confirm() {
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** MainActivity on the Mine tab, once the member info has arrived; logged in as LoginActivity marks it. */
    private MainActivity openMine() {
        TntApplication.setLogin(true);
        MainActivity main = launch(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_TAB, MainActivity.TAB_MINE));
        // Dad is the nickname the tests expect for the prepared parent. Its appearance shows the
        // member-info request has been answered.
        waitFor("member info", 15000, () -> "Dad".equals(text(main, R.id.user_nikename)));
        return main;
    }

    /**
     * Submits oldPassword with NEW_PASSWORD twice. The caller checks the outcome, which depends on
     * whether oldPassword is right.
     */
    private UpdatePasswordActivity changePassword(String oldPassword) {
        MainActivity main = openMine();
        click(main, R.id.tv_update_password);
        UpdatePasswordActivity update = follow(UpdatePasswordActivity.class);
        type(update, R.id.et_psw, oldPassword);
        type(update, R.id.et_new_psw, NEW_PASSWORD);
        type(update, R.id.et_psw_comfirm, NEW_PASSWORD);
        click(update, R.id.btn_update_password);
        return update;
    }

    @Test
    public void j06EditOwnFamilyRole() {
        parentWithWatch();
        MainActivity main = openMine();
        click(main, R.id.write_info_icon);
        MemberEditActivity edit = follow(MemberEditActivity.class);
        // The nickname field opens a separate editor rather than being edited in place. That
        // editor must start with the current value.
        click(edit, R.id.et_nick_name);
        UserInfoEditAllActivity role = follow(UserInfoEditAllActivity.class);
        assertEquals("Dad", text(role, R.id.et_content));
        type(role, R.id.et_content, "Papa");
        click(role, R.id.toolbar_tx_ok);
        // A finishing editor is taken as the sign that the save succeeded. The server is then
        // asked directly for the stored nickname.
        waitFor("saved", 15000, role::isFinishing);
        assertEquals("Papa", call(ResponseGetMemberInfoBean.class,
                (l, e) -> TntHttpUtils.getMemberInfo(TntUtil.getToken(app), l, e)).data.getNickName());
        // Robolectric does not deliver activity results by itself. Each finished screen's result
        // is therefore passed down by hand, first to the member editor, then to MainActivity.
        shadowOf(edit).receiveResult(new Intent(app, UserInfoEditAllActivity.class),
                shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
        assertEquals("Papa", text(edit, R.id.et_nick_name));
        // The toolbar's back button is expected to set the result that MainActivity receives next.
        click(edit, R.id.toolbar_iv_left);
        shadowOf(main).receiveResult(new Intent(app, MemberEditActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Papa", text(main, R.id.user_nikename));
    }

    @Test
    public void j07ChangePasswordThenLogInWithTheNewOne() {
        parentWithWatch();
        // PASSWORD is the correct current password, so the change succeeds. The app then restarts
        // at login with the new password already in the field.
        changePassword(PASSWORD);
        LoginActivity login = launch(LoginActivity.class, waitForStarted(LoginActivity.class));
        assertEquals(NEW_PASSWORD, text(login, R.id.et_psw));
        // Logging in with the prefilled new password must reach MainActivity.
        click(login, R.id.btn_login);
        waitForStarted(MainActivity.class);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        parentWithWatch();
        // With a wrong old password, the old_psw_error toast must appear instead of a return to
        // login.
        changePassword("wrongpass1");
        String text = app.getString(R.string.old_psw_error);
        waitFor("toast " + text, 15000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j08LogOutFromSettings() {
        parentWithWatch();
        // Kept from before the logout, because afterwards a member-info request with this token
        // must answer errcode 1004.
        String token = TntUtil.getToken(app);
        click(openMine(), R.id.my_setting);
        UserSettingActivity setting = follow(UserSettingActivity.class);
        click(setting, R.id.tv_logout);
        confirm();
        waitForStarted(LoginActivity.class);
        assertEquals(1004, call(ResponseGetMemberInfoBean.class, (l, e) -> TntHttpUtils.getMemberInfo(token, l, e)).errcode);
    }

    @Test
    public void logOutClearsTheTokenSoTheNextStartLogsIn() {
        parentWithWatch();
        // Logs out from the Mine tab itself rather than from the settings screen.
        click(openMine(), R.id.tv_exit);
        confirm();
        waitForStarted(LoginActivity.class);
        assertTrue(TextUtils.isEmpty(TntUtil.getToken(app)));
        // need_guide is cleared as in a signed-in start, so only the empty token decides that a
        // fresh splash goes to login.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("need_guide", false).commit();
        launch(SplashActivity.class, null);
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void j10UpdateIsDownloadedByTheDownloadManager() {
        // Installs a package under the downloads provider's name in the shadow package manager, so
        // the provider counts as present on the device.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        parentWithWatch();
        MainActivity main = openMine();
        // Once the app is quiet, the latest dialog is MainActivity's own offer. The offer from the
        // click is recognised as a different dialog with the 更新 positive button.
        waitForQuiet();
        AlertDialog atStart = dialog(); // MainActivity's own offer
        click(main, R.id.fl_upgrade_item);
        waitFor("update offer", 15000, () -> dialog() != atStart
                && "更新".equals(dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
        // The message must begin with the step from 1.0 to Timo 1.1, where 1.0 is the installed
        // version that j12 sees on the tab.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("1.0 --> Timo 1.1"));
        confirm();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be queued. The request found under UpgradeManager's download id
        // must point at the APK address.
        waitFor("download request", 5000, () -> shadowOf(manager).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(manager).getRequest(UpgradeManager.getInstance(app).getDownloadId());
        assertEquals("https://127.0.0.1/app/parent.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void updateOfferedOnlyForANewerVersion() {
        // Sets the app version the server reports before anything starts. With it, the check must
        // show the no-new-version message and queue no download.
        server.command("app 1000");
        parentWithWatch();
        click(openMine(), R.id.fl_upgrade_item);
        String text = app.getString(R.string.has_no_new_version_to_upgrade);
        // dialog() is null until a dialog shows, so it is tested before its message is read.
        waitFor("no-update tip", 15000, () -> dialog() != null && text.equals(shadowOf(dialog()).getMessage().toString()));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void j11ClearChatCache() throws Exception {
        // A 2048-byte file in the voice cache. The screen must show it as 2.00, which equals 2048
        // / 1024.
        File voice = new File(app.getCacheDir(), "voice/1.aac");
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[2048]);
        parentWithWatch();
        click(openMine(), R.id.tv_cacheInfo);
        CacheInfoActivity cache = follow(CacheInfoActivity.class);
        // The clear button becomes enabled once the scan is done, so the size is read only after
        // that.
        waitFor("scan", 15000, () -> cache.findViewById(R.id.btn_clear_up).isEnabled());
        assertEquals("2.00", text(cache, R.id.tv_cache_size));
        click(cache, R.id.btn_clear_up);
        confirm();
        waitFor("cleared", 15000, () -> text(cache, R.id.tv_advise).equals(app.getString(R.string.clear_complete)));
        // The file itself must be gone, not just the label changed.
        assertTrue(!voice.exists());
    }

    @Test
    public void j12HelpAboutAndShare() {
        parentWithWatch();
        MainActivity main = openMine();
        // The tab shows the version string followed by 1.0.
        assertEquals(app.getString(R.string.version) + "1.0", text(main, R.id.tv_version_name));
        click(main, R.id.my_help);
        // The help screen only needs to start. The next click still goes to main.
        follow(UserManualActivity.class);
        click(main, R.id.my_about);
        MeAboutActivity about = follow(MeAboutActivity.class);
        click(about, R.id.tv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // click must report the tap as handled. The newest entry in ShareAction.SHARED is then the
        // share just made, and its platform and link are checked.
        assertTrue(click(sheet.findViewById(R.id.wacth_view)));
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("http://download.example/appDown/downLoad.htm", ((UMWeb) shared.media).url);
    }
}
