/*
 * Factory for encoder and decoder services, each configured from a Bundle of parameters.
 */
package com.vivo.speechsdk.module.api.coder;

import core.Factory;

import android.os.Bundle;

public interface ICoderFactory extends Factory {

    IEncoder createEncoderService(Bundle params);

    IDecoder createDecoderService(Bundle params);

}
