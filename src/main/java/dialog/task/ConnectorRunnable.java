package dialog.task;

import com.microsoft.cognitiveservices.speech.dialog.DialogServiceConnector;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public final class ConnectorRunnable implements Runnable {

    public final DialogServiceConnector connector;
    public final DialogServiceConnector target;
    public final int operation;

    public ConnectorRunnable(DialogServiceConnector connector, DialogServiceConnector eventSender, int i) {
        this.operation = i;
        this.connector = connector;
        this.target = eventSender;
    }

    @Override
    public final void run() {
        // Keeps the target alive, then hooks the native callback picked by operation
        switch (operation) {
            case 0:
                DialogServiceConnector.d.add(target);
                long pc = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.s(connector, pc));
                return;

            case 1:
                DialogServiceConnector.d.add(target);
                long pc2 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.u(connector, pc2));
                return;

            case 2:
                DialogServiceConnector.d.add(target);
                long pc3 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.w(connector, pc3));
                return;

            case 3:
                DialogServiceConnector.d.add(target);
                long pc4 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.x(connector, pc4));
                return;

            case 4:
                DialogServiceConnector.d.add(target);
                long pc5 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.A(connector, pc5));
                return;

            case 5:
                DialogServiceConnector.d.add(target);
                long pc6 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.D(connector, pc6));
                return;

            case 6:
                DialogServiceConnector.d.add(target);
                long pc7 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.E(connector, pc7));
                return;

            case 7:
                DialogServiceConnector.d.add(target);
                long pc8 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.L(connector, pc8));
                return;

            default:
                DialogServiceConnector.d.add(target);
                long pc9 = target.b.getValue();

                Contracts.throwIfFail(DialogServiceConnector.M(connector, pc9));
        }
    }
}
