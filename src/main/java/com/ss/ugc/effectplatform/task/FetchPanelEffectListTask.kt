/*
 * Holds a kept data class that carries a panel effect list version, which defaults to "0".
 */
package com.ss.ugc.effectplatform.task

import androidx.annotation.Keep

class FetchPanelEffectListTask {

    @Keep
    data class Version(
            var version: String? = "0"
    )
}
