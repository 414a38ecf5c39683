// Stand-in for the pay vendor's FreeSkySdk: activation report and update check have nothing to
// report to here, so each call is plain.
package com.skymobi.freesky;

import android.app.Activity;

public class FreeSkySdk {
	private static final FreeSkySdk INSTANCE = new FreeSkySdk();

	public static FreeSkySdk getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
	}

	public void doActiveReoprt() {
	}

	public void doCheckUpdate() {
	}
}
