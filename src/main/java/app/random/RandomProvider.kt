/*
 * Supplies the RandomSource with the calling thread's ThreadLocalRandom rather than one shared
 * Random.
 */
package app.random

import app.randombase.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

// 获取随机数生成器对象
internal class RandomProvider : RandomSource() {
    override fun random(): Random {
        return ThreadLocalRandom.current() //返回随机数对象
    }
}
