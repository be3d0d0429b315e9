/*
 * Turns the contact add, update and delete actions of ContactsEditFragment into TntHttpUtils
 * requests. Each request carries the stored token, with ids and numbers converted to strings. Each
 * request gets an anonymous ResponseListener that forwards the success or error body to a fragment
 * callback. The presenter also passes itself as the ErrorListener, so failures arriving through
 * onError(Throwable) go to the fragment's onErrorResponse. Every callback re-reads getView() and
 * drops the result when the view is null.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Context;
import android.util.Log;

import com.alvonia.watch.timo.module.bean.ContactEditBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseContactAddBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ContactEditPresenter extends BasePresenter<ContactsEditFragment> implements TntHttpUtils.ErrorListener {


    public ContactEditPresenter(ContactsEditFragment baseView) {
        super(baseView);
    }

    /**
     * Ids become strings by concatenation, so baby_id 42 is sent as "42"; the nickname is sent in
     * the title position.
     */
    public void addContact(Context context, long baby_id, final ContactAddBean bean) {
        String token = TntUtil.getToken(context);
        String babyId = baby_id + "";
        String phone = bean.phone;
        String portraitId = bean.portraitId + "";
        String title = bean.nickName;
        String otherPhone = bean.otherPhone;

        // Every field of the contact is logged at error level before the request is sent.
        Log.e("contact", "addcontacthu=babyId=" + babyId);
        Log.e("contact", "addcontacthu=portraitId=" + portraitId);
        Log.e("contact", "addcontacthu=nickName=" + title);
        Log.e("contact", "addcontacthu=btn_fun_call_phone=" + phone);
        Log.e("contact", "addcontacthu=otherPhone=" + otherPhone);
        TntHttpUtils.babyAddContact(token, babyId, phone, portraitId, title, otherPhone, new TntHttpUtils.ResponseListener<ResponseContactAddBean>(ResponseContactAddBean.class) {

            @Override
            protected void onResponseSuccess(ResponseContactAddBean responseContactAddBean) {
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.addContactSuccess(responseContactAddBean);
                }
            }

            @Override
            protected void onError(ResponseContactAddBean responseContactAddBean) {
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.addContactFail(responseContactAddBean);
                }
            }
        }, this);

    }

    /**
     * The contact's own id, not a baby id, identifies the record to change; the other fields are
     * sent in the same order as for an add.
     */
    public void updateContact(Context context, final ContactEditBean bean) {
        String token = TntUtil.getToken(context);
        String conId = bean.id + "";
        String phone = bean.phone;
        String portraitId = bean.portraitId + "";
        String nickName = bean.nickName;
        String otherPhone = bean.otherPhone;
        TntHttpUtils.babyUpdateContact(token, conId, phone, portraitId, nickName, otherPhone, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {

            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean responseBean) {
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.updateContactSuccess(responseBean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                // The base listener's error handling runs before the fragment is told through
                // updateContactFail.
                super.onError(bean);
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.updateContactFail(bean);
                }
            }
        }, this);
    }

    /**
     * Success and error both go to onBabyDeleteContact, so the fragment has to inspect the
     * ResponseBean itself to tell them apart.
     */
    public void deleteContact(Context context, long id) {
        String token = TntUtil.getToken(context);
        String conId = id + "";
        TntHttpUtils.babyDeleteContact(token, conId, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean responseBean) {
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.onBabyDeleteContact(responseBean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean responseBean) {
                super.onError(responseBean);
                ContactsEditFragment view = getView();
                if (view != null) {
                    view.onBabyDeleteContact(responseBean);
                }
            }
        }, this);
    }

    /**
     * This single ErrorListener callback is shared by all three requests, so the fragment cannot
     * tell from it alone which request failed.
     */
    @Override
    public void onError(Throwable e) {
        ContactsEditFragment view = getView();
        if (view != null) {
            Log.e("contact","hucontact=onError");
            view.onErrorResponse(e);
        }
    }
}
