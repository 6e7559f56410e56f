/*
 * Stores the AdHost passed at construction in a public final field.
 */
package app.ads;

public class AdFactory implements AdHost.Callbacks.Factory {
    public final AdHost host;

    public AdFactory(AdHost host) {
        this.host = host;
    }
}
