// Stand-in for the push SDK's notification message (d.a.e.x.d_2, named as its callers name it).
package d.a.e.x;

public class d_2 {

    private final String skipContent;

    public d_2(String skipContent) {
        this.skipContent = skipContent;
    }

    /** Returns the skip content (JSON) of the notification. */
    public String m() {
        return skipContent;
    }
}
