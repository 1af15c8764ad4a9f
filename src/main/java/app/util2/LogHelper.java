package app.util2;

import com.bytedance.common.utility.Logger;

/**
 * 日志打印辅助工具类
 */
public abstract class LogHelper {

    /**
     * 当前日志等级是否可以打印
     *
     * @param level 日志等级
     * @return 当前日志等级不高于 level 时返回 true
     */
    public static boolean isLoggable(int level) {
        return Logger.getLogLevel() <= level;
    }

}
