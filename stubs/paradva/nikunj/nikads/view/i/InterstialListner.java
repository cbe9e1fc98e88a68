/*
 * Stand-in for the nikads ad library; an ad service is not rebuilt here. What an interstitial
 * tells its caller.
 */
package paradva.nikunj.nikads.view.i;

public interface InterstialListner {
    void onAdCloseClick();

    void onAdInstallClick();

    void onAdFailedClick();
}
