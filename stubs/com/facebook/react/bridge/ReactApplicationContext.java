// Stand-in for React Native's ReactApplicationContext (not served here for Android): a
// ContextWrapper over the application, as the host hands it to its modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
