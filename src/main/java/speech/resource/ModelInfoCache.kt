/*
 * Caches model info per tag and decided configs per model type, and fetches them when the cache
 * has none. getModelInfo keeps one pending fetcher per tag-and-type key, runs it on the calling
 * thread, stores a non-null result in the shared cache and then drops the pending entry.
 * getCachedModelInfo only reads that cache and, on request, hands a store task to the config's
 * cache manager. getDecidedConfig counts attempts per type, runs a ConfigFetcher under a shared
 * lock, and throws when no config is cached afterwards. The companion caches are shared by all
 * instances; the error, creator, retry and pending caches belong to one instance.
 */
package speech.resource

import app.core.LazyValue
import app.misc.ValueHolder
import app.network2.ConfigBridge
import app.runnables.IndexedRunnable
import app.tts4.ReadRequest
import app.util3.WrappedDelegate
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Caches model info and decided configs.
 */
class ModelInfoCache(@JvmField val config: ResourceConfig) {

    @JvmField
    val cacheStore = LocalModelStore(config.context)

    @JvmField
    val errorCache = KeyValueCache(true)
    @JvmField
    val creatorCache = KeyValueCache(true)
    @JvmField
    val retryCounts = KeyValueCache(true)
    @JvmField
    val pendingModels = KeyValueCache(true)

    companion object {
        @JvmField
        val decidedConfigs = KeyValueCache(true)

        @JvmField
        val modelInfoCache = KeyValueCache(true)
        @JvmField
        val emptyTag = ValueHolder(null)
    }

    /**
     * 根据资源 TAG 获取 EffectModelInfo
     */
    @Synchronized
    fun getModelInfo(modelType: Int, tag: String): ModelInfo? {
        // This cache is keyed by tag alone, so a hit is returned whatever modelType is passed.
        var modelInfo = modelInfoCache.map[tag] as ModelInfo?
        if (modelInfo == null) {
            // For example, tag "asr" with type 2 gives the key "asr_2".
            val pendingKey = tag + "_" + modelType
            var pendingModel = pendingModels.map[pendingKey]
            if (pendingModel == null) {
                pendingModel = ModelInfoFetcher(
                    this.config, tag,
                    modelType
                )
                pendingModels.put(pendingKey, pendingModel)
            }
            // The fetch runs while this object's monitor is held. A null response or null data
            // caches nothing, so the next call fetches again.
            val response = (pendingModel as ModelInfoFetcher).fetch()
            modelInfo = response?.data
            modelInfo?.let { modelInfoCache.put(tag, it) }
            // The pending entry is removed even when nothing was found, so a later call builds a
            // new fetcher.
            pendingModels.remove(pendingKey)
        }
        return modelInfo
    }

    /**
     * Not synchronized and never fetches inline. On a miss with shouldStore, a StoreValueTask
     * carrying a fresh counter-based id is dispatched, yet this call still returns null.
     */
    fun getCachedModelInfo(modelType: Int, tag: String, shouldStore: Boolean): ModelInfo? {
        var modelInfo: ModelInfo? = modelInfoCache.map[tag] as ModelInfo?
        if (modelInfo == null && shouldStore) {
            val manager = config.cacheManager
            manager?.dispatchRequest(
                StoreValueTask(
                    this, modelType, tag,
                    (RequestIds.counterHolder.value as AtomicLong).incrementAndGet().toString()
                )
            )
        }
        return modelInfo
    }

    @Synchronized
    fun getDecidedConfig(modelType: Int, forceNetwork: Boolean): DecidedConfig? {
        // The model type as a string is the key for every per-type cache, e.g. 5 gives "5".
        val key: String = "" + modelType
        if (decidedConfigs.map[key] == null) {
            var count = retryCounts.map[key]
            if (count == null) {
                count = 0
                retryCounts.put(key, count)
            }
            val attempts = (count as Number).toInt()
            // Unforced calls stop fetching once three attempts are counted; forceNetwork always
            // tries again.
            if (!forceNetwork && attempts >= 3) {
                // at most three attempts unless forced
            } else {
                var creator = creatorCache.map[key]
                if (creator == null) {
                    creator = ConfigFetcher(
                        config, cacheStore,
                        modelType,
                        ReadRequest(19, this, key)
                    )
                    creatorCache.put(key, creator)
                }
                val fetcher = creator as ConfigFetcher
                // The count rises before the fetcher runs, so an attempt that throws still counts.
                retryCounts.put(key, (attempts + 1))
                val bridge: ConfigBridge = fetcher.bridge
                val mutex = PrimaryConfigHolder.primaryLogger
                mutex.lock()
                try {
                    // The fetcher runs only while the bridge's counter reads zero, and the check
                    // and run happen under the shared lock.
                    if (((bridge.holder as WrappedDelegate).delegate as AtomicInteger).get() == 0) {
                        fetcher.run()
                        bridge.setEnabled(true)
                    }
                } finally {
                    mutex.unlock()
                }
                // Success is judged only by decidedConfigs holding an entry for the key after the
                // run.
                val decided = decidedConfigs.map[key] as DecidedConfig?
                if (decided != null) {
                    val m: ConfigBridge = ServiceLocator.executorRef
                    val requestContext = (((m.holder as AtomicReference<*>).get() as LazyValue).getValue() as ExecutorProvider).executor()
                    val callback = IndexedRunnable(
                        25, decided,
                        this
                    )
                    // A found config is passed to an IndexedRunnable scheduled with zero delay, so
                    // this method returns without waiting for it.
                    requestContext.schedule(0L, TaskWrapper(callback, 1))
                }
            }
            // When still missing, the error cached for this key is rethrown, or a generic
            // RuntimeException if none is cached.
            if (decidedConfigs.map[key] == null) {
                var error: Exception? = errorCache.map[key] as Exception?
                if (error != null) {
                    throw error
                }
                error = RuntimeException("error happens when requireDecidedConfig")
                throw error
            }
        }
        return decidedConfigs.map[key] as DecidedConfig?
    }
}
