// Stand-in for the Google Mobile Ads SDK's AdView: a plain view with no ad network; loadAd loads nothing, and its visibility is what the game sets.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdUnitId(final String pAdUnitId) {
	}

	public void setAdSize(final AdSize pAdSize) {
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
