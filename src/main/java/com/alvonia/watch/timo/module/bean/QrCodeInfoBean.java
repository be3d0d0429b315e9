/*
 * Serializable holder of one boolean, exposed through the isLegalQrCode getter.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * data of /baby/getDevice: {legalQrCode}.
 */
public class QrCodeInfoBean implements Serializable {
    public boolean legalQrCode;

    public boolean isLegalQrCode() {
        return legalQrCode;
    }
}
