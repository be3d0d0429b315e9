/*
 * Holds one constant that aliases the contacts provider's Data table URI.
 */
package com.alvonia.watch.timo.constant;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contacts provider addresses.
 */
public class ContactsConst {
    public static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
}
