package loader

/** A load that a future runs once; its result is kept until it fails. */
interface LoadRequest : java.util.concurrent.Callable<LoadResult>
