/*
 * Keeps the AdHost passed to its constructor in a public final field.
 */
package app.ads;

public class AdResetter implements AdHost.Callbacks.Resetter {
    public final AdHost host;

    public AdResetter(AdHost host) {
        this.host = host;
    }
}
