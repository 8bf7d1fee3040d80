// Stand-in for androidx.appcompat:appcompat AppCompatActivity (served only as an AAR): a
// FragmentActivity on the framework's Activity and its own action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
