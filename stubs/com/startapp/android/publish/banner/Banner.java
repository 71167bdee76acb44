/*
 * Stand-in for the StartApp SDK's banner, which no registry here serves. Called members only: an
 * empty view, since no ad server exists.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

	public Banner(Context context) {
		super(context);
	}
}
