/*
 * Holds shared string constants for the speech module: an engine name, several host names, a
 * content type, two query-string templates and three header names, each produced by StringDecoder
 * when the class is first loaded.
 */
package com.vivo.speechsdk.module.api;

import codec.StringDecoder;

public class ConfigConstants {

    public static final String REGEX = null;

    /**
     * Each decoded constant is computed during static initialisation, so an exception thrown
     * inside StringDecoder surfaces as a class initialisation error on the first use of this
     * class.
     */
    public static final String ENGINE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String HOST = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String DEFAULT_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String NEWAUTH_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONTENT_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String TEMP_SIGN_QUERY_STRING = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String TEMP_SIGN_QUERY_STRING_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String HEAD_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String HEAD_IMEI = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String HEAD_VAID = StringDecoder.decode(new byte[]{}, new byte[]{});

}
