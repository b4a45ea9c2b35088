package moe.almera.logger.util;

import java.util.Objects;

import moe.almera.logger.NekoLoggerException;

/**
 * 基础工具类
 */
public class CommonUtil {
    private CommonUtil() {
    }

    /**
     * 检查一个字符串是否是空的
     *
     * @param obj 要检查的字符串
     * @return 原字符串
     * @throws NullPointerException 空指针异常
     * @throws NekoLoggerException  字符串可能为空异常
     */
    public static String requireNotEmpty(String obj) throws NullPointerException, NekoLoggerException {
        return requireNotEmpty(obj, "this string is empty");
    }

    /**
     * 检查一个字符串是否为空
     *
     * @param obj 字符串
     * @return 原字符串
     * @throws NullPointerException 空指针异常
     * @throws NekoLoggerException  字符串可能为空异常
     */
    public static String requireNotEmpty(String obj, String message) throws NullPointerException, NekoLoggerException {
        // A null string throws NullPointerException rather than NekoLoggerException. Only a
        // zero-length string is rejected, so a string of spaces passes.
        Objects.requireNonNull(obj);
        if (obj.isEmpty()) {
            throw new NekoLoggerException(message);
        }
        return obj;
    }

}
