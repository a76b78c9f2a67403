/*
 * Finishes itself as soon as it is created, so starting it shows no screen.
 */
package com.cydero.sdk.datadog;

import android.app.Activity;
import android.os.Bundle;

public class CyderoDatadogActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

}
