/*
 * ASR service factory: builds a service from a config Bundle and Looper, and supplies a string
 * parser and a version.
 */
package com.vivo.speechsdk.module.api.asr;

import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.module.api.IParser;

public interface IASRFactory extends ServiceCreator {

    @Override
    Object create(Bundle config, Looper looper);

    IParser<String> getParser();

    String getVersion();

}
