// Stand-in for the vendor speech SDK's result parser interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api;

public interface IParser<T> {
    T prase(String text, boolean last);
}
