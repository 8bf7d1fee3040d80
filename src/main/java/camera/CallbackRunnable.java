/*
 * Runs the stored action of the StopCallbackDispatcher it holds, so that action can be posted to a
 * handler.
 */
package camera;

public final class CallbackRunnable implements Runnable
{
    public final StopCallbackDispatcher host;

    public CallbackRunnable(StopCallbackDispatcher host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        this.host.callback.execute();
    }
}
