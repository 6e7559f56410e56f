/*
 * Carries the click settings to the adapter in public fields. AdClickListener declares no methods,
 * so this class adds no click behaviour of its own.
 */
package ad.juzi.action;

import android.content.Context;

import ad.juzi.base.AdClickListener;

/**
 * Holds what an ad tap needs: the context that starts the target, and the toolbar colour of the
 * in-app browser.
 */
public class AdClickHandler implements AdClickListener {
    public Context context;
    public int browserFlag;

    public AdClickHandler(Context context, int browserFlag) {
        this.context = context;
        this.browserFlag = browserFlag;
    }
}
