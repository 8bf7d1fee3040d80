// Stand-in for the union (game pay/sign-in) SDK's host screen (com.vivo.unionsdk.ui.UnionActivity): with no union
// service set up it hosts no page and closes at once.
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class UnionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
