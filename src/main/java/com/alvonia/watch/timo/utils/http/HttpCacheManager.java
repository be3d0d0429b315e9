/*
 * Keeps server responses and the beans taken from them in a key-value store (CacheDateDao). Each
 * entry is a string, usually JSON, with an update time and a validity span. handlerResponse is the
 * entry point after a request: it picks a handler by API path. Each handler either stores the raw
 * response under a key built from the path and an id parameter, or parses it and saves the beans
 * inside under one key per object. Getters rebuild the same key, read the string back and parse it
 * with GsonUtils into its response wrapper, returning the wrapped data or null. One shared
 * instance is built from the first Context passed to getInstance.
 */
package com.alvonia.watch.timo.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.db.CacheDateDao;
import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.LoginResultBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求缓存管理类
 *
 */
public class HttpCacheManager
{
	private static final String TAG = HttpCacheManager.class.getSimpleName();

	/**
	 * Created once by getInstance; the context given to any later call is ignored.
	 */
	private static HttpCacheManager mInstance;
	
	/**
	 * LOGIN is the value getIsLog compares the login flag with; SETALISA is both the key prefix
	 * and the stored value in setSetAlisaStatus; ISCHECK is the key prefix for friend-request
	 * flags.
	 */
	public static final String LOGIN = "login";
	public static final String EXITLOGIN = "exitlogin";
	public static final String ISLOGIN = "islogin";
	public static final String UNCHECK = "uncheck";
    public static final String CHECK = "check";
    public static final String ISCHECK = "ischeck";
    public static final String SETALISA = "alisa";
	
	/**
	 * Key under which the phone number from the login parameters is kept.
	 */
	private static final String KEY_LOGIN_PHONE = "login_phone";
	
	private CacheDateDao mCacheDateDao;

	/**
	 * 获取单例对象
	 */
	public static HttpCacheManager getInstance(Context context)
	{
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating one.
		if (mInstance == null)
		{
			synchronized (HttpCacheManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new HttpCacheManager(context);
				}
			}
		}
		return mInstance;
	}

	private HttpCacheManager(Context context)
	{
		mCacheDateDao = CacheDateDao.getInstance(context);
	}

	/**
	 * 获取上次登录的信息
	 * 
	 * @return
	 */
	public LoginResultBean getLoginInfo()
	{
		String mKey = CacheDate.genKey("/smartwatch/member/login");
		// getObject gives null when nothing is stored, so this returns null before any login has
		// been cached.
		ResponseLoginBean responseBean = getObject(getValue(mKey), ResponseLoginBean.class);
		return responseBean == null ? null : responseBean.getData();
	}

	/**
	 * 清除登录缓存
	 */
	public void clearLoginInfo()
	{
		String mKey = CacheDate.genKey("/smartwatch/member/login");
		remove(mKey);
	}
	
	/**
	 * 缓存自己的信息
	 */
	public void saveMemberInfo(MemberInfoBean memberBean)
	{
		// A null bean is ignored. Wrapping the bean in the response type lets the getters parse it
		// with the same class used for server replies. The key includes the member id, so each
		// member has its own entry.
		if (memberBean != null)
		{
			ResponseGetMemberInfoBean responseGetMemberInfoBean = new ResponseGetMemberInfoBean();
			responseGetMemberInfoBean.setData(memberBean);
			String mKey = CacheDate
					.genKey("/smartwatch/member/info", String.valueOf(memberBean.getId()));
			String mValue = responseGetMemberInfoBean.toJsonString();
			save(mKey, mValue);
		}
	}

	/**
	 * 缓存家庭成员信息
	 */
	private void saveMemberInfo(List<MemberInfoBean> members)
	{
		// Used by saveFamily to store every member of a family under that member's own id.
		if (members != null && members.size() > 0)
		{
			for (MemberInfoBean bean : members)
			{
				saveMemberInfo(bean);
			}
		}
	}

	/**
	 * 获取自己的信息
	 *
	 * @return
	 */
	public MemberInfoBean getMineInfo()
	{
		// This key has no id part, while saveMemberInfo always adds the member id.
		String mKey = CacheDate.genKey("/smartwatch/member/info");
		ResponseGetMemberInfoBean responseBean = getObject(getValue(mKey),ResponseGetMemberInfoBean.class);
		return responseBean == null ? null : responseBean.getData();
	}

	public void reMoveMemberInfo()
	{
		String mKey = CacheDate.genKey("/smartwatch/member/info");
	}

	/**
	 * 清除自己的信息缓存
	 */
	public void clearMineInfo()
	{
		String mKey = CacheDate.genKey("/smartwatch/member/info");
		remove(mKey);
	}

	/**
	 * 获取某个人或宝宝的信息
	 * 
	 * @return
	 */
	public MemberInfoBean getMemberInfo(long memberId)
	{
		// Same key shape that saveMemberInfo writes, so a member saved under id 12 is found again
		// with memberId 12.
		String mKey = CacheDate.genKey("/smartwatch/member/info", String.valueOf(memberId));
		ResponseGetMemberInfoBean responseBean = getObject(getValue(mKey),ResponseGetMemberInfoBean.class);
		return responseBean == null ? null : responseBean.getData();
	}

	/**
	 * 清除某个人或者宝宝的缓存信息
	 */
	public void clearMemberInfo(long memberId)
	{
		String mKey = CacheDate.genKey("/smartwatch/member/info", String.valueOf(memberId));
		remove(mKey);
	}

	/**
	 * 缓存宝宝信息
	 */
	public void saveBabyInfo(BabyBean babyBean)
	{
		if (babyBean != null)
		{
			ResponseBabyInfoBean responseBean = new ResponseBabyInfoBean();
			responseBean.setData(babyBean);
			// One entry per baby id; saving a baby with the same id again writes to the same key.
			String mKey = CacheDate.genKey("/smartwatch/baby/info",String.valueOf(babyBean.getId()));
			String mValue = responseBean.toJsonString();

			save(mKey, mValue);

		}
	}

	/**
	 * 缓存宝宝信息
	 */
	public void saveBabyInfo(List<BabyBean> babyList)
	{
		if (babyList != null && babyList.size() > 0)
		{
			for (BabyBean bean : babyList)
			{
				saveBabyInfo(bean);
			}
		}

	}

	/**
	 * 获取宝宝信息
	 * 
	 * @return
	 */
	public BabyBean getBabyInfo(long babyId)
	{
		String mKey = CacheDate.genKey("/smartwatch/baby/info", String.valueOf(babyId));
		ResponseBabyInfoBean responseBean = getObject(getValue(mKey),ResponseBabyInfoBean.class);
		return responseBean == null ? null : responseBean.getData();
	}

	public void saveSelectBaby(BabyBean babyBean)
	{
		// A fixed literal key rather than genKey, so only one selected baby is held at a time. A
		// null bean is stored as a wrapper with no data, and getSelectBaby then returns null.
		String mKey = "selectbaby";
		ResponseBabyInfoBean responseBean = new ResponseBabyInfoBean();
		responseBean.setData(babyBean);
		save(mKey, responseBean.toJsonString());

	}

	public BabyBean getSelectBaby()
	{
		String mKey = "selectbaby";
		ResponseBabyInfoBean responseBean = getObject(getValue(mKey),ResponseBabyInfoBean.class);
		return responseBean == null ? null : responseBean.getData();

	}

	/**
	 * 清除宝宝缓存
	 */
	public void clearBabyInfo(long babyId)
	{
		String mKey = CacheDate.genKey("/smartwatch/baby/info", String.valueOf(babyId));
		remove(mKey);
	}

	/**
	 * 缓存整个家庭
	 */
	public void saveFamily(FamilyBean familyBean)
	{
		// Saves the whole family first, then each baby and member separately so getBabyInfo and
		// getMemberInfo can find them by id.
		if (familyBean != null)
		{
			ResponseFamilyInfoBean responseBean = new ResponseFamilyInfoBean();
			responseBean.setData(familyBean);
			String mKey = CacheDate.genKey("/smartwatch/family/info");
			String mValue = responseBean.toJsonString();
			save(mKey, mValue);
			saveBabyInfo(familyBean.getBabies());
			saveMemberInfo(familyBean.getMembers());
		}
	}

	/**
	 * 获取家庭
	 * 
	 * @return
	 */
	public FamilyBean getFamily()
	{
		String mKey = CacheDate.genKey("/smartwatch/family/info");
		ResponseFamilyInfoBean responseBean = getObject(getValue(mKey),ResponseFamilyInfoBean.class);
		return responseBean == null ? null : responseBean.getData();
	}

	/**
	 * 清除家庭缓存
	 */
	public void clearFamily()
	{
		String mKey = CacheDate.genKey("/smartwatch/family/info");
		remove(mKey);
	}

	public void saveBabyState(BabyStateBean babyStateBean)
	{

		if (babyStateBean != null)
		{
			ResponseBabyStateBean responseBean = new ResponseBabyStateBean(babyStateBean);
			// The wrapper built from a single state is stored under that state's baby id.
			String mKey = CacheDate.genKey("/smartwatch/baby/getStates",String.valueOf(babyStateBean.getBabyId()));
			String mValue = responseBean.toJsonString();
			save(mKey, mValue);
		}

	}

	public void saveBabyState(List<BabyStateBean> babyStateList)
	{
		if (babyStateList != null && babyStateList.size() > 0)
		{
			for (BabyStateBean bean : babyStateList)
			{
				saveBabyState(bean);
			}
		}
	}

	public void saveStoryMoudle(String moudle,long minId)
	{
		// The story module is stored as the raw string it was given, without JSON wrapping.
		String mKey = CacheDate.genKey("story",String.valueOf(minId));
		save(mKey,moudle);
		
	}

	public String getStoryMoudle(long minId)
	{
		String mKey = CacheDate.genKey("story",String.valueOf(minId));
		return getValue(mKey);
	}

	public void setCheckFriendRequest(long minId,String isCheck)
	{
		// The flag is stored exactly as given and read back as a string by
		// getIsCheckFriendRequest.
		String mKey = CacheDate.genKey(ISCHECK,String.valueOf(minId));
		save(mKey,isCheck);
	}

	public String getIsCheckFriendRequest(long minId)
	{
		String mKey = CacheDate.genKey(ISCHECK,String.valueOf(minId));
		return getValue(mKey);
	}
	public String getSetAlisaStatus(String minId)
	{
		String mKey = CacheDate.genKey(SETALISA, minId);
		return getValue(mKey);
	}
	public void setSetAlisaStatus(String minId)
	{
		String mKey = CacheDate.genKey(SETALISA, minId);
		// The value written is the SETALISA marker itself, so getSetAlisaStatus returns that
		// marker once set, and null before.
		save(mKey, SETALISA);
	}
	
    public boolean getIsLog()
    {
        // True only when the stored flag equals LOGIN; a missing or empty entry, or any other
        // stored value, gives false.
        String mKey = CacheDate.genKey("/smartwatch/member/login",ISLOGIN);
		if (TextUtils.isEmpty(getValue(mKey)))
        {
            return false;
        } else
        {
			return getValue(mKey).equals(LOGIN) ? true:false;
        }
    }
    
    public void setIslogin(String isLogin)
    {
        String mKey = CacheDate.genKey("/smartwatch/member/login",ISLOGIN);
        save(mKey,isLogin);
    }

	public BabyStateBean getBabyState(long babyId)
	{
		// The stored wrapper holds a list, so the loop returns the first state whose babyId
		// matches. A state saved for baby 7 is found with babyId 7; a missing entry or an empty
		// list returns null.
		String mKey = CacheDate.genKey("/smartwatch/baby/getStates",String.valueOf(babyId));
		ResponseBabyStateBean responseBean = getObject(getValue(mKey),ResponseBabyStateBean.class);
		if( responseBean != null && responseBean.getData() != null && responseBean.getData().size() > 0)
		{
			for (BabyStateBean babyStateBean:responseBean.getData())
			{
				if(babyStateBean != null && babyStateBean.getBabyId() == babyId)
				{
					return babyStateBean;
				}
			}
		}
		return null;
	}

	



	/**
	 * Only the login branch passes validTime on to storage; the default branch saves with a
	 * validity of -1 whatever validTime is. The login, update, unbind and default branches read
	 * params directly, so it must not be null on those paths.
	 */
	public void handlerResponse(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{
		switch (apiKey)
		{
		case "/smartwatch/member/login":
			cacheDataOnLogin(apiKey,params,cacheVaule,validTime);
			break;

		case "/smartwatch/member/update":
			cacheDataOnUpdateMember(apiKey,params,cacheVaule,validTime);
			break;

		case "/smartwatch/family/info":
			cacheDataOnGetFaimlyInfo(apiKey,params,cacheVaule,validTime);
			break;

		case "/smartwatch/baby/bind":
			cacheDataOnBindBaby(apiKey,params,cacheVaule,validTime);
			break;

		case "/smartwatch/baby/unBind":
			onUnbind(apiKey,params,cacheVaule,validTime);
			break;

		case "/smartwatch/baby/getStates":
			onBabyGetState(apiKey,params,cacheVaule,validTime);
			break;

		default:
			cacheData(apiKey,params,cacheVaule,validTime);
			break;
		}
	}

	private void cacheDataOnLogin(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{
		// The phone comes from the request parameters, not from the response.
		save(CacheDate.genKey(KEY_LOGIN_PHONE,null),
			 params.get("phone"),
			 validTime);
		save(CacheDate.genKey(apiKey,
			 null),cacheVaule,validTime);
		// The flag is set only after both login entries have been written.
		setIslogin(LOGIN);
	}

	/**
	 * The token's owner is the edited member, so its cached own info takes the new values and is
	 * saved again under its id; with none cached there is no id to save it under.
	 */
	private void cacheDataOnUpdateMember(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{
		MemberInfoBean memberBean = getMineInfo();
		if (memberBean == null)
		{
			return;
		}
		// Name and nickName are always overwritten, with null if the parameters lack them.
		// portraitUrl and otherPhone change only when they are present.
		memberBean.setName(params.get("name"));
		memberBean.setNickName(params.get("nickName"));
		if (params.containsKey("portraitUrl"))
		{
			memberBean.setPortraitUrl(params.get("portraitUrl"));
		}
		if (params.containsKey("otherPhone"))
		{
			memberBean.setOtherPhone(params.get("otherPhone"));
		}
		saveMemberInfo(memberBean);
	}

	private void cacheDataOnGetFaimlyInfo(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{
		// If the response or its data is missing, an error is logged and nothing is cached.
		ResponseFamilyInfoBean responseBean = GsonUtils.fromJson(cacheVaule, ResponseFamilyInfoBean.class);
		FamilyBean familyBean = ( responseBean == null ? null : responseBean.getData());
		if( familyBean != null )
		{
			saveFamily( familyBean );
		}
		else
		{
			LogUtils.e("cacheDataOnGetFaimlyInfo familyBean == null");
		}
	}

	private void cacheData(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{
		// The id is chosen in the order id, babyId, memberId. For example, {babyId=5, memberId=9}
		// gives the key for apiKey with "5"; with none of the three, the key is built with a null
		// id.
		String id = null;
		if (params.containsKey("id")) { id = params.get("id"); }
		else
		if (params.containsKey("babyId")) { id = params.get("babyId"); }
		else
		if (params.containsKey("memberId")) { id = params.get("memberId"); }

		String key = CacheDate.genKey(apiKey, id);
		save(key, cacheVaule);

	}

	private void cacheDataOnBindBaby(String apiKey, Map<String, String> params,String cacheVaule, long validTime)
	{

		// Only the baby in the bind response is cached; the family entry is left unchanged.
		ResponseBindBaby responseBindBaby = GsonUtils.fromJson(cacheVaule, ResponseBindBaby.class);
		if ( responseBindBaby != null && responseBindBaby.data != null )
		{
			saveBabyInfo( responseBindBaby.data );
		}

	}

	private void onUnbind(String apiKey, Map<String, String> params, String cacheVaule, long validTime)
	{
		long babyId = 0;
		try
		{
			// A missing babyId gives 0; a value that cannot be parsed prints the trace and also
			// leaves 0, so the lookup then uses id 0.
			babyId = params.containsKey("babyId") ? Long.valueOf(params.get("babyId")) : 0;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		BabyBean babyBean = getBabyInfo(babyId);

		if (babyBean != null)
		{
			// Only the device id is cleared; the rest of the cached baby info is written back
			// unchanged.
			babyBean.setDeviceId(null);
			saveBabyInfo(babyBean);
		}
	}

	private void onBabyGetState(String apiKey, Map<String, String> params, String cacheVaule, long validTime)
	{
		// Each state in the list is saved under its own baby id; a null list is ignored by
		// saveBabyState.
		ResponseBabyStateBean response = GsonUtils.fromJson(cacheVaule, ResponseBabyStateBean.class);
		if( response != null )
		{
			ArrayList<BabyStateBean> stateList = response.getData();
			saveBabyState( stateList );
		}
	}

	/**
	 * 保存字符串
	 * 
	 * @param key
	 * @param value
	 */
	private void save(String key, String value)
	{
		// Stamps the current time and passes -1 as the validity.
		save(key,value,System.currentTimeMillis(),-1);
	}

	/**
	 * 保存字符串
	 * 
	 * @param key
	 * @param value
	 * @param validTime
	 *            多少毫秒有效
	 */
	private void save(String key, String value, long validTime)
	{
		save(key,value,System.currentTimeMillis(),validTime);
	}

	/**
	 * 保存字符串
	 * 
	 * @param key
	 * @param value
	 * @param updateTime
	 * @param validTime
	 *            多少毫秒有效
	 */
	private void save(String key, String value, long updateTime, long validTime)
	{
		CacheDate cachData = new CacheDate();
		cachData.setKey(key);
		cachData.setValue(value);
		cachData.setUpdateTime(updateTime);
		cachData.setValidTime(validTime);
		LogUtils.e(TAG,
				"save: key = " + key + " \n" +" value = " + cachData);
		// The entry is logged before the DAO writes it.
		mCacheDateDao.set(cachData);

	}

	/**
	 * 获取字符串
	 * 
	 * @param key
	 * @return
	 */
	private String getValue(String key)
	{
		// Returns null when the store has no entry for the key.
		CacheDate cacheData = mCacheDateDao.get(key);
		String s = null;
		if (cacheData == null)
		{
			s = null;
		} else
		{

			LogUtils.w(TAG, "getValue: key = " + key + " \n" +
							" value = " + cacheData);
			s = cacheData.getValue();
		}
		return s;
	}

	/**
	 * 获取json转bean
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	private <T> T getObject(String json, Class<T> clazz)
	{
		// A null json skips parsing and returns null.
		return json == null ? null : GsonUtils.fromJson(json, clazz);
	}

	/**
	 * 删除缓存
	 *
	 * @param key
	 * @return 成功与否
	 */
	private boolean remove(String key)
	{
		// Returns whatever the DAO reports for the removal.
		return mCacheDateDao.remove(key);
	}

	
}
