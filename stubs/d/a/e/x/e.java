// Stand-in for the push SDK's transmission (pass-through) message (d.a.e.x.e, named as its callers name it).
package d.a.e.x;

public class e {

    private final String content;

    public e(String content) {
        this.content = content;
    }

    /** Returns the message content. */
    public String a() {
        return content;
    }
}
