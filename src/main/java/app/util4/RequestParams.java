package app.util4;

/**
 * One request of the model-resource client: its URL, method (2 = POST, otherwise GET), POST form fields, and
 * whether the SDK's common parameters are added.
 */
public final class RequestParams {
    public Object url;
    public int method;
    public Object body;
    public boolean secure;
}
