/*
 * Holds process-wide start state for the speech SDK and builds per-session contexts.
 * startWithToken packs a token plus device and app identity values into a Bundle, wraps it in a
 * DispatchHolder and passes it to start2. start2 guards against a second start through the
 * volatile state field and runs the real initialization as a StoragePaths task on the shared
 * thread pool. isStarted reports whether state has reached STARTED. createSessionConfig does not
 * consult that state: it copies the configured Bundle into a new SpeechContext, starts a
 * HandlerThread and picks a storage directory through a fixed chain of fallbacks.
 */
package app.speech2;

import tasks.StoragePaths;

import app.executor.DefaultThreadPool;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.text.TextUtils;

import util.DeviceInfo;
import util.FilePermissions;
import app.util.HiddenApi;
import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.api.SpeechError;

import dispatch.DispatchHolder;

import paths.PathJoiner;

import java.io.File;
import java.lang.reflect.Method;

import codec.StringDecoder;

import speech.resource.SupportUtils;

import core.SpeechContext;

import identity.AppIdentity;

/**
 * SDK 全局初始化与会话上下文创建。
 */
public abstract class SpeechBootstrap {
    /**
     * Written into each session Bundle as a string by createSessionConfig, so sessions see
     * "51611", not an int.
     */
    private static final int APP_VERSION_CODE = 51611;

    /**
     * Lifecycle values for state: start2 moves IDLE to STARTING and drops back to IDLE when no
     * Application is given; STARTED is checked here but never set by the methods shown.
     */
    private static final int START_STATE_IDLE = 0;
    private static final int START_STATE_STARTING = 1;
    private static final int START_STATE_STARTED = 2;

    public static Application application;
    public static DispatchHolder callback;
    /**
     * Volatile so a thread that reads it without holding the class lock still sees the latest
     * value; all the methods shown that touch it are synchronized on the class.
     */
    public static volatile int state;
    public static DispatchHolder pendingCallback;

    /**
     * clientId and appKey are copied into the init Bundle by startWithToken along with the
     * per-device values.
     */
    public static final String clientId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    // 外部存储下的目录名
    public static final String EXTERNAL_STORAGE_DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    // 数据存储根路径（内部存储）
    public static final String DATA_ROOT_DIR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SDK_CACHE_DIR_NAME;
    // Android 11 及以上的默认存储模式，对应数据目录
    public static final String DATA_STORAGE_MODE;
    // Android 11 以下的默认存储模式
    public static final String EXTERNAL_STORAGE_MODE;
    public static final String APP_VERSION_NAME;
    public static final String[] blankValues;
    /**
     * One pool from DefaultThreadPool.getInstance(), shared by every start2 call; initialization
     * runs there, not on the caller's thread.
     */
    public static final DefaultThreadPool executor;
    /**
     * The config parameters of start2 and createSessionConfig, and the local in startWithToken,
     * shadow this field; none of those methods reads or changes it.
     */
    public static final DispatchHolder config;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        SDK_CACHE_DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        DATA_STORAGE_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
        EXTERNAL_STORAGE_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        APP_VERSION_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        blankValues = new String[]{};
        executor = DefaultThreadPool.getInstance();
        config = new DispatchHolder(13);
    }

    /**
     * 启动 SDK：校验初始化状态，保存回调并在线程池中执行初始化。
     *
     * @param application 应用程序上下文 Application
     * @param config      SDK 初始化配置项 {@link DispatchHolder}
     * @param callback    SDK 初始化结果回调 {@link DispatchHolder}
     */
    public static synchronized void start2(Application application, DispatchHolder config, DispatchHolder callback) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // A start already in progress is dropped silently; the second caller's callback is neither
        // stored nor notified.
        if (state == START_STATE_STARTING) {
            return;
        }
        // When already started, only the callback saved by the earlier start is touched; the
        // callback passed in now is ignored.
        if (state == START_STATE_STARTED) {
            if (SpeechBootstrap.callback != null) {
                SpeechBootstrap.callback.stopPolling();
            }
            return;
        }
        state = START_STATE_STARTING;
        // The error goes to the callback saved by an earlier call, if any, because the new
        // callback has not been stored yet. Resetting to IDLE lets a later call with a valid
        // Application start again.
        if (application == null) {
            if (SpeechBootstrap.callback != null) {
                SpeechBootstrap.callback.logSpeechError(new SpeechError(20111));
            }
            state = START_STATE_IDLE;
        } else {
            // Stored before the task is queued so the background initialization can reach them
            // through these static fields.
            SpeechBootstrap.callback = callback;
            SpeechBootstrap.application = application;

            // Returns right after queuing, with state still STARTING; callers learn the outcome
            // only through the callback.
            executor.execute(new StoragePaths(8, config, application));
        }
    }

    /**
     * Because start2 is synchronized on the same class, the nested call re-enters the lock this
     * method already holds.
     */
    public static synchronized void startWithToken(Application application, String token, DispatchHolder callback) {
        Bundle initBundle = new Bundle();

        // The same token is stored under three different keys.
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        String result = AppIdentity.getAppId();
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        String result1 = DeviceInfo.getDeviceId();
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result1);
        String result2 = DeviceInfo.getModel();
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result2);
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
        String result3 = DeviceInfo.getBuildVersion();
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result3);
        // Android 版本
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.VERSION.SDK_INT));
        // These booleans and ints are fixed for every token start; only the token, identity
        // strings and SDK_INT vary by call or device.
        initBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        initBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
        initBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), clientId);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 30000);
        initBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        initBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        // 初始化配置项集合
        DispatchHolder config = new DispatchHolder(12, false);
        // createSessionConfig later casts target back to Bundle, so it must stay a Bundle.
        config.target = initBundle;

        // 启动 SDK
        start2(application, config, callback);
    }

    /**
     * 判断 SDK 是否已经完成初始化。
     *
     * @return true 已初始化完成，false 未完成
     */
    public static synchronized boolean isStarted() {
        // Both IDLE and STARTING yield false.
        return SpeechBootstrap.state == START_STATE_STARTED;
    }

    // ---- 创建会话上下文 ----

    /**
     * 创建会话上下文：复制初始化参数，并确定存储路径（外部传入、Cache 目录、数据目录或外部存储）。
     */
    public static SpeechContext createSessionConfig(Context context, DispatchHolder config) {
        SpeechContext speechContext = new SpeechContext();
        speechContext.bundle = new Bundle();

        // 创建线程
        speechContext.thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The thread is started here and stored in the context; nothing in this method stops it.
        speechContext.thread.start();

        speechContext.flag = config.isMultiHostConfigured();

        speechContext.context = context;

        // 复制 Bundle
        Bundle initBundle = (Bundle) config.target;
        // Copies the entries into the context's own Bundle, so later puts on the session Bundle do
        // not change the configured one.
        speechContext.bundle.putAll(initBundle);

        // 外部传入的存储路径
        final String swModeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A non-empty value here wins over every other rule; for example "/sdcard/x" gives the
        // path "/sdcard/x/" once the separator is appended below.
        String swMode = initBundle.getString(swModeKey, "");

        StringBuilder sb_path;
        if (!TextUtils.isEmpty(swMode)) {
            sb_path = new StringBuilder(swMode);
        } else {
            // When true, the app cache directory is used and the version and reflection checks
            // below are skipped.
            boolean useInternalStorage = config.isBookmark();

            if (useInternalStorage) {
                // Cache 目录
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                // If getCacheDir() returns /c, this gives /c, a separator, then
                // SDK_CACHE_DIR_NAME.
                String cacheDir = PathJoiner.join(new StringBuilder().append(context.getCacheDir().getAbsolutePath()), File.separator, SDK_CACHE_DIR_NAME);
                sb_path = new StringBuilder(cacheDir);
            } else {
                int currentVersion = Build.VERSION.SDK_INT;
                String mode;
                // R is API 30: from 30 the default is the data mode, below it the external mode;
                // the reflected call below can replace either.
                if (currentVersion >= Build.VERSION_CODES.R) {
                    mode = DATA_STORAGE_MODE;
                } else {
                    mode = EXTERNAL_STORAGE_MODE;
                }

                // 通过反射取得的方法读取存储模式，失败时保留默认值
                String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
                Method getExtMethod = HiddenApi.targetMethod;
                if (getExtMethod != null) {
                    Class<?> class_storm = HiddenApi.targetClass;
                    if (class_storm != null) {
                        try {
                            // Called with the class, a key and the current default; any exception
                            // keeps the SDK-based default.
                            mode = (String) getExtMethod.invoke(class_storm, methodName, mode);
                        } catch (Exception ignored) {
                        }
                    }
                }

                boolean tryExternal = true;
                // Only the data mode builds a path here; any other value leaves sb_path null and
                // falls through to the external-storage branch.
                if (mode.equals(DATA_STORAGE_MODE)) {
                    // 数据目录
                    String darkDataDir = Environment.getDataDirectory().getAbsolutePath();
                    sb_path = new StringBuilder(darkDataDir);
                    sb_path.append(File.separator);
                    sb_path.append(DATA_ROOT_DIR);
                    sb_path.append(File.separator);
                    sb_path.append(SDK_CACHE_DIR_NAME);

                    File dir = new File(sb_path.toString());
                    boolean success;
                    if (dir.exists()) {
                        success = true;
                    } else {
                        success = dir.mkdirs();
                        // Permissions are applied only to a directory this call created, and only
                        // on API 26 and up.
                        if (success && currentVersion >= Build.VERSION_CODES.O) {
                            FilePermissions.apply(dir);
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                    }
                    // An existing or newly created directory ends the search; a failed mkdirs
                    // falls through to external storage or the cache directory.
                    if (success) {
                        tryExternal = false;
                    } else {
                        // 数据目录创建失败，改用外部存储或 Cache 目录
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        dir.getAbsolutePath();
                        String tag = Logger2.TAG;
                    }
                } else {
                    sb_path = null;
                }

                if (tryExternal) {
                    // Without the permission the cache directory is used, so sb_path is always set
                    // before the append below.
                    if (SupportUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // 获取外部存储根路径
                        String 外存设备位置颠倒惯例用字串 = Environment.getExternalStorageDirectory().getAbsolutePath();
                        sb_path = new StringBuilder(外存设备位置颠倒惯例用字串);
                        sb_path.append(File.separator);
                        sb_path.append(EXTERNAL_STORAGE_DIR_NAME);
                        sb_path.append(File.separator);
                        sb_path.append(SDK_CACHE_DIR_NAME);

                        // 创建外部存储目录
                        File dir = new File(sb_path.toString());
                        // The result of mkdirs is not checked; the path is used even if creation
                        // fails.
                        if (!dir.exists()) {
                            dir.mkdirs(); // 创建多级目录
                        }
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        String cacheDir = PathJoiner.join(new StringBuilder().append(context.getCacheDir().getAbsolutePath()), File.separator, SDK_CACHE_DIR_NAME);
                        sb_path = new StringBuilder(cacheDir);
                    }
                }
            }
        }

        // Every branch ends with a trailing separator, so callers can append file names directly.
        sb_path.append(File.separator);
        String logPathInComment = sb_path.toString();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        speechContext.path = logPathInComment;

        // 版本信息
        speechContext.bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), APP_VERSION_NAME);
        // Both version values are put after putAll, so they replace any entries with the same keys
        // copied from the init Bundle.
        speechContext.bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(APP_VERSION_CODE));

        config.isBookmark();
        return speechContext;
    }
}
