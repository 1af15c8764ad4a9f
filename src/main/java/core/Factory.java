package core;

/**
 * Base type of every module factory handed out by ModuleManager.getFactory().
 */
public interface Factory {
}
