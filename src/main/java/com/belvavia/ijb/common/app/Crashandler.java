/*
 * Process-wide singleton that replaces the default uncaught-exception handler. init records a
 * context and callback, saves the previously installed default handler, and registers this
 * instance. From then on, any uncaught exception in any thread goes to handleException. That
 * method logs the error, runs the callback, shows an error toast from a new looper thread, waits
 * three seconds and then asks App to exit.
 */
package com.belvavia.ijb.common.app;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.L;

public class Crashandler implements Thread.UncaughtExceptionHandler {
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	// 程序的Context对象
	private Context mContext;
	private CrashCallback mCallback;
	// 单例模式
	private static Crashandler instance;

	private Crashandler() {
		L.i(getClass().getSimpleName() + ": new()");
	}

	public static Crashandler getInstance() {
		L.i("Crashandler: getInstance()");
		if (instance == null) {
			instance = new Crashandler();
		}
		return instance;
	}

	public void init(Context context, CrashCallback cb) {
		L.i(getClass().getSimpleName() + ": init()");
		mContext = context;
		mCallback = cb;
		// 获取系统默认的UncaughtException处理器
		setmUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 自定义错误处理.
	 * 
	 * @param ex 异常
	 * 
	 */
	private void handleException(Throwable ex) {
		L.i(getClass().getSimpleName() + ": handleException()");
		// A null throwable returns at once, skipping both the wait and the exit.
		if (ex == null) {
			return;
		}
		else {
			L.e(getClass().getSimpleName() + ": " + ex.toString());
			ex.printStackTrace();
			mCallback.OnCrash();
			ex.printStackTrace();
			String msg = ex.getLocalizedMessage();
			L.i(getClass().getSimpleName() + ": " + msg);
			// 使用Toast来显示异常信息
			new Thread() {
				@Override
				public void run() {
					// Toast 显示需要出现在一个线程的消息队列中
					Looper.prepare();
					Toast toast = Toast.makeText(mContext, "系统出错了，重启试试", Toast.LENGTH_SHORT);
					toast.setView(View.inflate(mContext, R.layout.app_error_view, null));
					toast.show();
					// Looping keeps this helper thread alive so the toast can be shown; nothing
					// here ever quits the loop.
					Looper.loop();
				}
			}.start();
		}

		try {
			// Holds the crashing thread for three seconds so the toast has time to appear before
			// the exit.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 退出程序
		App.getInstance().doExit();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
	}

	public interface CrashCallback {
		public void OnCrash();
	}

	public Thread.UncaughtExceptionHandler getmUncaughtExceptionHandler() {
		return mUncaughtExceptionHandler;
	}

	public void setmUncaughtExceptionHandler(Thread.UncaughtExceptionHandler mUncaughtExceptionHandler) {
		this.mUncaughtExceptionHandler = mUncaughtExceptionHandler;
	}
}
