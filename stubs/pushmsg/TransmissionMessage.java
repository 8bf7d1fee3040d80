// Stand-in for the push SDK's transmission (pass-through) message: its command content.
package pushmsg;

public class TransmissionMessage {
    public String content;
}
