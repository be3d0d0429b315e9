/*
 * Fetches a baby's contacts over HTTP and orders contact lists by the pinyin of each shown name.
 * Result and error beans reach ContactsFragment only while getView() is non-null. Thrown failures
 * arrive in onError(Throwable) because the presenter passes itself as the error listener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.alvonia.watch.timo.module.bean.ContactBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseContactsBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.ContactsFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系人Presenter
 */

public class ContactsPresenter extends BasePresenter<ContactsFragment> implements TntHttpUtils.ErrorListener {
    /**
     * Has no fields, so one instance serves every sort.
     */
    private ContactsComparator comparator = new ContactsComparator();

    public ContactsPresenter(ContactsFragment baseView) {
        super(baseView);
    }

    /**
     * The id is sent as a decimal string but kept as a long for the fragment callbacks.
     */
    public void getContactsOfBaby(Context context, final long babyId) {
        String token = TntUtil.getToken(context);
        String strBabyId = "" + babyId;
        TntHttpUtils.babyGetContactsOfBaby(token, strBabyId, new TntHttpUtils.ResponseListener<ResponseContactsBean>(ResponseContactsBean.class) {
            @Override
            protected void onResponseSuccess(ResponseContactsBean bean) {
                ContactsFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetContactsSuccess(babyId, bean);
                }
            }

            @Override
            protected void onError(ResponseContactsBean error) {
                super.onError(error);
                ContactsFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetContactsFail(babyId, error);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        ContactsFragment fragment = getView();
        if (fragment != null) {
            fragment.onErrorResponse(e);
        }
    }

    /**
     * Sorts in place and ignores a null list. Contacts are logged at warn level before the sort
     * and at info level after it.
     */
    public void sortContactsByName(ArrayList<ContactBean> contactList) {
        if (contactList != null) {
            for (ContactBean contact : contactList) {
                LogUtils.w(TAG, contact.toString(), null);
            }
            Collections.sort(contactList, comparator);
            for (ContactBean contact : contactList) {
                LogUtils.i(TAG, contact.toString(), null);
            }
        }
    }

    /**
     * Compares uppercased pinyin first, then the raw shown names. Example: "bob" and "Alice"
     * become "BOB" and "ALICE", so Alice sorts first; "Ann" and "ANN" tie on pinyin, and the raw
     * compare puts "ANN" first since 'N' (78) comes before 'n' (110).
     */
    private static class ContactsComparator implements Comparator<ContactBean> {
        @Override
        public int compare(ContactBean o1, ContactBean o2) {
            int returnVal = 0;
            try {
                String aName = getContactShowName(o1);
                String bName = getContactShowName(o2);

                // Appending "" turns a null name into the text "null" before conversion.
                String aPinyin = PinyinHelper.convertToPinyinString(aName + "", "", PinyinFormat.WITHOUT_TONE);
                String bPinyin = PinyinHelper.convertToPinyinString(bName + "", "", PinyinFormat.WITHOUT_TONE);

                returnVal = aPinyin.toUpperCase().compareTo(bPinyin.toUpperCase());
                // When the pinyin is equal, the shown names themselves decide the order.
                if (returnVal == 0) {
                    returnVal = String.valueOf(aName).compareTo(String.valueOf(bName));
                }
            } catch (Exception e) {
                // A failure in lookup or conversion leaves returnVal at 0, so the pair counts as
                // equal.
                e.printStackTrace();
            }
            return returnVal;
        }
    }

    /**
     * Falls back to phone when nickName is null or empty; the result may still be null.
     */
    private static String getContactShowName(ContactBean contact) {
        String name = contact.nickName;
        if (TextUtils.isEmpty(name)) {
            name = contact.phone;
        }
        return name;
    }

    /**
     * matches() requires the whole string to be ASCII letters, and an empty string passes.
     */
    public static boolean isEnglish(String charaString) {
        return charaString.matches("^[a-zA-Z]*");
    }

    /**
     * True if any character in the string lies in U+4E00 to U+9FA5, wherever it appears.
     */
    public static boolean isChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
