/*
 * Acts as a launch screen: it shows a black full-screen layout and initializes the ad SDK through
 * WdManager. When the SDK reports back, it requests the permissions WdManager lists. The onGranted
 * callback opens UWD4Mi and finishes, while onDenied opens this app's system settings page.
 * onRequestPermissionsResult forwards results to PermissionsManager, which drives those callbacks.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;

public class USplashActivity extends Activity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(Color.BLACK);
		addContentView(frameLayout, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));


		// When the launcher brings an existing task to the front, the activity finishes at once,
		// so the SDK is not initialized again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}


		initAdSDK(this);

	}

	public void initAdSDK(Activity activity) {

		WdLog.loge("initAdSDK");

		WdManager.$().initAdSDK(activity, true ,new WDListener() {
			@Override
			public void onShowMsg(boolean showSuccess, int param, @Nullable String msg) {
				WdLog.loge("initAdSDK--onShowMsg- showSuccess:"+showSuccess+"- param:"+param+"- msg:"+msg);

				// The permission request starts only in onShowMsg, whatever showSuccess is, so the
				// prompt appears after the SDK init call has reported back.
				PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(USplashActivity.this, WdManager.$().getPermissionsArrays(), action);

			}
		});
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Without this forwarding, PermissionsManager never learns the result and action is never
		// called.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * The field initializer runs at construction, before onCreate, so action is set by the time
	 * initAdSDK's callback uses it.
	 */
	private PermissionsResultAction action = new PermissionsResultAction() {
		@Override
		public void onGranted() {

			WdLog.loge("USplashActivity----Model:" + Build.MODEL);


			startUWD();
		}

		@Override
		public void onDenied(String permission) {
			gotoSetting();

		}
	};

	private void startUWD() {
		startActivity(new Intent(this, UWD4Mi.class));
		// Finishing removes the splash from the back stack, so Back from UWD4Mi does not return
		// here.
		finish();
	}

	/**
	 * 跳转到系统应用权限设置页
	 */
	private void gotoSetting() {
		try {
			Toast.makeText(this, "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + getPackageName());
			intent.setData(uri);
			startActivity(intent);
			// finish runs only if startActivity did not throw; on an exception the splash stays
			// open and the error is logged.
			finish();
		} catch (Exception e) {
			WdLog.loge("getPermissions", e);
		}

	}

}
