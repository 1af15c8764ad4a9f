/*
 * Reports a version string and creates an ILASRService from a Bundle of parameters and a
 * LASRServiceListener.
 */
package com.vivo.speechsdk.module.api.lasr;

import core.Factory;

import android.os.Bundle;

import com.vivo.speechsdk.module.api.lasr.listener.LASRServiceListener;

public interface ILASRFactory extends Factory {

    String getVersion();

    ILASRService createService(Bundle params, LASRServiceListener serviceListener);
}
