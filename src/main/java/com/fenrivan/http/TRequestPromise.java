/*
 * Builds an HTTP request by chained calls (URL, parameters, file fields, bitmap mode, loading
 * dialog), then TPromise drives execute, which picks one HttpRequestHelper call and posts its
 * result or exception to mainHandler. A request can be tied to a fragment's lifecycle:
 * setBaseFragment registers it, onPause interrupts it, and onEnd unregisters it, hides any loading
 * dialog and drops the handler, fragment and parameters. Builder calls must come before onEnd,
 * which sets param to null.
 */
package com.fenrivan.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.framework.iface.LifeCycle;
import com.fenrivan.view.helper.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request built by chaining, then run by TPromise. Every outcome is posted to mainHandler, so
 * resolve and reject run on that handler's looper.
 */
public class TRequestPromise extends TPromise implements LifeCycle {

	/**
	 * Callback type for requests put in bitmap mode by downBitmap, whose execute path resolves
	 * with a Bitmap instead of a String.
	 */
	public static abstract class OnBitmapResolve extends TPromise.OnResolve<Bitmap> {

		@Override
		public abstract Object onResolve(Bitmap bitmap);
	}

	/**
	 * Set by sentEmptyFile or either addFileField; once true, fileFields is non-null and execute
	 * sends a file post.
	 */
	protected boolean hasFile = false;
	protected BaseFragment baseFragment;
	/**
	 * Maps a form field name to file paths; repeated adds under one key append to that key's list.
	 */
	protected Map<String, List<String>> fileFields;
	protected String url;
	/**
	 * Target for posting resolve and reject: the no-arg constructor uses the main looper, the
	 * Looper constructor uses the given one.
	 */
	protected Handler mainHandler;
	protected Map param;
	/**
	 * Set by showLoading so that onEnd hides only a dialog this request opened.
	 */
	protected boolean showLoading;


	protected TRequestPromise() {
		mainHandler = new Handler(Looper.getMainLooper());
		param = new HashMap<>();
	}

	protected TRequestPromise(Looper looper) {
		mainHandler = new Handler(looper);
		param = new HashMap<>();
	}

	/**
	 * Ties the request to the page's fragment when a PageDataMaker is given, so pausing that
	 * fragment interrupts it; with null it acts like get(url).
	 */
	public static TRequestPromise get(String url, @Nullable PageDataMaker pageDataMaker) {


		TRequestPromise tRequestPromise = new TRequestPromise();
		if (pageDataMaker != null)
			tRequestPromise.setBaseFragment(pageDataMaker.getFragment());

		SuperLog.e("call " + url, 1);
		tRequestPromise.setUrl(url);

		return tRequestPromise;
	}

	public static TRequestPromise get(String url, Looper looper) {
		TRequestPromise tRequestPromise = new TRequestPromise(looper);

		SuperLog.e("call " + url, 1);
		tRequestPromise.setUrl(url);

		return tRequestPromise;
	}

	/**
	 * A URL starting with "http" (so also "https") is kept as is; any other is treated as a path
	 * and appended to AttrGet.baseURL, e.g. "user/list" becomes baseURL + "user/list".
	 */
	protected void setUrl(String url) {
		if (url.startsWith("http")) {
			this.url = url;
		} else {
			this.url = AttrGet.baseURL + url;
		}

	}

	protected void setBaseFragment(BaseFragment baseFragment) {
		baseFragment.registerLifeCycle(this);
		this.baseFragment = baseFragment;
	}

	/**
	 * The dialog opens at once, when this is called in the chain, not when the request starts.
	 */
	public TRequestPromise showLoading() {
		DialogHelper.showLoading(AttrGet.getContext(), null);

		showLoading = true;
		return this;
	}

	public static TRequestPromise get(String url) {

		TRequestPromise tRequestPromise = new TRequestPromise();
		SuperLog.e("call " + url, 1);
		tRequestPromise.setUrl(url);

		return tRequestPromise;
	}

	public TRequestPromise addParam(String key, String value) {
		param.put(key, value);
		return this;
	}

	public TRequestPromise addParam(String key, Object value) {
		param.put(key, value);
		return this;
	}

	/**
	 * Copies all entries; keys already present are overwritten by the new values.
	 */
	public TRequestPromise addParam(Map param) {
		this.param.putAll(param);

		return this;
	}

	/**
	 * Example: setPage(2, 20) stores pageNum=2 and pageSize=20 as Integer values in param.
	 */
	public TRequestPromise setPage(int page, int pageSize) {
		param.put("pageNum", page);
		param.put("pageSize", pageSize);
		return this;
	}

	private boolean getBitmap;

	public TRequestPromise downBitmap() {
		this.getBitmap = true;
		return this;
	}

	/**
	 * Switches to the file post path with no files attached, so postFile is used even if no
	 * addFileField follows.
	 */
	public TRequestPromise sentEmptyFile() {
		if (!hasFile) {
			hasFile = true;
			fileFields = new HashMap<>();
		}
		return this;
	}

	public TRequestPromise addFileField(String key, String path) {
		if (!hasFile) {
			hasFile = true;
			fileFields = new HashMap<>();
		}

		if (fileFields.containsKey(key))
			fileFields.get(key).add(path);
		else {
			fileFields.put(key, new ArrayList<String>());
			fileFields.get(key).add(path);
		}

		return this;
	}

	/**
	 * An empty list still switches to the file post path but adds no key to fileFields.
	 */
	public TRequestPromise addFileField(String key, List<String> paths) {
		if (!hasFile) {
			hasFile = true;
			fileFields = new HashMap<>();
		}

		if (!paths.isEmpty()) {
			if (fileFields.containsKey(key))
				fileFields.get(key).addAll(paths);
			else {
				fileFields.put(key, new ArrayList<String>());
				fileFields.get(key).addAll(paths);
			}
		}
		return this;

	}


	@Override
	protected void execute() {


		try {
			// Bitmap mode wins over file mode: with both set, only downBitmap runs.
			if (getBitmap) {
				final Bitmap result = HttpRequestHelper.downBitmap(url, param, true);
				// The result is captured as final so the posted Runnable can hand it to resolve on
				// the handler's looper.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {

						TRequestPromise.this.resolve(result);
					}
				});
			} else {
				if (hasFile) {
					final String result = HttpRequestHelper.postFile(url, param, fileFields, true);
					SuperLog.e("result " + result);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {

							TRequestPromise.this.resolve(result);
						}
					});
				} else {

					final String result = HttpRequestHelper.postHtml(url, param, true);
					SuperLog.e("result " + result);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							TRequestPromise.this.resolve(result);
						}
					});

				}
			}
		} catch (final Exception e) {


			// Any exception from the chosen helper call is delivered through reject on the same
			// handler instead of resolve.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					TRequestPromise.this.reject(e);
				}
			});

		}

	}

	public void shutDown() {
		interrupt();
	}

	/**
	 * Runs when the promise ends; clearing the fields releases the fragment and parameters, and
	 * unregistering stops further lifecycle callbacks.
	 */
	@Override
	protected void onEnd() {
		if (showLoading)
			DialogHelper.hideLoading();
		mainHandler = null;
		if (baseFragment != null)
			baseFragment.unregisterLifeCycle(this);
		baseFragment =null;
		param = null;
	}


	@Override
	public void onResume() {

	}

	/**
	 * Pausing the registered fragment interrupts the request through shutDown.
	 */
	@Override
	public void onPause() {
		shutDown();
	}

	@Override
	public void onDestroy() {

	}
}
