/*
 * String constants that each name a fixed key under the PAGE_ prefix; only PAGE_FROM and PAGE_TIME
 * carry the longer "page_framework_" prefix in their value.
 */
package com.autonavi.jni.vcs;

/**
 * Every member is a public static final String, so callers read these compile-time constants
 * directly and no instance is needed.
 */
public class AjxConstant {
    public static final String PAGE_AT_LEAST_VERSION = "atLeastVersion";
    public static final String PAGE_DATA = "jsData";
    public static final String PAGE_ENV = "env";
    public static final String PAGE_FROM = "page_framework_from_page";
    public static final String PAGE_ID = "pageId";
    public static final String PAGE_IS_DIALOG_PAGE = "isDialogPage";
    public static final String PAGE_IS_SHOW_MAP = "showMap";
    public static final String PAGE_JS_SIGNAL = "jsSignal";
    public static final String PAGE_LOADING_TYPE = "loadingType";
    public static final String PAGE_MAGIC_MOVE_CONFIG = "magicMoveConfig";
    public static final String PAGE_RESULT_EXECUTOR = "resultExecutor";
    public static final String PAGE_SPLASH_CSS_PATH = "cssUrl";
    /**
     * PAGE_SPLASH_DATA maps to the short key "data", which differs from PAGE_DATA's "jsData", so
     * the two keys do not collide.
     */
    public static final String PAGE_SPLASH_DATA = "data";
    public static final String PAGE_SPLASH_XML_PATH = "xmlUrl";
    public static final String PAGE_START_TIME = "startTime";
    public static final String PAGE_TIME = "page_framework_start_time";
    public static final String PAGE_URL = "url";
}
