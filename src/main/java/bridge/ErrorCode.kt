package bridge

/** Why an offline engine could not be set up. */
enum class ErrorCode {
    INVALID_SPEAKER_INFO,
    RESOURCE_MISSING,
    ENGINE_NULL,
    ENGINE_ERROR,
}
