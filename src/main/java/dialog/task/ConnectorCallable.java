package dialog.task;

import com.microsoft.cognitiveservices.speech.dialog.DialogServiceConnector;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.IntRef;

import java.util.concurrent.Callable;

public final class ConnectorCallable implements Callable {

    public final DialogServiceConnector connector;
    public final int operation;

    public ConnectorCallable(DialogServiceConnector dialogServiceConnector, int i) {
        this.operation = i;
        this.connector = dialogServiceConnector;
    }

    @Override
    public final Object call() {
        switch (operation) {
            case 0:
                Contracts.throwIfFail(DialogServiceConnector.f(connector, connector.b));
                return null;

            case 1:
                Contracts.throwIfFail(DialogServiceConnector.F(connector, connector.b));
                return null;

            case 2:
                IntRef resultRef = new IntRef(0L);

                Contracts.throwIfFail(DialogServiceConnector.H(connector, connector.b, resultRef));
                return new ConnectorResult(resultRef.getValue());

            case 3:
                Contracts.throwIfFail(DialogServiceConnector.I(connector, connector.b));
                return null;

            default:
                Contracts.throwIfFail(DialogServiceConnector.K(connector, connector.b));
                return null;
        }
    }
}
