// Stand-in for androidx.appcompat:appcompat AppCompatCheckBox (served only as an AAR): the
// framework's CheckBox.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {

    public AppCompatCheckBox(Context context) {
        super(context);
    }

    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the tint of the check mark (null: no tint). */
    public void setSupportButtonTintList(android.content.res.ColorStateList tint) {
        setButtonTintList(tint);
    }
}
