// Stand-in for the vendor speech SDK's module annotation (that part of the SDK is in no file here).
package com.vivo.speechsdk.common.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleAnno {
    boolean lazyLoad() default true;

    boolean singleTon() default true;
}
