// Plain stand-in for the vendor's camera QR-code scanner (no camera here): it opens and finishes at once with RESULT_CANCELED.
package com.zenvirix.modules.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
