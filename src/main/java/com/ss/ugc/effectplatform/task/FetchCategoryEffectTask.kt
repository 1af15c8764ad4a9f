package com.ss.ugc.effectplatform.task

import android.support.annotation.Keep

class FetchCategoryEffectTask {

    @Keep
    data class CategoryVersion(
            val version: String,
            val cursor: Int,
            val sorting_position: Int
    )
}
