/*
 * Asks the user to confirm leaving the app, with two text buttons and an optional native ad.
 * onCreate shows the ad container only when the stored enableNativeStartKey flag is true, which
 * defaults to false, and hides it otherwise; onClick then closes either this screen or the app's
 * task.
 */
package com.selravia.photo.phone.dialer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

import java.util.HashMap;

public final class ExitActivity extends BaseActivity implements View.OnClickListener {
	private HashMap viewCache;

	private final void setupClickListeners() {
		((TextView) findCachedView(ViewIds.iv_no)).setOnClickListener(this);
		((TextView) findCachedView(ViewIds.iv_yes)).setOnClickListener(this);
	}

	/**
	 * Same lazy id-to-view cache as the dialpad preview; it is used only after setContentView.
	 */
	public View findCachedView(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			this.viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	// Back is ignored on the exit screen.
	public void onBackPressed() {
		return;
	}

	public void onClick(View view) {
		int id = view.getId();
		// No returns to the previous screen; Yes finishes this activity and those below it in the
		// task that share its affinity.
		if (id != R.id.iv_no) {
			if (id == R.id.iv_yes) {
				finishAffinity();
			}
		} else {
			finish();
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_exit);
		if (AdsManager.PrefsHelper.getBoolean2(this, AdsManager.AdKeys.enableNativeStartKey, false)) {
			AdsManager.showNativeAdContainer(this, true);
		} else {
			View findViewById = findViewById(R.id.container_native_view);
			findViewById.setVisibility(View.GONE);
		}
		setupClickListeners();
	}
}
