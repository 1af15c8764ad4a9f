/*
 * Declares a factory that builds text-to-speech and speech-recognition services from a Bundle and
 * supplies a parser for string results.
 */
package com.vivo.speechsdk.module.api.ym;

import core.Factory;

import android.os.Bundle;

import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.tts.ITTSService;

public interface YmFactory extends Factory {

    ITTSService createTTSService(Bundle bundle);

    IASRService createASRService(Bundle bundle);

    IParser<String> getParser();
}
