/*
 * Keeps a process-wide registry of modules keyed by name, building each module by reflection from
 * a class name derived from that name. register creates a module and records it in a ModuleInfo,
 * loading it at once only when its ModuleAnno turns lazy loading off. getModule loads a lazy
 * module on first request, and getFactory and getService reach a module's factory through it.
 * Every init receives whatever setSpeechContext last stored on the singleton, which is null before
 * that call, so the context should be set before eager modules are registered or lazy ones
 * requested.
 */
package com.vivo.speechsdk.common.module;


import core.ServiceCreator;
import core.Factory;
import core.SpeechContext;

import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import codec.StringDecoder;

/**
 * 模块管理类，负责模块构造加载，隔离模块依赖。
 */
public class ModuleManager {

    //前缀：模块包路径
    private static final String MODULE_PKG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    //后缀
    private static final String MODULE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    //公共模块
    public static final String MODULE_NET = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MODULE_MIXER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_PLAYER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_RECORD = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_TRACKER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_SESSION = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_SEC = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MODULE_VAD = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MODULE_VOLUME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_OPUS = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_SPEEX = StringDecoder.decode(new byte[]{},
            new byte[]{});

    //ASR 模块
    public static final String MODULE_ASR_ONLINE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_ASR_OFFLINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MODULE_ASRIPC = StringDecoder.decode(new byte[]{},
            new byte[]{});

    //NLU模块
    public static final String MODULE_NLU = StringDecoder.decode(new byte[]{}, new byte[]{});
    //LASR模块
    public static final String MODULE_LASR = StringDecoder.decode(new byte[]{}, new byte[]{});
    //YM
    public static final String MODULE_YM = StringDecoder.decode(new byte[]{}, new byte[]{});

    //TTS模块
    public static final String MODULE_TTS_ONLINE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_TTS_OFFLINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MODULE_TTS_MIXER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String MODULE_TTS_IPC = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Marks parameters and fields that hold module names; it has no members and is dropped at
     * compile time, so nothing checks it at runtime.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleName {
    }

    /**
     * Passed to each module's init and used by workLooper; it stays null until setSpeechContext is
     * called.
     */
    private SpeechContext mSpeechContext;

    /**
     * Per-module record; a new one starts as lazy, singleton and not loaded until ModuleAnno or
     * load changes it.
     */
    public static class ModuleInfo {

        public boolean mLazyLoad;

        public boolean mSingleTon;

        public boolean mIsLoad;

        public IModule mModule;

        private ModuleInfo() {
            mLazyLoad = true;
            mSingleTon = true;
            mIsLoad = false;
        }

        /**
         * Treats 0 from init as success and records it in mIsLoad; any other code is logged and
         * returned unchanged, so callers compare the result against 0, and a later call runs init
         * again.
         */
        public int load(SpeechContext context) {
            int ret = mModule.init(context);
            mIsLoad = (ret == 0);
            if (!mIsLoad) {
                //加载出错
                Logger2.logE(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + ret);
            }
            return ret;
        }

    }

    /**
     * A null module yields null, which makes register skip it; without ModuleAnno on the class the
     * defaults stay, so the module is loaded lazily.
     */
    private ModuleInfo getModuleInfo(IModule module) {
        if (module == null) {
            return null;
        }

        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.mModule = module;
        Class<?> clz = module.getClass();
        if (clz.isAnnotationPresent(ModuleAnno.class)) {
            ModuleAnno moduleAnno = clz.getAnnotation(ModuleAnno.class);
            moduleInfo.mLazyLoad = moduleAnno.lazyLoad();
            moduleInfo.mSingleTon = moduleAnno.singleTon();
        }
        return moduleInfo;
    }

    /**
     * Static and concurrent, so lookups from several threads share one map without taking the
     * class lock.
     */
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();

    private static volatile ModuleManager sInstance;

    /**
     * 获取ModuleManager对象。
     *
     * @return ModuleManager对象
     */
    public static ModuleManager getInstance() {
        // The lock is taken on every call, so the single instance is created exactly once even
        // when first requested from several threads at the same time.
        synchronized (ModuleManager.class) {
            if (sInstance == null) {
                sInstance = new ModuleManager();
            }
            return sInstance;
        }
    }

    /**
     * 设置模块应用的上下文。
     *
     * @param speechContext 模块应用的上下文
     */

    public void setSpeechContext(SpeechContext speechContext) {
        mSpeechContext = speechContext;
    }

    /**
     * 注册模块。
     *
     * @param moduleName 模块名
     */
    public void register(@ModuleName String moduleName) {
        // A name that is already registered is ignored: the existing entry is kept and no new
        // instance is built.
        if (MODULES.containsKey(moduleName)) {
            return;
        }

        //begin to register
        StringBuilder sb = new StringBuilder();
        // The class name is prefix, lower-cased name, decoded separator, original name, then
        // suffix; for a name "Foo" this gives prefix + "foo" + separator + "Foo" + suffix.
        sb.append(MODULE_PKG).append(
                        moduleName.toLowerCase());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(moduleName);
        String moduleClzP = sb.append(MODULE).toString();

        try {
            // Needs an accessible no-arg constructor; a missing class goes to the first catch, and
            // any other failure, including a class that is not an IModule, is logged with the
            // built class name.
            Class<?> moduleClass = Class.forName(moduleClzP);
            IModule module = (IModule) moduleClass.newInstance();
            ModuleInfo moduleInfo = getModuleInfo(module);
            if (moduleInfo == null) {
                return;
            }
            // The entry is stored before the eager load, so a failed eager load still leaves the
            // module registered with mIsLoad false.
            MODULES.put(moduleName, moduleInfo);
            //如果非懒加载，立即加载模块
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            // The load result is ignored here; lazy modules wait for getModule.
            if (!moduleInfo.mLazyLoad) {
                moduleInfo.load(mSpeechContext);
            }
        } catch (ClassNotFoundException cx) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
        } catch (Exception e) {
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + moduleClzP);
        }
    }

    /**
     * register对应方法，反注册模块。
     *
     * @param moduleName 模块名
     */
    public void unRegister(@ModuleName String moduleName) {
        // Removing the entry first means getModule already returns null while release runs;
        // release is called whether or not the module was ever loaded.
        ModuleInfo moduleInfo = MODULES.remove(moduleName);
        if (moduleInfo == null) {
            return;
        }

        //释放模块
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        moduleInfo.mModule.release();
    }

    /**
     * 通过模块工厂创建服务对象。模块名在ModuleName注解中定义。
     *
     * @param moduleName 模块名
     * @return 服务对象
     */

    public <T> T getService(@ModuleName String moduleName, Bundle cfg) {
        // Passes a null Looper on to the factory's create.
        return getService(moduleName, cfg, null);
    }

    /**
     * 通过模块工厂创建服务对象。模块名在ModuleName注解中定义。
     *
     * @param moduleName 模块名
     * @return 服务对象
     */

    @SuppressWarnings("unchecked")
    public <T> T getService(@ModuleName String moduleName, Bundle cfg,
                            Looper looper) {
        // The module's factory must be a ServiceCreator or this cast throws ClassCastException;
        // the returned object is cast to T unchecked, so a type mismatch shows up only at the
        // caller's assignment.
        ServiceCreator creator = (ServiceCreator) getFactory(moduleName);
        if (creator != null) {
            return (T) creator.create(cfg, looper);
        }
        //获取工厂类失败
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        return null;
    }

    /**
     * 获取模块工厂。模块名在ModuleName注解中定义。
     *
     * @param moduleName 模块名
     * @param <T>        泛型
     * @return 工厂类对象
     */

    public <T extends Factory> T getFactory(
            @ModuleName String moduleName) {
        // Null comes back when the name is unregistered or when a lazy load fails in getModule.
        IModule iModule = getModule(moduleName);
        if (iModule != null) {
            return iModule.getFactory();
        }
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        return null;
    }

    /**
     * 获取模块。模块名在ModuleName注解中定义。
     *
     * @param moduleName 模块名
     * @return IModule对象
     */

    public IModule getModule(@ModuleName String moduleName) {
        // Unregistered names give null without any attempt to register them.
        ModuleInfo moduleInfo = MODULES.get(moduleName);
        if (moduleInfo == null) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            return null;
        }
        // An unloaded lazy module is loaded here and retried on every call after a failure; an
        // unloaded non-lazy module (a failed eager load) is returned as it is, without a retry.
        if (!moduleInfo.mIsLoad) {
            //	极端情况下，没有提前加载模块，所以getFactory前需要判断是否加载模块成功
            if (moduleInfo.mLazyLoad) {
                //加载模块
                if (moduleInfo.load(mSpeechContext) != 0) {
                    return null;
                }
            }
        }
        return moduleInfo.mModule;
    }

    /**
     * 获取工作线程的Looper。
     *
     * @return Looper
     */

    public Looper workLooper() {
        // Dereferences mSpeechContext, so setSpeechContext must be called with a non-null context
        // first.
        return mSpeechContext.thread.getLooper();
    }

    public SpeechContext getSpeechContext() {
        return mSpeechContext;
    }

}
