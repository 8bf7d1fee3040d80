/*
 * Click listener that calls dismiss on the popup it was built with, whichever view was clicked.
 */
package lorvovio;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ToolLorvoVio popup;

    public DismissClickListener(ToolLorvoVio toolLorvoVio) {
        this.popup = toolLorvoVio;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
