/*
 * Holds a kept data class that carries a category's version string, paging cursor and sorting
 * position.
 */
package com.ss.ugc.effectplatform.task

import androidx.annotation.Keep

class FetchCategoryEffectTask {

    @Keep
    data class CategoryVersion(
            val version: String,
            val cursor: Int,
            val sorting_position: Int
    )
}
