package com.cydero.solrolor.contacts;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A fragment without a view that asks for READ_CONTACTS when it is added, reports the user's
 * answer (1 granted, 0 not) through the callbacks and then removes itself.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1;

    private final Callbacks callbacks;

    public PermissionFragment(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        callbacks.OnPermissionResult(granted ? 1 : 0);
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
