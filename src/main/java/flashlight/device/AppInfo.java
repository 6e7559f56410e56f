/*
 * Captures the package name of a given Android context once, when the object is constructed.
 */
package flashlight.device;

import android.content.Context;

public final class AppInfo
{
    public String packageName;

    public AppInfo(Context context)
    {
        this.packageName = context.getPackageName();
    }
}
