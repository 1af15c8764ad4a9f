/*
 * String constants under the PARA_ prefix, plus two mutable static defaults, AMAP_DRIVE_MODE and
 * AMAP_LOC_SCENE. Every PARA_ member is final and its name groups it: COMMON, COMMAND,
 * FLP_AUTONAVI, FEEDBAK, AMAP_CLOUD and a set of USETEST flags. The values are short lowercase
 * tokens, and the code defines no lookup or validation around them.
 */
package com.autonavi.jni.vcs;

public class AmapConstants {
    /**
     * Not final, so any class can reassign this shared static value at runtime, and every later
     * reader sees the change; it starts as "-1".
     */
    public static String AMAP_DRIVE_MODE = "-1";
    /**
     * Also a mutable static, starting as "0"; a change made anywhere becomes visible to all
     * readers, with no synchronization in this class.
     */
    public static String AMAP_LOC_SCENE = "0";
    public static final String PARA_AMAP_CLOUD_ALC = "alc";
    public static final String PARA_AMAP_CLOUD_LOCSDK_BASIC_SETTINGS = "locsdk_basic";
    public static final String PARA_AMAP_CLOUD_LOCSDK_GNSSRES = "locsdk_gnssres";
    public static final String PARA_AMAP_CLOUD_LOCSDK_PLUGIN = "locsdk_plugin";
    public static final String PARA_AMAP_CLOUD_OPT = "opt";
    public static final String PARA_AMAP_CLOUD_SIMPLE_LOG = "simple_log";
    public static final String PARA_AMAP_ORDER_GET_LOCATION_HISTORY = "feedback_getLocationHistory";
    public static final String PARA_AMAP_REMOTE_ORDER = "amapremoteorder";
    public static final String PARA_AOS_SERVER = "aosserver";
    public static final String PARA_APS_SERVER = "apsserver";
    public static final String PARA_AUTO_LOG_PATH = "auto_log_path";
    public static final String PARA_CLOUD_USETEST = "cloudtest";
    public static final String PARA_COLLECTION_USETEST = "collectiontest";
    public static final String PARA_COMMAND_AMAP_CLOUD = "cmdamapcloud";
    public static final String PARA_COMMAND_APP_STATUS = "cmdappstatus";
    public static final String PARA_COMMAND_ENGINE_NAVI_LINK = "cmdenginenavilink";
    public static final String PARA_COMMAND_NAVI = "cmdnavi";
    /**
     * PARA_COMMAND_SCENE holds the same "loc_scene" string as PARA_COMMON_LOC_SCENE, so either
     * constant resolves to the same key in any map or string comparison.
     */
    public static final String PARA_COMMAND_SCENE = "loc_scene";
    public static final String PARA_COMMAND_TESTURL = "cmdtesturl";
    public static final String PARA_COMMON_ADCODE = "adcode";
    public static final String PARA_COMMON_ADIU = "adiu";
    public static final String PARA_COMMON_APPKEY = "appkey";
    public static final String PARA_COMMON_AUTODIV = "autodiv";
    public static final String PARA_COMMON_CHANNEL = "channel";
    public static final String PARA_COMMON_CIFA = "cifa";
    public static final String PARA_COMMON_DIBV = "dibv";
    public static final String PARA_COMMON_DIC = "dic";
    public static final String PARA_COMMON_DID = "did";
    public static final String PARA_COMMON_DIE = "die";
    public static final String PARA_COMMON_DIP = "dip";
    public static final String PARA_COMMON_DIU = "diu";
    public static final String PARA_COMMON_DIU2 = "diu2";
    public static final String PARA_COMMON_DIU3 = "diu3";
    public static final String PARA_COMMON_DIV = "div";
    /**
     * PARA_COMMON_DRIVE_MODE is the fixed key "drive_mode", kept separate from the mutable
     * AMAP_DRIVE_MODE value above.
     */
    public static final String PARA_COMMON_DRIVE_MODE = "drive_mode";
    public static final String PARA_COMMON_FROM = "from";
    public static final String PARA_COMMON_LOC_SCENE = "loc_scene";
    public static final String PARA_COMMON_OAID = "oaid";
    public static final String PARA_COMMON_TID = "tid";
    public static final String PARA_FEEDBAK_ENGINE = "feedbackengine";
    /**
     * The constant name says FEEDBAK_TIME but the value is "adamt", so code that searches for the
     * value will not find this name.
     */
    public static final String PARA_FEEDBAK_TIME = "adamt";
    public static final String PARA_FEEDBAK_UPTUNNEL = "feedbackuptunnel";
    public static final String PARA_FLP_AUTONAVI_DIR = "dir";
    public static final String PARA_FLP_AUTONAVI_LAT = "lat";
    public static final String PARA_FLP_AUTONAVI_LON = "lon";
    public static final String PARA_FLP_AUTONAVI_MODE = "autonavimode";
    public static final String PARA_FLP_AUTONAVI_SWITCH = "iplswitch";
    public static final String PARA_NL_USETEST = "nltest";
    public static final String PARA_OFFLINE_USETEST = "offlinetest";
    public static final String PARA_OPT_HEARTBEAT = "opt_heartbeat";
    public static final String PARA_OVERSEAS = "isoverseas";
    public static final String PARA_UPTUNNEL_USETEST = "uptunneltest";
}
