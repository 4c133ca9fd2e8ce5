package com.bratador.trakomadmin.models;

/**
 * The device details sent to AdminLoginDetail: the user, the push token, the device type ("1"),
 * the IMEI or Android id, the app and OS versions and the device's IP address.
 */
public class GCMDetailsPojo {
    private String UserId;
    private String FcmToken;
    private String DeviceType;
    private String IMEI;
    private String AppVersion;
    private String OsVersion;
    private String LoginIp;

    public GCMDetailsPojo(String userId, String fcmToken, String deviceType, String IMEI,
                          String appVersion, String osVersion, String loginIp) {
        UserId = userId;
        FcmToken = fcmToken;
        DeviceType = deviceType;
        this.IMEI = IMEI;
        AppVersion = appVersion;
        OsVersion = osVersion;
        LoginIp = loginIp;
    }
}
