/*
 * At startup this application initialises shared helpers. If a new-version URL is stored in the
 * global config and the device is on Wi-Fi, it downloads that package in the background and offers
 * it to the system installer. The static context is set in the constructor, which runs before
 * onCreate, so other classes can reach the application context through it. The download task works
 * in two stages: doInBackground copies the HTTP response into the app's files directory, then
 * onPostExecute, on the main thread, compares the archive's signatures with the installed app's
 * before it starts the installer.
 */
package com.mirevo.happyapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.mirevo.happyapp.game.question.questioncreator.QuestionCreatorHelper;
import com.mirevo.happyapp.util.ConnectivityState;
import com.mirevo.happyapp.util.LogUtil;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;
import com.mirevo.happyapp.wx.WXApiUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class HappyAppApplication extends Application {

	private static final String TAG = "HappyAppApplication";

	public final static String PACKAGE_NAME = "com.mirevo.happyapp";
	
	/**
	 * Set once per process in the constructor. AccountProviderHelper gets its content resolver
	 * through this field.
	 */
	public static Context mContext;

	public HappyAppApplication() {
		mContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		QuestionCreatorHelper.getInstance().init();

		WXApiUtils.getInstance().registerAppToWX();
		StatService.setLogSenderDelayed(30);

		// Download and install a pending new version only over Wi-Fi.
		String newVersionUrl = GlobalConfig
				.getString(GlobalConfigKey.NEW_VERSION_URL);
		// All three conditions must hold; when the device is offline or on mobile data, the URL
		// stays stored for a later launch.
		if (!TextUtils.isEmpty(newVersionUrl) && ConnectivityState.isConnected()
				&& ConnectivityState.isWifi()) {
			DownloadInstallTask task = new DownloadInstallTask(this,
					newVersionUrl);
			task.execute();
			// The URL is removed as soon as the task starts, before its outcome is known, so a
			// failed download is not retried from this stored value.
			GlobalConfig.remove(GlobalConfigKey.NEW_VERSION_URL);
			GlobalConfig.commit();
		}
	}

	/**
	 * Downloads into the app's own files directory (world-readable, but writable only by the app)
	 * in the background, then hands the file to the package installer on the main thread.
	 */
	private class DownloadInstallTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * downloadFile and onPostExecute both build the path from this name inside getFilesDir, so
		 * both refer to the same file.
		 */
		private static final String FILE_NAME = "superPlane.apk";

		private String mUrl;
		/**
		 * Shadows the application's static mContext; the task uses the context passed to its
		 * constructor.
		 */
		private Context mContext;

		public DownloadInstallTask(Context context, String url) {
			mContext = context;
			mUrl = url;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return downloadFile(mUrl, FILE_NAME);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The Boolean is unboxed here. It cannot be null, because doInBackground returns the
			// primitive result of downloadFile boxed.
			if (result) {
				// The archive is where downloadFile wrote it; no other app can replace it there
				// between the signature check and the installer's read.
				File filesDir = mContext.getFilesDir();
				if (filesDir != null) {
					File appfile = new File(filesDir, FILE_NAME);
					installAPK(mContext, appfile);
				}
			}
		}

		private void installAPK(Context context, File file) {
			// Installation goes ahead only if the file exists and carries the running app's
			// certificates; otherwise the method returns with no feedback.
			if (file.exists() && isSignedLikeInstalledApp(context, file)) {
				Intent mintent = new Intent();
				// The context here is the Application, not an Activity, and starting an activity
				// from such a context requires FLAG_ACTIVITY_NEW_TASK.
				mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mintent.setAction(Intent.ACTION_VIEW);
				mintent.setDataAndType(
						Uri.parse("file://" + file.getAbsolutePath()),
						"application/vnd.android.package-archive");
				context.startActivity(mintent);
			}
		}

		private boolean isSignedLikeInstalledApp(Context context, File file) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo archive = pm.getPackageArchiveInfo(
						file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				PackageInfo installed = pm.getPackageInfo(
						context.getPackageName(), PackageManager.GET_SIGNATURES);
				// Signatures are compared as sets, so order and duplicates do not matter: archive
				// {A, B} matches installed {B, A}, but {A} against {A, B} fails. An archive that
				// cannot be parsed (null info) or has no signatures is rejected.
				return archive != null && archive.signatures != null
						&& archive.signatures.length > 0
						&& installed.signatures != null
						&& new HashSet<Object>(Arrays.asList(archive.signatures))
								.equals(new HashSet<Object>(Arrays.asList(installed.signatures)));
			} catch (PackageManager.NameNotFoundException e) {
				// This exception comes from looking up the app's own package. It is logged and
				// treated as a mismatch.
				LogUtil.e(TAG, e.getMessage(), e);
				return false;
			}
		}

		private boolean downloadFile(String url, String fileName) {
			// Only the unmounted state is rejected here.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_UNMOUNTED)) {
				return false;
			}
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			HttpURLConnection connection = null;
			try {
				URL _url = new URL(url);
				connection = (HttpURLConnection) _url
						.openConnection();
				// Any status other than 200 skips the copy and ends in return false.
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					File file = mContext.getFilesDir();
					if (file != null) {
						File appfile = new File(file.getPath(), fileName);
						if (!appfile.exists()) {
							appfile.createNewFile();
						} else {
							appfile.delete();
							appfile.createNewFile();
						}

						in = new BufferedInputStream(
								connection.getInputStream());
						out = new BufferedOutputStream(mContext.openFileOutput(
								fileName, Context.MODE_WORLD_READABLE));
						byte[] buffer = new byte[1024];
						int length = 0;
						// Copies 1024 bytes at a time until read returns -1 at the end of the
						// stream.
						while ((length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
						}
						out.flush();
						// The finally block still runs after this return: it closes both streams
						// and disconnects. An IOException from close is only logged and does not
						// change the true result.
						return true;
					}
				}
			} catch (Exception e) {
				// Any failure, from a malformed URL to a broken read, is logged and leads to
				// false. A partly written file may stay on disk, but onPostExecute reads the file
				// only after a true result.
				LogUtil.e(TAG, e.getMessage(), e);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return false;
		}

		private boolean isSdCardAvailable() {
			File path = Environment.getExternalStorageDirectory();
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& null != path && path.exists();
		}

		private File getSDCacheFile() {
			File cacheDir = null;
			if (isSdCardAvailable()) {
				File dir = Environment.getExternalStorageDirectory();
				dir = new File(dir, "Android");
				dir = new File(dir, "data");
				dir = new File(dir, mContext.getPackageName());
				dir = new File(dir, "cache");
				cacheDir = dir;
				if (!dir.exists()) {
					boolean succ = dir.mkdirs();
					if(!succ) {
						cacheDir = null;
					}
				}
			}
			return cacheDir;
		}

	}

}
