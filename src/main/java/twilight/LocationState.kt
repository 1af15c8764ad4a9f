package twilight

/** Whether it is night at the last known location, with the sun times it was worked out from. */
class LocationState {
    @JvmField var isNight = false
    @JvmField var yesterdaySunset = 0L
    @JvmField var todaySunrise = 0L
    @JvmField var todaySunset = 0L
    @JvmField var tomorrowSunrise = 0L
    @JvmField var nextUpdate = 0L
}
