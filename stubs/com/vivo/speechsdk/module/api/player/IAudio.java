// Stand-in for the vendor speech SDK's audio piece marker interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.player;

public interface IAudio {
}
