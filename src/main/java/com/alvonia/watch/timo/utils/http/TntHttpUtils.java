/*
 * Wraps the smartwatch backend's HTTP API in static calls. Most endpoint methods build a parameter
 * map and a signed URL through getUri, which adds apikey, a seconds timestamp and a sign. They
 * hand both to post, which drops empty values and calls execute. execute derives a cache key from
 * the path (plus babyId when present), may answer from CacheDateDao first, then sends the request
 * through OkGo. On an errcode-0 reply it clears the related cache entries and stores the body
 * before passing it to a ResponseListener, which parses it and dispatches by errcode. init must
 * run before any request, because mApp, mCacheManager and okHttpClient are only set there.
 */
package com.alvonia.watch.timo.utils.http;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.db.CacheDateDao;
import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.ImageUtils;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * http工具类
 */

public class TntHttpUtils {


    /**
     * Server result codes that arrive in ResponseBean.errcode. Within this class only
     * RET_SUCCESS_0 (checked in execute and ResponseListener.onResponse) and
     * RET_ERROR_TOKEN_INVALID_1004 (checked in onResponse) change control flow. The rest are for
     * callers to compare against inside their onError handlers.
     */
    public static final int RET_SUCCESS_0 = 0;// 成功');
    public static final int RET_ERROR_SERVER_INTER_1000 = 1000;// 服务器内部错误');
    public static final int RET_ERROR_PARAMETER_ABSENT_1001 = 1001;// 参数不足');
    public static final int RET_ERROR_APIKEY_INVALID_1002 = 1002;// 无效的apikey');
    public static final int RET_ERROR_SIG_INVALID_1003 = 1003;// 无效的签名');
    public static final int RET_ERROR_TOKEN_INVALID_1004 = 1004;// 无效的token');
    public static final int RET_ERROR_RESOURCE_NOT_EXIST_1005 = 1005;// 资源不存在');
    public static final int RET_ERROR_MEMBER_NOT_EXIST_1101 = 1101;// 用户不存在');
    public static final int RET_ERROR_PHONE_REGISTERED_1100 = 1100;// 手机号已经注册');
    public static final int RET_ERROR_DEVICE_HAS_BIND_1103 = 1103;// 设备已经被绑定');
    public static final int RET_ERROR_QR_CODE_INVALID_1102 = 1102;//无效的qrCode');
    public static final int RET_ERROR_THIS_BABY_HAS_BIND_1104 = 1104;// 该宝贝已经被绑定');
    public static final int RET_ERROR_JOIN_CODE_INVALID_1105 = 1105;//无效的joinCode');
    public static final int RET_ERROR_CAN_NOT_JOIN_MORE_FAMILY_1108 = 1108;// 只能加入一个家庭');
    public static final int RET_ERROR_FAMILY_HAS_JOINED_1107 = 1107;//已加入家庭');
    public static final int RET_ERROR_PHONE_HAS_IN_CONTACT_LIST_1111 = 1111;//手机号已经存在联系人列表');
    public static final int RET_ERROR_PHONE_HAS_USED_1110 = 1110;//手机号已经被使用');
    public static final int RET_ERROR_LAST_SPV_1112 = 1112 ;// 最后一个Supervisor, 不能执行此操作');
    public static final int RET_ERROR_BABY_NO_BIND_1113 = 1113;// 您的宝贝还没有绑定设备');
    public static final int RET_ERROR_ALREADY_A_FRIEND_1114 = 1114;// 好友关系已经存在');
    public static final int RET_ERROR_FRIEND_REQ_HAS_INVALID_1116 = 1116;// 此加好友请求已经被处理过');
    public static final int RET_ERROR_PASSWORD_ERROR_1117 = 1117;// 密码错误');



    /**
     * HOST and PORT come from JVM system properties, with the shown defaults when a property is
     * absent. getUri joins them as https, host, colon and port in front of every endpoint path.
     */
    private final static String HOST = System.getProperty("timo.http.host", "api.smartwatch.example");
    private final static int PORT = Integer.getInteger("timo.http.port", 19000);
    /**
     * Sent in plain form as the apikey query value on every request, and combined with API_SECRET
     * and the timestamp in getSign. The secret itself never appears in the URL, only through the
     * sign.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";
    private static final boolean DEBUG = true;
    /**
     * In milliseconds. init applies this single value of 30 000 ms to the connect, read and write
     * timeouts of the shared OkHttpClient.
     */
    private static final int DEFUALT_TIME_OUT = 30 * 1000;
    /** 特殊字符 */
    private static final String SPECIAL_STRING = "~!@#$%^&*()_+:|\\=-,./?><;'][";

    /** 常用的key值 */
    private static final String KEY_VERIFY_CODE = "verifyCode";
    /**
     * Form field names used only inside this class. Any of them whose value is null or empty is
     * stripped by detecNullParam before the request is built, so optional fields can be put
     * unconditionally.
     */
    private static final String KEY_JOIN_CODE = "joinCode";
    private static final String KEY_FENCEID = "fenceId";
    private static final String KEY_LONGITUDE = "longitude";//经度
    private static final String KEY_LATITUDE = "latitude";//纬度
    private static final String KEY_MODE = "mode";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_START_DATE = "startDate";
    private static final String KEY_END_DATE = "endDate";
    private static final String KEY_BABY_IDS = "babyIds";
    private static final String KEY_TYPE = "type";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_FENCE_NAME = "fenceName";
    private static final String KEY_DEVICEID = "deviceId";
    private static final String KEY_PERM = "perm";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TOKEN = "token";
    private final static String KEY_OLD_PASSWORD = "oldPassword";
    private static final String KEY_NEW_PASSWORD = "newPassword";
    private static final String KEY_QE_CODE = "qrCode";
    private static final String KEY_ROOM_NAME = "roomName";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_FRIEND_ID = "friendId";
    private static final String KEY_MESSAGE_ID = "messageId";
    private static final String KEY_AGREE = "agree";
    private static final String KEY_CONTACT_ID = "contactId";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_ELECTRONIC_ID = "id";
    private static final String KEY_PASSWD = "passwd";
    /**
     * addWifi sends this flag as the string "1" or "0" converted from a boolean, not as
     * true/false.
     */
    private static final String KEY_PASSWD_NEEDED = "passwd_needed";
    private static final String KEY_AUTH_MODE = "auth_mode";
    private static final String KEY_BSSID = "bssid";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_MONTH = "month";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ALARMS = "alarms";
    private static final String KEY_SCENES = "scenes";
    private static final String KEY_PHRASES = "phrases";
    private static final String KEY_SPOFS = "spofs";

    /**
     * Assigned in the private constructor, which runs only inside init. execute calls it for each
     * errcode-0 reply that carries data, after the row has been written to CacheDateDao.
     */
    private static HttpCacheManager mCacheManager;

    /**
     * POST
     * */
    private static final int REQ_MATH_POST = 0x0;
    /**
     * GET
     * */
    private static final int REQ_MATH_GET = 0x1;
    /**
     * 获取数据方式:先返回缓存数据，再请求网络数据
     */
    public static final int GET_TYPE_CACHE_TO_NET = 0x0;
    /**
     * 获取数据方式:请求网络数据
     */
    public static final int GET_TYPE_NET_TO_CACHE = 0x1;
    /**
     * 获取数据方式:仅使用网络数据
     */
    public static final int GET_TYPE_ONLY_NET = 0x2;
    /**
     * 获取数据方式:仅使用缓存
     */
    public static final int GET_TYPE_ONLY_CACHE = 0x3;

    /**
     * 常用的key值
     */
    public static final String KEY_PORTRAIT_ID = "portraitId";
    /**
     * Besides naming the form field, the presence of this key in a request map makes execute
     * append its value to the cache key. That gives each baby its own cached copy of the same
     * endpoint.
     */
    public static final String KEY_BABY_ID = "babyId";
    public static final String KEY_ID = "id";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_OTHER_PHONE = "otherPhone";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "phone";
    /**
     * One of the five keys whose values LogResult replaces with *** before printing.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PORTRAIT_URL = "portraitUrl";
    /**
     * Null until init runs. uploadPic and uploadChatPic use it for the cache directory, execute
     * for CacheDateDao, and the exit branch for HttpCacheManager.
     */
    private static Application mApp;
    /**
     * Built once in init and registered with OkGo. cancelTag passes this same client so that OkGo
     * can find the running calls to cancel.
     */
    private static OkHttpClient okHttpClient;

    private static final String TAG = TntHttpUtils.class.getSimpleName();

    /**
     * Used only by getTrace to turn epoch milliseconds into the "yyyy-MM-dd HH:mm:ss" text the
     * trace endpoint receives. The conversion uses the device's default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Serves as the has-init-run marker for the double-checked block in init. Nothing else reads
     * the instance.
     */
    private static TntHttpUtils mInstance;

    /**
     * Its only job is to fetch the HttpCacheManager singleton for the application context and
     * store it in the static field.
     */
    private TntHttpUtils(Application app) {
        mCacheManager = HttpCacheManager.getInstance(app.getApplicationContext());
    }

    /**
     * Runs once per process. The outer null check skips the lock after initialisation, and the
     * inner check stops two racing first calls from both building clients. Any later call, even
     * with a different Application, changes nothing.
     */
    public static void init(Application app) {
        if (mInstance == null) {
            synchronized (TntHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new TntHttpUtils(app);
                    mApp = app;
                    // One builder carries all three timeouts plus retryOnConnectionFailure, so
                    // every OkGo request made later shares this configuration.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(DEFUALT_TIME_OUT, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFUALT_TIME_OUT, TimeUnit.MILLISECONDS) //全局的读取超时时间
                            .writeTimeout(DEFUALT_TIME_OUT, TimeUnit.MILLISECONDS) //全局的写入超时时间
                            .retryOnConnectionFailure(true);
                    okHttpClient = builder.build();
                    // Hands the application and the prepared client to OkGo with a retry count of
                    // 3. From then on OkGo.post and OkGo.get in execute and uploadFile use this
                    // client.
                    OkGo.getInstance().init(app)
                            .setRetryCount(3)
                            .setOkHttpClient(okHttpClient);
                }
            }
        }
    }

    /*******************************************************************************************
     * 用户管理 begin
     ******************************************************************************************/
    /**
     * 注册
     */
    public static void regist(String phone, String psw, String verifyCode, ResponseListener responseListener, ErrorListener errorListener) {
        // The phone number is also sent as the name field, so a new account starts named after its
        // number. No cache entries are removed, and the reply is cached under the bare register
        // path key.
        String path = "/smartwatch/member/register";
        String url = getUri(path);
        Map<String, String> param = new HashMap<>();
        param.put(KEY_PHONE, phone);
        param.put(KEY_PASSWORD, psw);
        param.put(KEY_NAME, phone);
        param.put(KEY_VERIFY_CODE, verifyCode);
        post(path, url, param, responseListener, errorListener);
    }

    /**
     * 登录
     */
    public static void login(String phone, String psw, ResponseListener responseListener, ErrorListener errorListener) {
        // Sends phone and password with no token. A successful reply with data is stored by
        // execute under the login path key and passed to HttpCacheManager.handlerResponse.
        String path = "/smartwatch/member/login";
        String url = getUri(path);
        Map<String, String> param = new HashMap<>();
        param.put(KEY_PHONE, phone);
        param.put(KEY_PASSWORD, psw);
        post(path, url, param, responseListener, errorListener);
    }

    /**
     * 登出
     */
    public static void memberExit(String token,
                                  ResponseListener responseListener,
                                  ErrorListener errorListener) {
        // The token is the only field. In execute, a success for this exact path takes the branch
        // that calls HttpCacheManager.clearLoginInfo instead of the caching branch.
        String path = "/smartwatch/member/exit";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/member/login"));
    }

    /**
     * 用户信息
     */
    public static void getMemberInfo(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Passes a null memberId. detecNullParam then removes the id entry, so the request carries
        // only the token.
        getMemberInfo(token, null, responseListener, errorListener);
    }

    /**
     * 用户信息
     */
    public static void getMemberInfo(String token, String memberId, ResponseListener responseListener, ErrorListener errorListener) {
        // Defaults to GET_TYPE_NET_TO_CACHE: no cached read first, and the network reply is cached
        // when it succeeds.
        getMemberInfo(GET_TYPE_NET_TO_CACHE, token, memberId, responseListener, errorListener);
    }


    /**
     * 用户信息
     */
    public static void getMemberInfo(int getType, String token, String memberId, ResponseListener responseListener, ErrorListener errorListener) {
        // getType selects the cache behaviour in execute. For example, GET_TYPE_CACHE_TO_NET with
        // a stored entry calls the listener once with the cached body and again later with the
        // network body. GET_TYPE_ONLY_CACHE never contacts the server.
        String path = "/smartwatch/member/info";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ID, memberId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    public static void memberUpdate(String token, String name, String nickName
            , String otherPhone, String portraitUrl, ResponseListener responseListener
            , ErrorListener errorListener) {
        // Five profile fields are put unconditionally. Any passed as null or "" are dropped by
        // detecNullParam, so only the non-empty ones are sent.
        String path = "/smartwatch/member/update";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_NAME, name);
        params.put(KEY_NICK_NAME, nickName);
        params.put(KEY_PORTRAIT_URL, portraitUrl);
        params.put(KEY_OTHER_PHONE, otherPhone);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 家庭信息
     */
    public static void familyInfo(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Convenience overload that fixes getType to GET_TYPE_NET_TO_CACHE.
        familyInfo(GET_TYPE_NET_TO_CACHE, token, responseListener, errorListener);
    }

    /**
     * 家庭信息
     */
    public static void familyInfo(int getType, String token, ResponseListener responseListener, ErrorListener errorListener) {
        // The reply is cached under the family/info path key with no babyId suffix. bindBaby,
        // babyUnbind, babyUpdate, familyJoinFamily, familyRemoveFamily and babyAdd name this entry
        // through CacheDate.genKey("/smartwatch/family/info") so that a success on their side
        // removes it.
        String path = "/smartwatch/family/info";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 获取宝贝的围栏
     * */
    public static void BabysGetGeofence(int getType,String token ,String babyID,ResponseListener responseListener, ErrorListener errorListener)
    {
        // Because babyId is in the map, the cached fence list is stored per baby. The log lines
        // print the URL and baby id, while the token is printed only as *** or null.
        String path = "/smartwatch/baby/getFencesOfBaby";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyID);
        Log.e("info","老虎=BabysGetGeofence=ur=:"+url);
        Log.e("info","老虎=BabysGetGeofence=token=:"+(token == null ? null : "***"));
        Log.e("info","老虎=BabysGetGeofence=babyId=:"+babyID);
        post(getType, path, url, params, responseListener, errorListener);
    }
    public static void BabysAddGeofence(int getType,String token ,String babyId,String Longitude,String latitude,String radius,String status,String fenceName,String start,String off,
            ResponseListener responseListener, ErrorListener errorListener)
    {
        // getType is forwarded unchanged to execute. Any of the three network types sends the
        // fence, while GET_TYPE_ONLY_CACHE would only read the cache for the addFence key.
        String path = "/smartwatch/baby/addFence";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_LONGITUDE, Longitude);
        params.put(KEY_LATITUDE, latitude);
        params.put(KEY_RADIUS, radius);

        params.put(KEY_STATUS, status);
        params.put(KEY_FENCE_NAME, fenceName);

        params.put(KEY_START, start);
        // The off argument travels under the end field and start under start. Empty times are
        // dropped like any other empty value.
        params.put(KEY_END, off);
        post(getType, path, url, params, responseListener, errorListener);
    }
    public static void BabysDeleteGeofence(String token ,String fenceId,ResponseListener responseListener, ErrorListener errorListener)
    {
        // Only fenceId identifies the fence. With no babyId in the map, the reply's cache key is
        // the bare deleteFence path.
        String path = "/smartwatch/baby/deleteFence";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_FENCEID, fenceId);
        post( path, url, params, responseListener, errorListener);
    }
    public static void BabysUpdateGeofence(String token ,String id,String longitude,String latitude,String radius,String status,String fenceName,String start,String off,ResponseListener responseListener, ErrorListener errorListener)
    {
        // Unlike add, this identifies the fence by id and takes no getType, so it always goes
        // through the GET_TYPE_NET_TO_CACHE overload.
        String path = "/smartwatch/baby/updateFence";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ID, id);
        params.put(KEY_LONGITUDE, longitude);
        params.put(KEY_LATITUDE, latitude);
        params.put(KEY_RADIUS, radius);
        params.put(KEY_STATUS, status);
        params.put(KEY_FENCE_NAME, fenceName);
        params.put(KEY_START, start);
        params.put(KEY_END, off);
        post( path, url, params, responseListener, errorListener);
    }
    /**
     * 添加宝贝
     */
    public static void createBaby(String token, String qEcode, ResponseListener responseListener, ErrorListener errorListener) {
        // The scanned code is sent under the qrCode field name held in KEY_QE_CODE.
        String path = "/smartwatch/baby/create";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_QE_CODE, qEcode);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 绑定宝贝
     */
    public static void bindBaby(String token, String babyId, String qrCode, ResponseListener responseListener, ErrorListener errorListener) {
        // After an errcode-0 reply, execute removes the family info cache entry before storing
        // this reply. The next cached family read therefore cannot return the pre-binding list.
        String path = "/smartwatch/baby/bind";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_QE_CODE, qrCode);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/family/info"));
    }

    /**
     * 解绑宝贝
     */
    public static void babyUnbind(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Like bindBaby, a successful unbind invalidates the cached family info so that stale
        // membership is not served from cache.
        String path = "/smartwatch/baby/unBind";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/family/info"));
    }

    /****
     * 修改 手表信息
     *
     */
    public static void babyUpdate(String token, String id, String name, String gender, String birthday
            , String phone, String otherPhone, String portraitUrl, ResponseListener responseListener, ErrorListener errorListener) {
        // Invalidates two cache entries on success: the one genKey builds for baby/info with this
        // id, and the family info entry. Both views show the fields changed here.
        String path = "/smartwatch/baby/update";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ID, id);
        params.put(KEY_NAME, name);
        params.put(KEY_GENDER, gender);
        params.put(KEY_BIRTHDAY, birthday);
        params.put(KEY_PHONE, phone);
        params.put(KEY_PORTRAIT_URL, portraitUrl);
        params.put(KEY_OTHER_PHONE, otherPhone);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/info", id), CacheDate.genKey("/smartwatch/family/info"));
    }

    /**
     * 获取宝贝信息
     */
    public static void babyInfo(String token, String id, ResponseListener responseListener, ErrorListener errorListener) {
        // The baby is identified under id, not babyId, so execute does not add a per-baby suffix
        // to the cache key for this reply.
        String path = "/smartwatch/baby/info";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ID, id);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取宝贝信息
     */
    public static void babyInfoByPhone(String token, String phone, ResponseListener responseListener, ErrorListener errorListener) {
        // Looks the baby up by phone number rather than id. Only token and phone are sent.
        String path = "/smartwatch/baby/infoByPhone";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_PHONE, phone);
        post(path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * 用户管理 end
     ******************************************************************************************/
    /*******************************************************************************************
     * 系统相关
     ******************************************************************************************/
    public static void uploadPic(Object tag, String token, File sourceFile, ResponseListener responseListener, ErrorListener errorListener) {

        // Large pictures are shrunk before upload. The limit is 50 * 1024 = 51 200 bytes, so a 200
        // 000-byte photo is compressed into the cache directory while a 40 000-byte one is sent
        // unchanged.
        File inFile = sourceFile;
        final long maxLength = 50 * 1024L;// 头像压缩标准:50K
        if (inFile.length() > maxLength) {
            // 做缓存压缩文件目录
            File outFile = new File(mApp.getCacheDir(), "image/" + System.currentTimeMillis() + ".jpg");
            File folder = new File(outFile.getParent());
            // Creates the image directory on first use, since the compressor writes to a path
            // whose folder may not exist yet.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // compressImageBySize receives the byte limit as its target. A null return means no
            // usable output, and the upload is abandoned.
            File compressImage = ImageUtils.compressImageBySize(inFile.getAbsolutePath(), outFile.getAbsolutePath(), maxLength);
            if (compressImage == null) {
                LogUtils.e(TAG, "压缩文件失败，取消取消图片上传");

                if (errorListener != null) {
                    // Reported through errorListener only. No request is sent and responseListener
                    // is never called on this path.
                    errorListener.onError(new IllegalStateException("压缩大图片失败"));
                }
                return;
            }
            inFile = compressImage;
        }
        // 设置上传参数
        Map<String, String> params = new HashMap<>();
        // The token goes into the signed query string through getUri(path, params) rather than
        // into a form field, because the request body carries only the file part.
        params.put(KEY_TOKEN, token);
        String url = getUri("/smartwatch/system/uploadPic", params);

        // uploadFile sends a POST whatever method constant is passed, and replies reach
        // responseListener with null key and param.
        uploadFile(tag, REQ_MATH_POST, url, inFile, responseListener, errorListener);

    }

    /**
     * Same flow as uploadPic with a 100 * 1024 = 102 400-byte threshold, but compression goes
     * through compressImgSize, which returns a path string instead of a File.
     */
    public static void uploadChatPic(Object tag, String token, File sourceFile, ResponseListener responseListener, ErrorListener errorListener) {

        try {
            File inFile = sourceFile;
            final long maxLength = 100 * 1024L;// 聊天图片压缩标准:100K
            if (inFile.length() > maxLength) {
                // 做缓存压缩文件目录
                File outFile = new File(mApp.getCacheDir(), "image/" + System.currentTimeMillis() + ".jpg");
                File folder = new File(outFile.getParent());
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String outFilePath = ImageUtils.compressImgSize(inFile.getAbsolutePath(), outFile.getAbsolutePath(), 480, 480);
                // If compressImgSize returns a null path, this constructor throws
                // NullPointerException, which the catch below turns into an errorListener call.
                inFile = new File(outFilePath);
                if (inFile == null) {
                    LogUtils.e(TAG, "压缩文件失败，取消取消图片上传");

                    if (errorListener != null) {
                        errorListener.onError(new IllegalStateException("压缩大图片失败"));
                    }
                    return;
                }
            }
            // 设置上传参数
            Map<String, String> params = new HashMap<>();
            params.put(KEY_TOKEN, token);
            String url = getUri("/smartwatch/system/uploadChatPic", params);

            uploadFile(tag, REQ_MATH_POST, url, inFile, responseListener, errorListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
            errorListener.onError(new NullPointerException("Attempt to invoke virtual method 'char[] java.lang.String.toCharArray()' on a null object reference"));
        }

    }


    /*******************************************************************************************
     * 系统相关 end
     ******************************************************************************************/

    /*******************************************************************************************
     * 检查联系人是否存在
     ******************************************************************************************/
    /**
     * 检查联系人是否存在
     *
     * @param phoneNumber      手机号码
     * @param responseListener
     * @param errorListener
     */
    public static void checkNumberExsit(String phoneNumber,
                                        ResponseListener responseListener,
                                        ErrorListener errorListener) {
        // Needs no token, since it is meant to be usable before login. The reply is cached under
        // the member/exist path key like any other success with data.
        String path = "/smartwatch/member/exist";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PHONE, phoneNumber);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取宝贝lists
     */
    public static void getBabies(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // The reply is cached under the getBabyBeanList path key, and no babyId is involved.
        String path = "/smartwatch/member/getBabyBeanList";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * 宝贝 begin
     ******************************************************************************************/
    /**
     * 获取设备信息
     */
    public static void babyGetDevice(String token, String qrCode, ResponseListener responseListener, ErrorListener errorListener) {
        // Fetches device details for a scanned QR code. The code goes under qrCode, as in
        // createBaby and bindBaby.
        String path = "/smartwatch/baby/getDevice";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_QE_CODE, qrCode);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得加入个人家庭的joinCode
     */
    public static void getJoinUrlOfFamily(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only request. The join code in the reply is later fed to familyJoinFamily.
        String path = "/smartwatch/family/getJoinUrlOfFamily";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }
    /**
     * 获得加入群的joinCode
     */
    public static void getJoinUrlOfGroup(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Same shape as getJoinUrlOfFamily, only against the group endpoint.
        String path = "/smartwatch/family/getJoinUrlOfGroup";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }
    /**
     * 加入一个个人家庭
     */
    public static void familyJoinFamily(String token, String joinCode, String nickName, ResponseListener responseListener, ErrorListener errorListener) {
        // A successful join removes the family info cache entry, because the member's family has
        // changed.
        String path = "/smartwatch/family/joinFamily";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_JOIN_CODE, joinCode);
        params.put(KEY_NICK_NAME, nickName);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/family/info"));
    }

    /**
     * 离开一个个人家庭
     */
    public static void familyRemoveFamily(String token, String memberId, ResponseListener responseListener, ErrorListener errorListener) {
        // Removes the given member. On success the cached family info is dropped so that the
        // removed member is not shown from cache.
        String path = "/smartwatch/family/removeFamily";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_MEMBER_ID, memberId);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/family/info"));
    }

    /**
     * 获得家庭群组
     */
    public static void familyGroup(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only, always GET_TYPE_NET_TO_CACHE.
        String path = "/smartwatch/family/group";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得宝贝的闹钟
     */
    public static void babygetAlarms(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // The default overload always goes to the network first. Callers wanting an instant cached
        // view use the getType overload with GET_TYPE_CACHE_TO_NET.
        babygetAlarms(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获得宝贝的闹钟
     */
    public static void babygetAlarms(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // With babyId in the map, the cached alarms for baby 42 would be stored under the key
        // _smartwatch_baby_getAlarms_42, separate from every other baby.
        String path = "/smartwatch/baby/getAlarms";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的闹钟
     */
    public static void babySaveAlarms(String token, String babyId, String alarms, ResponseListener responseListener, ErrorListener errorListener) {
        // alarms is sent as one already-serialised string. On success the getAlarms entry
        // CacheDate.genKey builds for this baby is removed, so a later cache-first read cannot
        // show the old alarms.
        String path = "/smartwatch/baby/saveAlarms";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_ALARMS, alarms);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getAlarms", babyId));
    }

    /**
     * 获得宝贝的情景模式
     */
    public static void babyGetScenes(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the scene list.
        babyGetScenes(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获得宝贝的情景模式
     */
    public static void babyGetScenes(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // The cache entry is per baby, since babyId is in the map. babySaveScenes names the same
        // path and babyId for invalidation.
        String path = "/smartwatch/baby/getScenes";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的情景模式
     */
    public static void babySaveScenes(String token, String babyId, String scenes, ResponseListener responseListener, ErrorListener errorListener) {
        // The scenes string is sent as given. Success drops this baby's cached getScenes reply
        // before the save response itself is cached.
        String path = "/smartwatch/baby/saveScenes";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_SCENES, scenes);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getScenes", babyId));
    }

    /**
     * 获得宝贝的抬腕闪屏列表
     */
    public static void babyGetSpofs(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the spofs list.
        babyGetSpofs(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获得宝贝的抬腕闪屏列表
     */
    public static void babyGetSpofs(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby cached read. babySaveSpofs invalidates it through genKey with the same path and
        // babyId.
        String path = "/smartwatch/baby/getSpofs";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的抬腕闪屏列表
     */
    public static void babySaveSpofs(String token, String babyId, String spofs, ResponseListener responseListener, ErrorListener errorListener) {
        // Saves the spofs string and, on errcode 0, invalidates the matching getSpofs cache entry
        // for this baby.
        String path = "/smartwatch/baby/saveSpofs";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_SPOFS, spofs);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getSpofs", babyId));
    }

    /**
     * 获得宝贝的短语
     */
    public static void babyGetPhrases(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the phrase list.
        babyGetPhrases(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获得宝贝的短语
     */
    public static void babyGetPhrases(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby cached read of the phrase list, kept in step with babySavePhrases.
        String path = "/smartwatch/baby/getPhrases";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的短语
     */
    public static void babySavePhrases(String token, String babyId, String Phrases, ResponseListener responseListener, ErrorListener errorListener) {
        // The Phrases argument goes under the phrases field. A success removes this baby's cached
        // getPhrases reply.
        String path = "/smartwatch/baby/savePhrases";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_PHRASES, Phrases);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getPhrases", babyId));
    }

    /**
     * 保存宝贝的白名单设置
     */
    public static void babySaveWhiteListSetting(String token, String babyId, String enabled, ResponseListener responseListener, ErrorListener errorListener) {
        // enabled is forwarded as a string, unlike babyUrgentLocate, which converts a boolean. On
        // success the cached whitelist setting for this baby is removed.
        String path = "/smartwatch/baby/saveWhiteListSetting";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_ENABLED, enabled);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getWhiteListSetting", babyId));
    }

    /**
     * 获取宝贝的白名单设置
     */
    public static void babyGetWhiteListSetting(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the whitelist setting.
        babyGetWhiteListSetting(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获取宝贝的白名单设置
     */
    public static void babyGetWhiteListSetting(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // The read that babySaveWhiteListSetting invalidates. Its cache key carries the babyId
        // suffix.
        String path = "/smartwatch/baby/getWhiteListSetting";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的接听电话设置
     */
    public static void babySaveAnswerCallSetting(String token, String babyId, String enabled, ResponseListener responseListener, ErrorListener errorListener) {
        // Mirrors the whitelist save against the answer-call setting, removing this baby's cached
        // getAnswerCallSetting reply on success.
        String path = "/smartwatch/baby/saveAnswerCallSetting";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_ENABLED, enabled);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getAnswerCallSetting", babyId));
    }

    /**
     * 获取宝贝的接听电话设置
     */
    public static void babyGetAnswerCallSetting(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the answer-call setting.
        babyGetAnswerCallSetting(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获取宝贝的接听电话设置
     */
    public static void babyGetAnswerCallSetting(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby cached read of the answer-call setting.
        String path = "/smartwatch/baby/getAnswerCallSetting";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 保存宝贝的定位模式
     */
    public static void babySaveLocateMode(String token, String babyId, String mode, ResponseListener responseListener, ErrorListener errorListener) {
        // The mode string is forwarded unchanged. A success removes the getLocateMode entry genKey
        // builds for this baby.
        String path = "/smartwatch/baby/saveLocateMode";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_MODE, mode);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/baby/getLocateMode", babyId));
    }

    /**
     * 获取宝贝的定位模式
     */
    public static void babyGetLocateMode(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // No getType overload exists for this read, so it always sends a request and never serves
        // the cache first.
        String path = "/smartwatch/baby/getLocateMode";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 增加联系人
     */
    public static void babyAddContact(String token, String babyId, String phone, String portraitId, String nickName, String otherPhone, ResponseListener responseListener, ErrorListener errorListener) {
        // Adds a contact for the baby. portraitId, nickName and otherPhone are optional in effect,
        // since empty ones are dropped, and no cache entries are removed here.
        String path = "/smartwatch/baby/addContact";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_PHONE, phone);
        params.put(KEY_PORTRAIT_ID, portraitId);
        params.put(KEY_NICK_NAME, nickName);
        params.put(KEY_OTHER_PHONE, otherPhone);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 修改联系人
     */
    public static void babyUpdateContact(String token, String id, String phone, String portraitId, String nickName, String otherPhone, ResponseListener responseListener, ErrorListener errorListener) {
        // The contact is identified by id. Because babyId is absent, the reply's cache key is the
        // bare updateContact path.
        String path = "/smartwatch/baby/updateContact";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ID, id);
        params.put(KEY_PHONE, phone);
        params.put(KEY_PORTRAIT_ID, portraitId);
        params.put(KEY_NICK_NAME, nickName);
        params.put(KEY_OTHER_PHONE, otherPhone);
        post(path, url, params, responseListener, errorListener);
    }


    /**
     * 删除联系人
     */
    public static void babyDeleteContact(String token, String id, ResponseListener responseListener, ErrorListener errorListener) {
        // The id argument is sent under contactId, not id as in babyUpdateContact.
        String path = "/smartwatch/baby/deleteContact";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_CONTACT_ID, id);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * Network-first overload for the friend list.
     */
    public static void getFriendsOfBaby(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        getFriendsOfBaby(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获取联系人列表 好友
     */
    public static void getFriendsOfBaby(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby cached read of the friend list.
        String path = "/smartwatch/baby/getFriendsOfBaby";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /**
     * 获取联系人列表 联系人
     */
    public static void babyGetContactsOfBaby(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby read of the contact list with the default network-first behaviour.
        String path = "/smartwatch/baby/getContactsOfBaby";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 宝贝自己添加宝贝
     */
    public static void babyAdd(String token, String name, String gender, String birthday
            , String phone, String portraitId, String portraitUrl, String height, String weight,
                               String deviceId, ResponseListener responseListener, ErrorListener errorListener) {
        // Ten fields are put unconditionally, and empty ones are dropped before sending. Success
        // invalidates the cached family info, since a new baby changes it.
        String path = "/smartwatch/baby/add";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_NAME, name);
        params.put(KEY_GENDER, gender);
        params.put(KEY_BIRTHDAY, birthday);
        params.put(KEY_PHONE, phone);
        params.put(KEY_PORTRAIT_ID, portraitId);
        params.put(KEY_PORTRAIT_URL, portraitUrl);
        params.put(KEY_HEIGHT, height);
        params.put(KEY_WEIGHT, weight);
        params.put(KEY_DEVICEID, deviceId);
        post(path, url, params, responseListener, errorListener, CacheDate.genKey("/smartwatch/family/info"));
    }

    /**
     * 关机
     */
    public static void babyShutdown(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // A one-shot command with token and babyId. The reply is still cached per baby if it
        // carries data.
        String path = "/smartwatch/baby/shutdown";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 响铃
     */
    public static void babyBee(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Calls the beep endpoint for the baby, with the same token-plus-babyId shape as
        // babyShutdown.
        String path = "/smartwatch/baby/beep";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取通话记录
     */
    public static void babyGetCallLog(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the call log.
        babyGetCallLog(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获取通话记录
     */
    public static void babyGetCallLog(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby cached read of the call log.
        String path = "/smartwatch/baby/getCallLog";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }


    /**
     * 直接听
     */
    public static void babySuperCall(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Command request with token and babyId only.
        String path = "/smartwatch/baby/superCall";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 紧急定位
     *
     * @param enabled true/1表示开启，false/0表示关闭
     */
    public static void babyUrgentLocate(String token, String babyId, boolean enabled, ResponseListener responseListener, ErrorListener errorListener) {
        // The boolean becomes the string "1" when true and "0" when false. Neither is empty, so
        // detecNullParam keeps it either way.
        String path = "/smartwatch/baby/urgentLocate";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_ENABLED, enabled ? "1" : "0");
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得宝贝的相关状态
     * 多个宝贝，传多个值。
     */
    public static void babyGetStates(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Network-first overload for the state query.
        babyGetStates(GET_TYPE_NET_TO_CACHE, token, babyId, responseListener, errorListener);
    }

    /**
     * 获得宝贝的相关状态
     * 多个宝贝，传多个值。
     */
    public static void babyGetStates(int getType, String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // The value is sent under babyIds, not babyId. execute therefore adds no suffix, and all
        // state replies share one cache key whatever ids were asked for.
        String path = "/smartwatch/baby/getStates";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_IDS, babyId);
        post(getType, path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * 宝贝 end
     ******************************************************************************************/
    /**
     * 创建视频会议room
     */
    public static void systemCreateMeetingRoom(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only request whose reply, if it has data, is cached under the createMeetingRoom
        // path key.
        String path = "/smartwatch/system/createMeetingRoom";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 删除视频会议room
     */
    public static void systemDeleteMeetingRoom(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only request against the room-deletion endpoint.
        String path = "/smartwatch/system/deleteMeetingRoom";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取指定room的视频会议Token
     */
    public static void systemGetMeetingRoomToken(String token, String roomName, String perm, ResponseListener responseListener, ErrorListener errorListener) {
        // roomName and perm are forwarded as given. A null or empty perm is left out of the
        // request entirely.
        String path = "/smartwatch/system/getMeetingRoomToken";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_ROOM_NAME, roomName);
        params.put(KEY_PERM, perm);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 监护人请求两个宝贝之间的好友关系
     */
    public static void babyRequestFriending(String token, String babyId, String friendId, ResponseListener responseListener, ErrorListener errorListener) {
        // Sends the requesting baby and the friend's id. No cache entries are invalidated.
        String path = "/smartwatch/baby/requestFriending";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_FRIEND_ID, friendId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 监护人同意或拒绝请求两个宝贝之间的好友关系
     */
    public static void babyConfirmFriending(String token, String messageId, String agree, ResponseListener responseListener, ErrorListener errorListener) {
        // agree is forwarded as a string, and messageId identifies the pending request being
        // answered.
        String path = "/smartwatch/baby/confirmFriending";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_MESSAGE_ID, messageId);
        params.put(KEY_AGREE, agree);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 宝贝移除好友，解除好友关系
     */
    public static void babyRemoveFriend(String token, String babyId, String friendId, ResponseListener responseListener, ErrorListener errorListener) {
        // Same fields as babyRequestFriending, sent to the removal endpoint.
        String path = "/smartwatch/baby/removeFriend";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_FRIEND_ID, friendId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取验证码
     */
    public static void getVerifyCode(String phone, String type, ResponseListener responseListener, ErrorListener errorListener) {
        // Needs no token. type is forwarded as given, and its meaning is decided by the server.
        String path = "/smartwatch/member/getVerifyCode";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PHONE, phone);
        params.put(KEY_TYPE, type);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 用验证码找回密码
     */
    public static void findPassword(String phone, String password, String verifyCode, ResponseListener responseListener, ErrorListener errorListener) {
        // Sends phone, the new password and the received code, with no token. LogResult masks the
        // password value when the reply is logged.
        String path = "/smartwatch/member/findPassword";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PHONE, phone);
        params.put(KEY_VERIFY_CODE, verifyCode);
        params.put(KEY_PASSWORD, password);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 修改密码
     */
    public static void updatePassword(String token, String oldPassword, String newPassword, ResponseListener responseListener, ErrorListener errorListener) {
        // Both passwords are masked by LogResult, which replaces the values of oldPassword and
        // newPassword with ***.
        String path = "/smartwatch/member/updatePassword";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_OLD_PASSWORD, oldPassword);
        params.put(KEY_NEW_PASSWORD, newPassword);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获取家长App的版本信息
     */
    public static void getParentAppInfo(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only request for the parent app's version info.
        String path = "/smartwatch/system/getParentAppInfo";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 删除宝贝
     */
    public static void babyDelete(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Deletes the baby. Unlike babyUnbind, no cache entries are named for removal.
        String path = "/smartwatch/baby/delete";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得计步数据
     */
    public static void getStep(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby request with the default network-first behaviour.
        String path = "/smartwatch/baby/getSteps";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得计步排行
     */
    public static void getStepRank(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Sends to a system path but still carries babyId, so the reply is cached per baby.
        String path = "/smartwatch/system/getStepRank";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得好友计步排行
     */
    public static void getStepRankOfFriends(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Same fields as getStepRank, against the friends ranking path.
        String path = "/smartwatch/system/getStepRankOfFriends";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得轨迹
     */
    public static void getTrace(String token, String babyId, long startDate, long endDate, ResponseListener responseListener, ErrorListener errorListener) {
        // Everything, including formatting, is inside the try. Any Throwable raised while building
        // or dispatching is only printed, and neither listener is told.
        try {
            String path = "/smartwatch/baby/getTrace";
            String url = getUri(path);
            Map<String, String> params = new HashMap<>();
            params.put(KEY_TOKEN, token);
            params.put(KEY_BABY_ID, babyId);
            // The millisecond arguments become text in the device's time zone, so a start at local
            // midnight appears as that date followed by 00:00:00.
            params.put(KEY_START_DATE, dateFormat.format(startDate));
            params.put(KEY_END_DATE, dateFormat.format(endDate));
            post(path, url, params, responseListener, errorListener);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 检查更新
     */
    public static void memberCheckUpdate(String token, ResponseListener responseListener, ErrorListener errorListener) {
        // Token-only request for update information.
        String path = "/smartwatch/member/checkUpdate";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得陌生来电记录
     */
    public static void getBlackPhone(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Sends the request to the unfamiliar-call-log endpoint for this baby.
        String path = "/smartwatch/baby/getUnfamiliarCallLog";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得运动目标
     */
    public static void getTagStep(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Reads the baby's sport target with the default network-first behaviour.
        String path = "/smartwatch/baby/getSportTarget";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 保存运动目标
     */
    public static void SaveTagStep(String token, String babyId, String tag, ResponseListener responseListener, ErrorListener errorListener) {
        // The tag argument is sent under the literal field name target, which has no constant of
        // its own.
        String path = "/smartwatch/baby/saveSportTarget";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put("target", tag);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 获得手表升级信息
     */
    public static void getNewWatchInfo(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby request for watch update information.
        String path = "/smartwatch/baby/getUpdateInfo";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * 升级手表
     */
    public static void getUpWatch(String token, String babyId, String updateVersion, int background, ResponseListener responseListener, ErrorListener errorListener) {
        // background is turned into text by string concatenation, so 1 is sent as "1" and 0 as
        // "0". The version string is sent under updateVersion.
        String path = "/smartwatch/baby/updateWatch";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put("updateVersion", updateVersion);
        params.put("background", background + "");
        post(path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * wifi begin
     ******************************************************************************************/
    public static void scanWifi(String token, String babyId, ResponseListener responseListener, ErrorListener errorListener) {
        // Asks for a Wi-Fi scan for this baby. The reply is cached per baby like any other data
        // reply.
        String path = "/smartwatch/baby/scanWifi";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /**
     * Both booleans become "1" or "0". is_op_add is sent under the type field.
     */
    public static void addWifi(String token, String babyId, String ssid, String bssid, boolean passwd_needed, String auth_mode, String passwd, boolean is_op_add, ResponseListener responseListener, ErrorListener errorListener) {
        String path = "/smartwatch/baby/addWifi";
        String url = getUri(path);
        Map<String, String> param = new HashMap<>();
        param.put(KEY_TOKEN, token);
        param.put(KEY_BABY_ID, babyId);
        param.put(KEY_SSID, ssid);
        // bssid is only put when it has text. detecNullParam would drop an empty one anyway, so
        // either way an empty bssid is never sent.
        if (!TextUtils.isEmpty(bssid)) {
            param.put(KEY_BSSID, bssid);
        }
        param.put(KEY_PASSWD_NEEDED, passwd_needed ? "1" : "0");
        param.put(KEY_AUTH_MODE, auth_mode);
        param.put(KEY_PASSWD, passwd);
        param.put(KEY_TYPE, is_op_add ? "1" : "0");
        post(path, url, param, responseListener, errorListener);
    }

    /**
     * ssid and bssid are put unconditionally. If either is null or empty it is removed before
     * sending.
     */
    public static void deleteWifi(String token, String babyId, String ssid, String bssid, ResponseListener responseListener, ErrorListener errorListener) {
        String path = "/smartwatch/baby/deleteWifi";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_SSID, ssid);
        params.put(KEY_BSSID, bssid);
        post(path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * wifi end
     ******************************************************************************************/
    /*******************************************************************************************
     * 地址流量相关 begin
     ******************************************************************************************/
    public static void getBabyFlow(String token, String babyId, String month, ResponseListener responseListener, ErrorListener errorListener) {
        // month is forwarded as given. Its format is whatever the caller and server agree on.
        String path = "/smartwatch/baby/getBabyFlow";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_MONTH, month);
        post(path, url, params, responseListener, errorListener);
    }
    /*******************************************************************************************
     * 地址流量相关 end
     ******************************************************************************************/
    /*******************************************************************************************
     * 手表相关 begin
     ******************************************************************************************/
    public static void getStoreLists( String token, String type,ResponseListener responseListener, ErrorListener errorListener) {
        // Lists stories of the given type. There is no babyId, so the reply's cache key is the
        // bare getStory path.
        String path = "/smartwatch/baby/getStory";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_TYPE, type);
        post(path, url, params, responseListener, errorListener);
    }
    /**
     * Sends a story, identified by id, to the baby. Since babyId is present, the reply is cached
     * per baby.
     */
    public static void pushStores( String token, String babyId,String id,ResponseListener responseListener, ErrorListener errorListener) {
        String path = "/smartwatch/baby/pushStory";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        params.put(KEY_ID, id);
        post(path, url, params, responseListener, errorListener);
    }
    /*******************************************************************************************
     * 手表相关 end
     ******************************************************************************************/
    /*******************************************************************************************
     * 获取手表所有开关状态
     ********************************************************************************************/
    public static void getAllSAtatus(String token, String babyId,ResponseListener responseListener, ErrorListener errorListener) {
        // Per-baby read of all function switches with the default network-first behaviour.
        String path = "/smartwatch/baby/getFunctionState";
        String url = getUri(path);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, token);
        params.put(KEY_BABY_ID, babyId);
        post(path, url, params, responseListener, errorListener);
    }

    /*******************************************************************************************
     * 工具方法
     ******************************************************************************************/
    private static void detecNullParam(Map<String, String> params) {
        // Works in place. The caller's map is rebuilt with only entries whose value is non-null
        // and non-empty, for example {token=abc, id=null, name=""} becomes {token=abc}. The
        // survivors are gathered in a separate map before clearing, because removing entries while
        // iterating the entry set would break the loop.
        if (params != null) {
            Map<String, String> newParams = new HashMap<>();
            Set<Map.Entry<String, String>> entrySetp = params.entrySet();
            for (Map.Entry<String, String> entry : entrySetp) {
                String value = entry.getValue();
                String key = entry.getKey();

                if (!TextUtils.isEmpty(value)) {
                    newParams.put(key, value);
                }
            }
            params.clear();
            params.putAll(newParams);
        }
    }

    /**
     * 获取地址
     */
    private static String getUri(String path) {
        // No endpoint parameters go into the query here. It carries only the apikey, timestamp and
        // sign triple, and the endpoint fields travel separately through OkGo.
        return getUri(path, null);
    }

    /**
     * 获取地址
     */
    private static String getUri(String path, Map<String, String> param) {
        String query = getParamString(param);
        // Uri.encode leaves letters, digits and every character in SPECIAL_STRING as they are.
        // Separators such as : / ? = & therefore keep the URL's structure, while characters
        // outside the set, such as a space, become percent escapes like %20.
        return Uri.encode("https://" + HOST + ":" + PORT + path + "?" + query, SPECIAL_STRING);
    }

    /**
     * 取得请求的参数字符串
     */
    private static String getParamString(Map<String, String> param) {
        // 获取时间戳
        String second = System.currentTimeMillis() / 1000 + "";
        // The timestamp is whole seconds: at 12 345 ms since the epoch it is "12". The same value
        // is used inside getSign, so the sign and timestamp in one query always match.
        String paramString = "apikey=" + API_KEY + "&timestamp=" + second + "&sign=" + getSign(second);
        if (param == null) {
            // With no extra map, as in every getUri(path) call, the query is just the three
            // authentication pairs.
            return paramString;
        }
        // Extra pairs are appended in HashMap iteration order, with raw keys and values. The only
        // escaping is the whole-URL encode in getUri.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (paramString.equalsIgnoreCase("")) {
                paramString = paramString +entry.getKey() + "=" + entry.getValue();
            } else {
                paramString = paramString + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return paramString;
    }

    /**
     * 获取签名
     */
    private static String getSign(String second) {
        String sing = API_KEY + "," + API_SECRET + "," + second;
        // The sign is the lowercased result of TntUtil.toMD5Hex over apikey, secret and second
        // joined with commas. It therefore changes every second along with the timestamp.
        return TntUtil.toMD5Hex(sing).toLowerCase();
    }

    /**
     * 重载 post
     */
    private static void post(String key, String uri, Map<String, String> param,
                             ResponseListener responseListener,
                             ErrorListener errorListener, String... removeKey) {
        // Untagged shortcut. The request gets a null tag, so cancelTag cannot single it out, and
        // it uses GET_TYPE_NET_TO_CACHE.
        post(null, GET_TYPE_NET_TO_CACHE, key, uri, param, responseListener, errorListener, removeKey);

    }

    /**
     * 重载 post
     */
    private static void post(Object tag, String key, String uri, Map<String, String> param,
                             ResponseListener responseListener,
                             ErrorListener errorListener, String... removeKey) {
        // Same as the untagged overload but keeps the caller's tag, so the request can later be
        // cancelled with cancelTag(tag).
        post(tag, GET_TYPE_NET_TO_CACHE, key, uri, param, responseListener, errorListener, removeKey);

    }


    /**
     * 重载 post
     */
    private static void post(Object tag, int getType, String key, String uri, Map<String, String> param,
                             ResponseListener responseListener,
                             ErrorListener errorListener, String... removeKey) {
        // Stripping happens before execute, so both the babyId check for the cache key and the
        // request body see only non-empty values. A babyId of "" therefore gives no key suffix.
        detecNullParam(param);
        execute(tag, REQ_MATH_POST, getType, key, uri, param, responseListener, errorListener, removeKey);
    }

    /**
     * 重载 get
     */
    private static void get(Object tag, String key, String uri, Map<String, String> param,
                            ResponseListener responseListener,
                            ErrorListener errorListener, String... removeKey) {
        get(tag, GET_TYPE_NET_TO_CACHE, key, uri, param, responseListener, errorListener, removeKey);
    }

    /**
     * 重载 get
     */
    private static void get(Object tag, int getType, String key, String uri, Map<String, String> param,
                            ResponseListener responseListener,
                            ErrorListener errorListener, String... removeKey) {
        detecNullParam(param);
        // Same cleanup as post. The method constant only changes which OkGo request type execute
        // builds.
        execute(tag, REQ_MATH_GET, getType, key, uri, param, responseListener, errorListener, removeKey);
    }

    /**
     * 重载 execute
     */
    private static void execute(Object tag, int math, int getType, String key, String uri,
                                Map<String, String> param,
                                ResponseListener responseListener,
                                ErrorListener errorListener, String... removeKey) {
        // 缓存有效时间
        final long validTime = 0;
        // 拼接参数key,拼接参数babyId
        String fullKey = key.replace('/', '_');
        // The key is the path with every / turned into _, plus _babyId when the map still has a
        // babyId: /smartwatch/baby/getScenes with babyId 7 gives _smartwatch_baby_getScenes_7.
        // Requests that send the baby as id or babyIds share one key per path.
        if (param != null && param.containsKey(KEY_BABY_ID)) {
            fullKey = fullKey + "_" + param.get(KEY_BABY_ID);
        }
        // validTime is always 0 here, and that value is written into each cache row and passed to
        // handlerResponse. Its meaning is decided by CacheDateDao and HttpCacheManager.
        execute(tag, math, getType, validTime, key, uri, fullKey, param, responseListener, errorListener, removeKey);
    }

    /**
     * 请求方法
     */
    private static void execute(Object tag, int math, int getType, final long validTime,
                                final String key, final String uri, final String fullKey,
                                final Map<String, String> param,
                                final ResponseListener responseListener,
                                final ErrorListener errorListener, String... removeKeys) {
        // 获取缓存
        if (responseListener != null && (getType == GET_TYPE_CACHE_TO_NET || getType == GET_TYPE_ONLY_CACHE)) {
            // The cache is consulted only when a listener exists and getType is
            // GET_TYPE_CACHE_TO_NET or GET_TYPE_ONLY_CACHE. The lookup and the listener call
            // happen on the calling thread, before any network work starts.
            CacheDateDao cacheDao = CacheDateDao.getInstance(mApp);
            final CacheDate cacheDate = cacheDao.get(fullKey);
            if (cacheDate != null) {
                LogUtils.e(TAG, "取到已有缓存数据：" + cacheDate.toString());
                // The stored body is the raw JSON saved from an earlier success, so the listener
                // parses it exactly like a network reply.
                responseListener.onResponse(key, param, cacheDate.getValue());
            } else {
                // 本地没有缓存数据,只获取缓存
                if (getType == GET_TYPE_ONLY_CACHE) {
                    LogUtils.e(TAG, "未取到缓存数据");
                    // GET_TYPE_ONLY_CACHE with nothing stored still calls the listener once, with
                    // a null result. An empty cache under GET_TYPE_CACHE_TO_NET stays silent until
                    // the network answers.
                    responseListener.onResponse(key, param, null);
                }
            }
        }
        // 获取网络方式
        if (getType == GET_TYPE_CACHE_TO_NET || getType == GET_TYPE_NET_TO_CACHE || getType == GET_TYPE_ONLY_NET) {

            // One callback serves both methods. It closes over key, uri, fullKey, param,
            // validTime, removeKeys and both listeners, which is why those parameters are final.
            StringCallback stringCallback = new StringCallback() {
                @Override
                public void onSuccess(Response<String> string) {
                    LogResult(string, uri, param);


                    // key is the plain path, so this matches only memberExit. That reply skips
                    // parsing and caching and clears the stored login info instead.
                    if ("/smartwatch/member/exit".equals(key)) {
                        // 登出成功，清除登录信息
                        HttpCacheManager mHttpCacheMgr = HttpCacheManager.getInstance(mApp.getApplicationContext());
                        mHttpCacheMgr.clearLoginInfo();
                    } else {
                        // 解析返回数据判断数据是否有效存在，有效则缓存到本地
                        ResponseBean responseBean = GsonUtils.fromJson(string.body(), ResponseBean.class);
                        // The body is parsed into a raw ResponseBean just to read errcode and
                        // check data for null. A reply that fails to parse, or has a non-zero
                        // errcode, leaves the cache untouched.
                        if (responseBean != null && responseBean.errcode == TntHttpUtils.RET_SUCCESS_0) {
                            // 请求成功，内容有效，先移除相关联的key的缓存数据，在做缓存操作
                            CacheDateDao.getInstance(mApp).remove(removeKeys);
                            // An errcode-0 reply with null data deletes this key's row instead of
                            // storing it, so a cache-first read does not keep replaying older
                            // data.
                            if (responseBean.data != null) {
                                // 设置缓存数据
                                CacheDate cacheDate = new CacheDate();
                                cacheDate.setKey(fullKey);
                                cacheDate.setValue(string.body());
                                cacheDate.setValidTime(validTime);
                                // The whole response body is stored, not just data, so cache hits
                                // feed the listener the same JSON shape as a live reply.
                                CacheDateDao.getInstance(mApp).set(cacheDate);
                                // 交给缓存管理器处理
                                mCacheManager.handlerResponse(key, param, string.body(), validTime);
                            } else {
                                // 没有数据，则移除相关的数据
                                CacheDateDao.getInstance(mApp).remove(fullKey);
                            }
                        }
                    }
                    // Runs for every successful HTTP exchange, including the exit call and replies
                    // with error codes. Deciding between success and failure is left to
                    // ResponseListener.onResponse.
                    if (responseListener != null) {
                        responseListener.onResponse(key, param, string.body());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Only transport-level failures arrive here. A reply the server sends with a
                    // non-zero errcode is still an OkGo success and goes through onSuccess.
                    Throwable exception = response.getException();
                    LogUtils.e(TAG, "url =" + uri + "\r\n 返回结果 = " + exception.toString());
                    if (errorListener != null) {
                        errorListener.onError(exception);
                    }
                }
            };
            // The method constant picks the OkGo request type, and the same callback handles
            // either. A value other than the two constants sends nothing.
            switch (math) {
                case REQ_MATH_POST:
                    PostRequest stringRequest = (PostRequest) OkGo.<String>post(uri).tag(tag);
                    // The cleaned map is attached through params with false as the second
                    // argument. The signed apikey, timestamp and sign are already in the URL.
                    stringRequest.params(param, false);
                    stringRequest.execute(stringCallback);
                    break;
                case REQ_MATH_GET:
                    GetRequest stringRequestGet = (GetRequest) OkGo.<String>get(uri).tag(tag);
                    stringRequestGet.params(param, false);
                    stringRequestGet.execute(stringCallback);
                    break;

            }
        }

    }

    /**
     * Cancels, through OkGo, the calls on the shared client that carry this tag. Requests sent
     * with a null tag through the untagged post overload are not matched.
     */
    public static void cancelTag(Object tag) {
        LogUtils.e(TAG, "cancelTag: TAG = " + tag);
        OkGo.cancelTag(okHttpClient, tag);
    }

    /**
     * 上传文件
     *
     * @param uri           上传地址
     * @param sourceFile    上传的文件
     * @param responseListener
     * @param errorListener
     */
    private static void uploadFile(Object tag, int math, final String uri, File sourceFile,
                                   final ResponseListener responseListener,
                                   final ErrorListener errorListener) {
        // The math argument is not consulted, and every upload goes out as a POST with the file
        // attached under the part name file.
        if (sourceFile.exists()) {

            PostRequest postRequest = OkGo.<String>post(uri).tag(tag);
            postRequest.params("file", sourceFile).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> string) {
                    TntHttpUtils.LogResult(string, uri, null);
                    if (responseListener != null) {
                        // Upload replies reach the listener with null key and null param.
                        // ResponseListener.onResponse only uses the result string, so the null
                        // parts do not matter to it.
                        responseListener.onResponse(null, null, string.body());
                    }
                }

                @Override
                public void uploadProgress(Progress progress) {
                    // Progress is only logged: bytes sent so far, total bytes and speed. Nothing
                    // is forwarded to the caller.
                    super.uploadProgress(progress);
                    long currentSize = progress.currentSize; //当前已经上传了多少
                    long totalSize = progress.totalSize; //总共需要上传的总字节数
                    long speed = progress.speed; //速度
                    LogUtils.i("currentSize = " + currentSize + " ,totalSize =" + totalSize + "progress = " + progress + " ,networkSpeed = " + speed);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    TntHttpUtils.LogResult(response, uri, null);
                    if (errorListener != null) {
                        errorListener.onError(response.getException());
                    }
                }
            });
        } else {
            // A missing file is reported as a NullPointerException with a fixed message, and no
            // request is made.
            errorListener.onError(new NullPointerException("上传文件不存在"));
        }

    }

    /**
     * 打印返回结果
     *
     * @param string
     * @param uri
     * @param param
     */
    private static void LogResult(Response<String> string, String uri,
                                  Map<String, String> param) {
        // 打印请求地址和请求内容
        LogUtils.e(TAG, "url =" + uri
                + "\r\n 返回结果 = " + string.body());
        // Each parameter is printed as key = value after the response body. Values of token,
        // password, oldPassword, newPassword and passwd are replaced with *** first.
        if (param != null) {
            Set<Map.Entry<String, String>> entries = param.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String value = entry.getValue();
                String key = entry.getKey();
                // 不打印密码和token
                if (KEY_TOKEN.equals(key) || KEY_PASSWORD.equals(key) || KEY_OLD_PASSWORD.equals(key)
                        || KEY_NEW_PASSWORD.equals(key) || KEY_PASSWD.equals(key)) {
                    value = "***";
                }
                LogUtils.e(TAG, key + " = " + value);
            }
        }

    }

    /**
     * 泛型类--请求结果返回封装类
     */
    public static class ResponseBean<T extends Serializable> implements Serializable {
        /**
         * These defaults stay in place whenever parsing leaves a field unset. In that case errcode
         * reads as RET_SUCCESS_0.
         */
        public int errcode = 0;
        public String errmsg = "sucess";
        /**
         * In execute this is parsed through the raw class, so only its null-ness matters there.
         * Typed subclasses passed to ResponseListener give it a concrete type.
         */
        public T data;

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ResponseBean{" +
                    "errcode=" + errcode +
                    ", errmsg='" + errmsg + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * 转换为json数据
         **/
        public String toJsonString() {
            // Serialises through GsonUtils using the runtime class, so fields declared by a
            // subclass are included.
            return GsonUtils.toJson(this, getClass());
        }


    }

    /**
     * 错误返回
     */
    public interface ErrorListener {
        /**
         * Receives transport exceptions from OkGo, the compression failures from uploadPic and
         * uploadChatPic, and the missing-file error from uploadFile.
         */
        public void onError(Throwable t);
    }

    /**
     * 泛型类成功返回
     * @param <T>
     */
    public static abstract class ResponseListener<T extends ResponseBean> {
        /**
         * The concrete ResponseBean subclass the result is parsed into. It is captured in the
         * constructor because the generic type is not available at runtime.
         */
        private Class<T> clazz;

        public ResponseListener(Class<T> clazz) {
            this.clazz = clazz;
        }

        /**
         * Used for cached and live bodies alike. For errcode 0 the result goes to
         * onResponseSuccess; a null parse goes to onParserError. For 1004 the order is
         * setLogin(false), then onErrorTokenInvalid, then onError, while other codes such as 1001
         * call onError alone.
         */
        public void onResponse(final String key, final Map<String, String> param, String result) {

            LogUtils.i(TAG, result);
            // The cast is unchecked, but the object comes from parsing with clazz, which is itself
            // bounded by T.
            T t = (T) GsonUtils.fromJson(result, clazz);
            if (t == null) {
                onParserError();
            } else if (t.getErrcode() == TntHttpUtils.RET_SUCCESS_0){
                onResponseSuccess(t);
            }else {
                LogUtils.w(TAG, "error : " + t.toString(), null);
                // 判断是否是Token失效
                if (t.getErrcode() == TntHttpUtils.RET_ERROR_TOKEN_INVALID_1004) {
                    // 如果是应该重新登录
                    TntApplication.setLogin(false);
                    onErrorTokenInvalid(t);
                }
                onError(t);
            }
        }

        /**
         * 网络返回成功，且结果中errcode==TntHttpUtils.RET_SUCCESS_0情况
         */
        protected abstract void onResponseSuccess(T t);

        /**
         * 数据解析失败
         */
        protected void onParserError() {
            // Default hook only logs. Subclasses override it to react when the body is null or
            // cannot be parsed into clazz.
            LogUtils.w(TAG, "parser error", null);
        }

        /**
         * 网络返回成功，错误异常
         */
        protected void onError(T response) {
            // Default handling for any non-zero errcode just logs the code and message. It still
            // runs after onErrorTokenInvalid for 1004.
            LogUtils.e(TAG, "errorCode = " + response.getErrcode() + " | errorMsg = " + response.getErrmsg(), null);
        }

        /**
         * Token无效
         */
        protected void onErrorTokenInvalid(T t) {
            // Default only logs. Subclasses override it to send the user back to login, since
            // setLogin(false) has already run.
            LogUtils.e(TAG, "invialied token !!! invialied token !!!", null);
        }
    }
}
