// Stand-in for the vendor speech SDK's long-audio recognition callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.lasr.listener;

public interface LASRServiceListener {
}
