package com.ss.ugc.effectplatform.task

import android.support.annotation.Keep

class FetchPanelEffectListTask {

    @Keep
    data class Version(
            var version: String? = "0"
    )
}
