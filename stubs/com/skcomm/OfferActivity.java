// Stand-in for the offer-wall SDK's offer screen: the ad service can't be had here, so it has
// no offers to show.
package com.skcomm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("No offers.");
		setContentView(text);
	}
}
