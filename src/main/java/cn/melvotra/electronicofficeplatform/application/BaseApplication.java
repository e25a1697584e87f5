/*
 * Application subclass that stores itself in the static app field when created and holds a Handler
 * and a CheckingInFragment reference that any code in the process can reach.
 */
package cn.melvotra.electronicofficeplatform.application;

import android.app.Application;
import android.os.Handler;

import cn.melvotra.electronicofficeplatform.fragment.CheckingInFragment;

public class BaseApplication extends Application {
	public static BaseApplication app;
	public static CheckingInFragment mCheckingIn = null;
	private Handler mCheckingInHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// app stays null until this runs.
		app = this;
		

	}
	public Handler getmCheckingInHandler() {
		return mCheckingInHandler;
	}

	public void setmCheckingInHandler(Handler mCheckingInHandler) {
		this.mCheckingInHandler = mCheckingInHandler;
	}
	
	
}
