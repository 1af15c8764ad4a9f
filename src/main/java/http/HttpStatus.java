package http;

// Status line of a response written by HttpServerBase.
public enum HttpStatus {
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad Request"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error");

    public final int code;
    public final String description;

    HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
