package com.evrovan.speech.tts.util;

/**
 * 工具类
 *
 */
public class CommonUtil {
}
