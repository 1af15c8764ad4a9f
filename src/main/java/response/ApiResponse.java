package response;

// What a network.Call gives back: the raw HTTP response and the converted body.
public final class ApiResponse {
    public final Object rawResponse;
    public final Object body;

    public ApiResponse(Object rawResponse, Object body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }
}
