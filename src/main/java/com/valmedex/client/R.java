package com.valmedex.client;

public final class R {
    public static final class raw {
        public static final int client = 2131230721;
        public static final int client_zp = 2131230722;
    }
}
