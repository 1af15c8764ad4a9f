/*
 * Defines the shared names of the speech SDK module API as static fields and has no methods. The
 * int fields are compile-time constant codes for audio source, encoding, ASR and request modes,
 * file and engine types, sample rates, opus types, init modes and track-channel priority. Every
 * String field, whether a key, a value or a test name, is filled during class initialization by
 * passing two byte arrays to StringDecoder.decode. These calls run once, in declaration order from
 * top to bottom.
 */
package com.vivo.speechsdk.module.api;

import codec.StringDecoder;


/**
 * The class is final, so it cannot be subclassed, and every member is static, so code reads them
 * as Constants.NAME. Reading any String field triggers class initialization, which runs all of the
 * decode calls below in textual order. If any one of them throws, initialization fails with
 * ExceptionInInitializerError, and later uses of the class then throw NoClassDefFoundError.
 */
public final class Constants {

    /*------------------ 语种定义 开始 ----------------------*/
    public static final String LANG_CN = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Each LANG_ string is assigned from a method call rather than a literal, so it is not a
     * constant expression. It therefore cannot be a case label in a switch on String. Compare
     * these values with equals rather than ==, since nothing in this class interns them.
     */
    public static final String LANG_EN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LANG_EN_CN = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String LANG_KO_CN = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String LANG_JA_CN = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String LANG_KO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LANG_JA = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String LANG_AUTO = StringDecoder.decode(new byte[]{}, new byte[]{});
    /*------------------ 语种定义 结束 ----------------------*/

    /*------------------ ASR模型开始 ----------------------*/
    public static final String ASR_CLOUD_NORMAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These two String names are independent of the int TYPE_ASR_MODE_ codes further down; nothing
     * in this class ties one form to the other.
     */
    public static final String ASR_CLOUD_FULL_DUPLEX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /*------------------ ASR模型结束 ----------------------*/

    /*------------------ 数值定义 开始 ----------------------*/
    public static final int TYPE_AUDIO_SOURCE_RECORD = 0;
    /**
     * Int fields like these are compile-time constants, so javac copies their values into each
     * class that reads them. Changing a number here has no effect on already-compiled callers
     * until they are rebuilt. Reading only such a field does not initialize Constants, so no
     * decode call runs.
     */
    public static final int TYPE_AUDIO_SOURCE_FILE = 1;

    /**
     * Encoding codes run from 0 to 3 and overlap other groups. TYPE_AUDIO_SOURCE_FILE,
     * VALUE_ENCODE_OPUS, TYPE_ASR_MODE_NORMAL, TYPE_REQUEST_MODE_ASR, TYPE_FILE_WAV,
     * TYPE_ENGINE_MODE_ONLINE, OPUS_TYPE_VIVO, INIT_MODE_LITE and TRACK_CHANNEL_PRIORITY_NONET all
     * equal 1. An int on its own therefore does not show which group it came from.
     */
    public static final int VALUE_ENCODE_PCM = 0;
    public static final int VALUE_ENCODE_OPUS = 1;
    public static final int VALUE_ENCODE_WAV = 2;
    public static final int VALUE_ENCODE_MP3 = 3;

    /**
     * Duplex takes 0 and normal takes 1, the same mapping the comment beside KEY_ASR_MODE spells
     * out. Renumbering these two would leave that description out of step with the code.
     */
    public static final int TYPE_ASR_MODE_DUPLEX = 0; //双工asr
    public static final int TYPE_ASR_MODE_NORMAL = 1; //普通asr

    /**
     * Request modes reserve -1 as an explicit no-mode value, so 0 remains a real mode, LASR. A
     * zero-filled int field therefore equals TYPE_REQUEST_MODE_LASR, not TYPE_REQUEST_MODE_NULL.
     */
    public static final int TYPE_REQUEST_MODE_NULL = -1;
    public static final int TYPE_REQUEST_MODE_LASR = 0;
    public static final int TYPE_REQUEST_MODE_ASR = 1;
    public static final int TYPE_REQUEST_MODE_NLU = 2;
    public static final int TYPE_REQUEST_MODE_TTS = 3;

    /**
     * This group is declared out of numeric order, with WAV as 1 and PCM as 0. PCM matches
     * VALUE_ENCODE_PCM, but WAV is 1 here and 2 in the encode group, so a file-type code must not
     * be mixed with an encode code.
     */
    public static final int TYPE_FILE_WAV = 1;
    public static final int TYPE_FILE_PCM = 0;

    /**
     * Engine modes 1 to 6 are consecutive and start at 1, so 0 names no engine mode and an int
     * left at 0 matches none of them.
     */
    public static final int TYPE_ENGINE_MODE_ONLINE = 1;
    public static final int TYPE_ENGINE_MODE_OFFLINE = 2;
    public static final int TYPE_ENGINE_MODE_MIXER = 3;
    public static final int TYPE_ENGINE_MODE_YM = 4;
    public static final int TYPE_ENGINE_MODE_IPC_MIXER = 5;
    public static final int TYPE_ENGINE_MODE_IPC = 6;
    /**
     * 4096 is 1 << 12, a single bit far above 1 to 6, which all fit in the low three bits. In
     * binary it shares no bit with any of the other engine modes.
     */
    public static final int TYPE_ENGINE_MODE_REMOTE = 4096;

    /**
     * The rates are in hertz and written as products; 16*1000 folds at compile time to 16000, so
     * the field is still a constant expression. Declaration order is 16000, 8000, 24000, 48000,
     * which is not ascending.
     */
    public static final int SAMPLE_RATE_16000 = 16*1000;
    public static final int SAMPLE_RATE_8000 = 8*1000;
    public static final int SAMPLE_RATE_24000 = 24*1000;
    public static final int SAMPLE_RATE_48000 = 48*1000;

    /**
     * Opus types start at 1, unlike the zero-based encode codes, so 0 names no opus type.
     */
    public static final int OPUS_TYPE_VIVO = 1;
    public static final int OPUS_TYPE_OTHER = 2;
    public static final int OPUS_TYPE_WB = 3;
    public static final int OPUS_TYPE_OGG = 4;

    /**
     * Normal is 0 and lite is 1, so an int left at its default of 0 equals INIT_MODE_NORMAL.
     */
    public static final int INIT_MODE_NORMAL = 0; //普通初始化
    public static final int INIT_MODE_LITE = 1; //轻量级初始化

    /**
     * NET is 0 and NONET is 1; as with the init modes, 0 is the value an unset int field already
     * holds.
     */
    public static final int TRACK_CHANNEL_PRIORITY_NET = 0;
    public static final int TRACK_CHANNEL_PRIORITY_NONET = 1;

    /*------------------ 数值定义 结束 ----------------------*/



    /*------------------ 公共key定义 以KEY_开头表明是key ----------------------*/
    public static final String KEY_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Each key's text is whatever StringDecoder.decode returns for its two array arguments. Read
     * the field at run time rather than copying that text elsewhere, so callers stay in step with
     * this class.
     */
    public static final String KEY_APPKEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_USER_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LANGUAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_DID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RDN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_AUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PINYIN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REG = StringDecoder.decode(new byte[]{}, new byte[]{});
    @Deprecated
    public static final String KEY_MFR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENCODE_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXTERNAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SAMPLE_RATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TEXT_ENCODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LOCAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SFL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RES_PATH_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ASR_RES_PATH_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SPEAKER_RES_PATH_TYPE = StringDecoder.decode(new byte[]{},
        new byte[]{});

    public static final String KEY_AUDIO_SOURCE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_AUDIO_SOURCE_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ASR_RES_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ASR_RES_CONFIG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TTS_RES_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TTS_SPEAKER_RES_PATH = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_AUDIO_SOURCE_FILE_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_AUDIO_STREAM_TYPE = StringDecoder.decode(new byte[]{},
        new byte[]{});

    /**
     * KEY_ENGINE_TYPE and KEY_ENGINE_MODE are two separate fields. The int TYPE_ENGINE_MODE_ codes
     * above are plain numbers, and nothing in this class binds them to either key.
     */
    public static final String KEY_ENGINE_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENGINE_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_USER_INFO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NATIVE_LIBRARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PRELOAD_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_SPEED = StringDecoder.decode(new byte[]{}, new byte[]{});//tts的语速
    public static final String KEY_PITCH = StringDecoder.decode(new byte[]{}, new byte[]{});//tts的音调
    public static final String KEY_VOLUME = StringDecoder.decode(new byte[]{}, new byte[]{});//tts的音量
    public static final String KEY_SPEAKER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_IPC_SPEAKER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TRADITIONAL_CN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PLAY_STREAM = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_HOTWORD_CONTENT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAD_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAD_KEEP_SILENCE_COUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAD_FRONT_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAD_END_TIME = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_SAVE_AUDIO_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * KEY_ENGINE_INIT_MODE here and KEY_SDK_INIT_MODE further down are distinct fields. The
     * INIT_MODE_ ints are defined above, but this class does not link them to either one.
     */
    public static final String KEY_ENGINE_INIT_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LOG_LEVEL = StringDecoder.decode(new byte[]{}, new byte[]{});//日志等级
    public static final String KEY_ROM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PKG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PRO_VERSION = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_SDK_VERSION = StringDecoder.decode(new byte[]{},
        new byte[]{});
    /**
     * VALUE_MFR_VIVO is declared among the keys, though its prefix marks it as a value.
     * VALUE_MFR_BAIDU and VALUE_MFR_YM come much later, so the manufacturer values are not grouped
     * together.
     */
    public static final String VALUE_MFR_VIVO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PLAY_SPEED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TEXT_ENCODING = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REQUEST_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REQUEST_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SERVER_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SYS_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SDK_INIT_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    @Deprecated
    public static final String KEY_BUSINESS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_VAD_FILE_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CANDIDATE = StringDecoder.decode(new byte[]{},
        new byte[]{});


    public static final String KEY_POOL_KEEPTIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CONNECT_TIME_OUT = StringDecoder.decode(new byte[]{},
        new byte[]{});// URL 连接超时时间
    public static final String KEY_CONNECTION_REUSE_ENABLE = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_ALLOW_USE_USER_DATA = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_PING_INTERVAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NET_MONITOR_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_DEBUG_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VAD_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENG_PGSNUM = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_NEW_AUTHENTICATION_ENABLE = StringDecoder.decode(new byte[]{},
        new byte[]{});

    //asr
    public static final String KEY_ASR_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});//网络请求模式（全双工FullDuplex：0，普通Normal：1）

    public static final String KEY_CHECK_BUSY_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_DENOISE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NBEST_NUM = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Separate timeout keys exist for ASR, NLU and TTS. This class fixes no unit or default for
     * the values they name.
     */
    public static final String KEY_ASR_TIME_OUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NLU_TIME_OUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TTS_TIME_OUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REQUEST_SPEAKERS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SIGNAL_STRENGTH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NETWORK_TYPE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NLU_INFO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NEXT_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_IS_PLAY_SOUND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REQUEST_AUDIO_FOCUS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ALLOW_USE_USER_BUNDLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TTS_COMPLETED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_REASON = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_EMOTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CHINESE_TO_DIGITAL = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_LEXICON_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    //音频
    public static final String KEY_AUDIO_FORMAT = StringDecoder.decode(new byte[]{},
        new byte[]{});

    /**
     * AUDIO_STREAM_ strings are values rather than keys and are split across this section: PCM and
     * WAV here, then M4A, OPUS and AUTO below. Being non-constant, none of them can label a switch
     * case.
     */
    public static final String AUDIO_STREAM_PCM = StringDecoder.decode(new byte[]{}, new byte[]{});


    public static final String AUDIO_STREAM_WAV = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_AUDIO_ENCODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CHANNEL_CONFIG = StringDecoder.decode(new byte[]{}, new byte[]{});


    public static final String AUDIO_STREAM_M4A = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String AUDIO_STREAM_OPUS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String AUDIO_STREAM_AUTO = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_OPUS_MODULE_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * KEY_OPUS_TYPE sits beside the int OPUS_TYPE_ codes declared earlier, but nothing in this
     * class restricts which values may accompany it.
     */
    public static final String KEY_OPUS_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * The VALUE_MFR_, VALUE_ and VALUE_ENGINE_ fields that follow are values, not keys. Like the
     * rest, each is decoded at initialization, so whether any two of them hold equal text is known
     * only at run time.
     */
    public static final String VALUE_MFR_BAIDU = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String VALUE_MFR_YM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_BAIDU = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_YUEMENG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_VIVO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PACKAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SAVE_AUDIO_FORMAT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_BLUETOOTH_SCO_ON = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_ENGINE_XTTS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_ENGINE_AI_SOUND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_ENGINE_INTP65_EN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VALUE_ENGINE_INTP65 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LOW_MEMORY_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SERVER_URL = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_WS_HOST = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_URL_DID_REMOVE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_NET_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});


    public static final String KEY_SAVE_AUDIO_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SAVE_AUDIO_APPEND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SAVE_AUDIO_FILENAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PUNCTUATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SESSION_ID = StringDecoder.decode(new byte[]{},
        new byte[]{});
    /**
     * KEY_SESSION_ID and KEY_SESSION_TIME_OUT are independent fields. No relationship between them
     * is enforced here.
     */
    public static final String KEY_SESSION_TIME_OUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RECORD_CACHE_ENABLE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_BUSINESS_INFO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXTEND_PARAMS = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * The int TRACK_CHANNEL_PRIORITY_ codes are declared above. This key is a separate String, and
     * the class does not connect the two.
     */
    public static final String KEY_TRACK_CHANNEL_PRIORITY = StringDecoder.decode(new byte[]{},
        new byte[]{});


    public static final String KEY_INNER_RECORD = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_DISABLE_GET_SSID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FORCE_UPDATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_HOTWORD_JSON = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String KEY_SDK_VERSION_CODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ANDROID_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CLIENT_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_MODEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PRODUCT = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * RES_TYPE_ASSETS and RES_TYPE_PATH are values rather than keys. They are separate from the
     * KEY_ fields for resource path types declared earlier.
     */
    public static final String RES_TYPE_ASSETS = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String RES_TYPE_PATH = StringDecoder.decode(new byte[]{},
        new byte[]{});

    /**
     * TTS_LANGUAGE_ fields are declared independently of the LANG_ fields at the top. Since both
     * sets are decoded at run time, whether any of them hold the same text is only known once the
     * class is initialized.
     */
    public static final String TTS_LANGUAGE_AUTO = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String TTS_LANGUAGE_CHINESE = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String TTS_LANGUAGE_ENGLISH = StringDecoder.decode(new byte[]{},
        new byte[]{});

    /**
     * TEST_ strings are public and initialized like every other field. Reading one triggers the
     * same class initialization and the same decode calls, and nothing in this class limits them
     * to tests.
     */
    public static final String TEST_CANCEL_DELAY_TIME = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String TEST_DELAY_CRASH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_DELAY_RESULT = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String TEST_DELAY_STOP = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_DESTROY_DELAY_TIME = StringDecoder.decode(new byte[]{},
        new byte[]{});
    public static final String TEST_INFINITE_SERVER_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_INIT_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_MICROPHONE_DETECT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_NOT_MATCH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEST_START_DELAY_TIME = StringDecoder.decode(new byte[]{},
        new byte[]{});
    /**
     * As the last static field, TEST_STOP_DELAY_TIME is decoded only after every field above it
     * has been set. A failure in any earlier decode call stops initialization before this line
     * runs.
     */
    public static final String TEST_STOP_DELAY_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
}
