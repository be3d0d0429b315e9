/*
 * String constants naming the events carried on the bus. Interface fields are implicitly public
 * static final, and every value here is distinct, so a subscriber can identify an event by its tag
 * string alone.
 */
package com.alvonia.watch.timo.rxbus;

public interface RxTag {

    /**
     * The values are ordinary strings, so a tag built at runtime must be compared with equals
     * rather than by reference.
     */
    String TAG_BABY_REFRESH = "baby_refresh";
    String TAG_PULL_TO_FOREGROUND = "pull_to_foreground";
    String TAG_SEND_PACKET = "send_packet";
    String TAG_SEND_HEARTBEAT = "send_heartbeat";
    String TAG_STOP_SOCKET = "stop_socket";
    String TAG_SATELLITE_SIZE = "satellite_size";
    String TAG_ON_OFF_LINE = "on_off_line";
    String TAG_UPDATE_BABY_LOC = "update_baby_loc";

    /**
     * Several names end in a number that also appears in the string value, so a rename must change
     * both to stay consistent.
     */
    String TCP_TYPE_CHAT_5 = "tcp_type_chat_5";
    String TCP_TYPE_CHAT_SENDED = "tcp_type_chat_sended";
    String TCP_TYPE_CHAT_OVER_TIME = "tcp_type_chat_over_time";
    String TCP_TYPE_PUSH_STATUS = "tcp_type_push_status";
    String TCP_TYPE_LOCATION_8 = "tcp_type_location_8";
    String TCP_TYPE_WATCH_UP = "tcp_type_watch_up";
    String TCP_TYPE_DATACHANGE_4 = "tcp_type_datachange_4";
    String TCP_TYPE_DEVICE_EVENT_NOTIFY_14 = "tcp_type_device_event_notify_14";
    String TCP_TYPE_DEVICE_STATE_NOTIFY_15 = "tcp_type_device_state_notify_15";

    /**
     * Family, HTTP and UI tags. TAG_GALLERY_PHOTO_SELCETED_SEND's value is spelled differently
     * from its name, so search by value when tracing where it is used.
     */
    String FAMILY_BABY_DATA_CHANGE = "family_baby_data_change";
    String FAMILY_MEMBER_DATA_CHANGE = "family_member_data_change";
    String HTTP_FAMILY_BIND_BABY = "http_family_bind_baby";
    String HTTP_FAMILY_UNBIND_BABY = "http_family_unbind_baby";
    String HTTP_MEMBER_JOIN_FAMILY = "http_member_join_family";
    String HTTP_LOGIN = "http_login";
    String TAG_UI_ACTIVITY_MAIN_BOTTOM_BAR_HIDE = "tag_ui_activity_main_bottom_bar_hide";
    String TAG_UI_ACTIVITY_MAIN_BOTTOM_BAR_SHOW = "tag_ui_activity_main_bottom_bar_show";
    String TAG_UI_ACTIVITY_MAIN_BOTTOM_TAB_SELECTED = "tag_ui_activity_main_bottom_tab_selected";
    String TAG_GALLERY_PHOTO_SELCETED_SEND = "tag_gallery_photo_selected_send";
    String TAG_STOP_CHAT_VOICE = "tag_stop_chat_voice";
    String HTTP_UPLOAD_CHAT_PIC_ERROR = "http_upload_chat_pic_error";

    /**
     * Nested group reached as RxTag.Wifi_State, whose fields are likewise implicitly public static
     * final.
     */
    interface Wifi_State {
        String WIFI_STATE_UNKNOW = "wifi_state_unknow";
        String WIFI_STATE_ENABLING = "wifi_state_enabling";
        String WIFI_STATE_ENABLED = "wifi_state_enabled";
        String WIFI_STATE_DISABLING = "wifi_state_disabling";
        String WIFI_STATE_DISABLED = "wifi_state_disabled";
    }

    /**
     * These two sit at top level, outside Wifi_State, even though their values carry a wifi
     * prefix.
     */
    String TAG_OP_CNF = "tag_wifi_type_op_cnf";
    String TAG_SCAN_CNF = "tag_wifi_type_scan_cnf";
}
