package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activity hierarchy: an AppCompatActivity that the dialog, permission and
 * toolbar layers build on.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
