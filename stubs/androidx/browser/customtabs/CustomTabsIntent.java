/*
 * Stand-in for androidx.browser's CustomTabsIntent, whose AAR is not usable here: launchUrl
 * starts a plain ACTION_VIEW intent for the address, as a browser without Custom Tabs gets it.
 */
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CustomTabsIntent {

    /**
     * A bare ACTION_VIEW intent, whereas the androidx.browser Builder always adds its Custom Tabs
     * session extra.
     */
    public final Intent intent = new Intent(Intent.ACTION_VIEW);

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static class Builder {
        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
