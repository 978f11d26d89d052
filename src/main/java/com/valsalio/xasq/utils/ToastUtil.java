/*
 * Shows short toasts through two separate cached Toast objects: showToast reuses one strongly held
 * toast built from the application context, while show and shortCenterToast move to the main
 * thread and reuse a weakly held, centred toast. Reusing a toast and calling setText lets a new
 * message replace the visible one instead of queueing behind it. cancel hides only the weakly held
 * toast and drops the strong reference.
 */
package com.valsalio.xasq.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.valsalio.xasq.XiAnApplication;

import java.lang.ref.WeakReference;

public class ToastUtil {
	private static Toast toast;
	/**
	 * 显示Toast(短)
	 * @param str
	 */
	public static void showToast(String str){
		// No thread switch happens here, so callers must already be on a thread with a Looper,
		// normally the main thread.
		if(toast==null){
			toast=Toast.makeText(XiAnApplication.getContext(),str,Toast.LENGTH_SHORT);
		}else{
			toast.setText(str);
		}	
		toast.show();
	}

	private static WeakReference<Toast> toastWeakReference;

	public static void show(final Context context, final CharSequence text) {
		if (context == null) {
			return;
		}

		toastOnUIThread(context, text, Toast.LENGTH_SHORT);
	}

	public static void shortCenterToast(final Context context, final CharSequence text){
		if (context == null){
			return;
		}
		toastOnUIThread(context, text, Toast.LENGTH_SHORT);
	}

	private static void toastOnUIThread(final Context context, final CharSequence text,
										final int duration) {
		if (context == null){
			return;
		}
		final Looper looper = Looper.myLooper();
		// Comparing loopers tells whether the caller is on the main thread; otherwise the show is
		// posted to the main looper.
		if (looper == Looper.getMainLooper()) {
			toast(context, text, duration);
		} else{
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					toast(context, text, duration);
				}
			});
		}

	}

	private static void toast(final Context context, final CharSequence text, final int duration) {
		if (context == null) return;

		Toast current = toastWeakReference == null ? null : toastWeakReference.get();
		if (current == null){
			// Built from the application context so the cached toast keeps no Activity alive; once
			// collected, the weak reference yields null and a new toast is made.
			current = Toast.makeText(context.getApplicationContext(), text, duration);
			toastWeakReference = new WeakReference<>(current);
		}
		current.setGravity(Gravity.CENTER, 0,0);
		current.setText(text);
		current.show();
	}


	public static void cancel() {
		if (toastWeakReference != null && toastWeakReference.get() != null){
			toastWeakReference.get().cancel();
		}
		if(toast!=null){
			// Only clears the reference; a toast from showToast that is already visible stays
			// until it times out.
			toast=null;
		}
	}

}
