package findphone;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Hears the find-phone app: its results and its progress.
 */
public interface IResultReceiver {
    void onReceivedResult(EventEntity eventEntity);

    void onProgressChanged(String processState, EventEntity dataEntity);

    /**
     * A ResultReceiver for FindPhoneStateManager that hands every result it is sent on as an
     * EventEntity of its extras; progress is ignored unless overridden.
     */
    class DefaultResultReceiver extends ResultReceiver implements IResultReceiver {
        public DefaultResultReceiver() {
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            onReceivedResult(new EventEntity(resultData));
        }

        @Override
        public void onReceivedResult(EventEntity eventEntity) {
        }

        @Override
        public void onProgressChanged(String processState, EventEntity dataEntity) {
        }
    }
}
