/*
 * Presenter for the contact edit screen that only binds the activity as its view and adds no
 * behaviour.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.ContactsEditActivity;

public class ContactEditActivityPresenter extends BasePresenter<ContactsEditActivity> {

    public ContactEditActivityPresenter(ContactsEditActivity baseView) {
        super(baseView);

    }

}
