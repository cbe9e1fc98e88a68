/*
 * Stand-in for the nikads ad library; an ad service is not rebuilt here. It never shows an ad:
 * every request fails at once.
 */
package paradva.nikunj.nikads.view.handling;

import android.content.Context;

import paradva.nikunj.nikads.view.i.InterstialListner;

public class Base_am_interstial_new {

    public Base_am_interstial_new(Context context) {
    }

    public void ShowInterstial(InterstialListner listener) {
        listener.onAdFailedClick();
    }
}
