package bridge;

/** The outcome of one bridge request: no error means success. */
public final class ResultCallback {
    public final OperationError error;

    public ResultCallback(OperationError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public OperationError getError() {
        return error;
    }
}
