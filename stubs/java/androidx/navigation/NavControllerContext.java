// Bridge, not a stand-in: navigation 2.3.5 (the version this build links) keeps
// NavController.getContext() package-private; later versions make it public as `context`.
package androidx.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

public final class NavControllerContext {

    private NavControllerContext() {
    }

    @NonNull
    public static Context of(@NonNull NavController navController) {
        return navController.getContext();
    }
}
