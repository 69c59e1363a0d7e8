/*
 * Keeps a map from each waiting action to the permissions it asked for.
 * requestPermissionsIfNecessaryForResult checks each permission and answers at once when none is
 * missing. Otherwise it stores the missing list and asks the system for just those.
 * notifyPermissionsChange must be fed the system's answer: it settles every waiting action whose
 * whole list appears in that answer and leaves the rest waiting.
 */
package com.tendcloud.wd.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions not yet granted and keeps each action until its answers come back
 * through notifyPermissionsChange.
 */
public class PermissionsManager {

    /**
     * Every request uses this one code; notifyPermissionsChange never looks at a code and matches
     * answers by permission name instead.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    /**
     * Insertion order decides the order in which actions are settled; passing the same action
     * again replaces its list rather than queueing it twice.
     */
    private final Map<PermissionsResultAction, List<String>> mPending = new LinkedHashMap<>();

    public static PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the action is answered synchronously and never stored.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        mPending.put(action, missing);
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Map<String, Integer> results = new LinkedHashMap<>();
        // Pairs names with results up to the shorter array, so an empty answer settles nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
        // Iterates a copy of the keys, so removing settled actions inside the loop is allowed.
        for (PermissionsResultAction action : new ArrayList<>(mPending.keySet())) {
            List<String> asked = mPending.get(action);
            // An action whose permissions are not all in this answer stays pending for a later
            // one.
            if (!results.keySet().containsAll(asked)) {
                continue;
            }
            mPending.remove(action);
            String denied = null;
            for (String permission : asked) {
                // Only the first denial in asking order is kept: asked [A, B] with both denied
                // gives onDenied(A).
                if (denied == null && results.get(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied = permission;
                }
            }
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
    }
}
