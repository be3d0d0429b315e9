package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.CacheDateDao;
import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.LoginResultBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App-wide helpers: the logged-in user's token, id and phone (from the login and member-info
 * caches), EventBus wrappers and input checks.
 */
public class TntUtil {

    /**
     * 11 digits: a leading 1, a second digit 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * \S rejects every whitespace character, not only spaces. Length counts UTF-16 chars.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    //region 登录用户信息

    /**
     * Token of the cached login response, or "" when not logged in.
     */
    public static String getToken(Context context) {
        LoginResultBean loginInfo = HttpCacheManager.getInstance(context).getLoginInfo();
        // "" rather than null, so callers test with isEmpty.
        return loginInfo == null || loginInfo.token == null ? "" : loginInfo.token;
    }

    /**
     * The open id that the TCP login and the push alias use is the login token.
     */
    public static String getOpenId(Context context) {
        // Whenever the token changes, the open id changes with it.
        return getToken(context);
    }

    /**
     * Id from the cached /member/info of the logged-in user, or 0 when not cached.
     */
    public static long getMineId(Context context) {
        MemberInfoBean mine = TntCacheUtil.get(context).getMemberInfo();
        // 0 stands for "no member info", so a cached id of 0 looks the same.
        return mine == null ? 0 : mine.getId();
    }

    public static String getMineNickName(Context context) {
        MemberInfoBean mine = TntCacheUtil.get(context).getMemberInfo();
        return mine == null ? null : mine.getNickName();
    }

    /**
     * Phone stored at the last login; it outlives logout so the login screen can show it.
     */
    public static String getMinePhone(Context context) {
        CacheDate phone = CacheDateDao.getInstance(context).get(CacheDate.genKey("login_phone"));
        return phone == null ? null : phone.getValue();
    }
    //endregion

    //region EventBus

    public static void registerEventBus(Object subscriber) {
        // EventBus.register throws when the subscriber is already registered. The check lets
        // lifecycle code call this more than once.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        // Guarded like registerEventBus so that paired calls may repeat.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postStickyEvent(Object event) {
        // EventBus keeps the last sticky event of each class until it is removed. Later sticky
        // subscribers receive it on register.
        EventBus.getDefault().postSticky(event);
    }

    public static void removeStickyEvent(Object event) {
        // Removes the event only if it equals the current sticky event of its class.
        EventBus.getDefault().removeStickyEvent(event);
    }
    //endregion

    //region 校验

    /**
     * An 11-digit mainland mobile number, e.g. 13812345678.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6 to 16 characters without spaces.
     */
    public static boolean isNewLigalPsw(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
    //endregion

    //region 宝贝

    public static BabyStateBean getBabyStateById(ArrayList<BabyStateBean> states, long babyId) {
        if (states != null) {
            for (BabyStateBean state : states) {
                // Null entries are skipped, and the first match wins. A null list gives null.
                if (state != null && state.getBabyId() == babyId) {
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * Ids joined by commas, e.g. "1,2,3".
     */
    public static String getBabyIs(List<BabyBean> babies) {
        StringBuilder builder = new StringBuilder();
        // babies must not be null. An empty list gives "".
        for (BabyBean baby : babies) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(baby.getId());
        }
        return builder.toString();
    }

    /**
     * The family's babies with no watch bound (empty deviceId).
     */
    public static List<BabyBean> getUnBindBabyList(FamilyBean familyBean) {
        List<BabyBean> unbind = new ArrayList<>();
        // familyBean itself must not be null. Only its list may be.
        if (familyBean.babies != null) {
            for (BabyBean baby : familyBean.babies) {
                if (baby != null && TextUtils.isEmpty(baby.deviceId)) {
                    unbind.add(baby);
                }
            }
        }
        return unbind;
    }

    /**
     * Default portrait by gender: 0 boy, otherwise girl.
     */
    public static void checkSex(int gender, CircleImageView imageView) {
        // Any value other than 0, unknown ones included, shows the girl picture.
        imageView.setImageResource(gender == 0 ? R.drawable.friend_baby_boy : R.drawable.friend_baby_girl);
    }
    //endregion

    //region 系统

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void callPhone(String phone, Context context) {
        // ACTION_CALL dials at once. Without the CALL_PHONE permission, startActivity throws
        // SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context start the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Wakes the screen for 10 s.
     */
    @SuppressWarnings("deprecation")
    public static void turnOnScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tnt:turnOnScreen");
        // A timed acquire releases itself after 10 s, so no release call is needed.
        wakeLock.acquire(10 * 1000L);
    }
    //endregion

    /**
     * Bytes as B / KB / MB / GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // 1023 gives "1023B" and 1048576 gives "1.00MB". DecimalFormat follows the default locale,
        // so some locales print a comma.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * MD5 of the UTF-8 bytes as lowercase hex.
     */
    public static String toMD5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // & 0xff stops negative bytes sign-extending to "ffffff..". %02x pads, so the
                // result is always 32 chars.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
