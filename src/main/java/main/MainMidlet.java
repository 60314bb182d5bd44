/*
 * Starts the game under a MIDlet layer running on Android. The first startApp stores the instance,
 * sets up the screen and fonts, inflates the main layout, looks up the canvas view, and passes a
 * new GameLogic built on it to Stage. Key presses and releases are forwarded to the canvas.
 */
package main;

import com.hangfeng.jieyi.R;

import game.MyCanvas;
import game.Stage;

import javax.microedition.midlet.MIDlet;

import jallano.GameLogic;

import util.StringUtils;

public class MainMidlet extends MIDlet {

	public static MainMidlet instance;
	
	public static String key;
	public static String version = "2.0.1";
	// 设备型号与系统版本信息
	public static String platform="--ANDROID--" + android.os.Build.MODEL + ";SDK=" + android.os.Build.VERSION.SDK +";OS=" + android.os.Build.VERSION.RELEASE;
	
	private boolean gamestart = false;

	public static MyCanvas canvas;
	
	@Override
	public void startApp(){
		// The gamestart flag makes later startApp calls skip setup, so the canvas and logic are
		// created only once.
		if (!gamestart){
			instance = this;
			super.initScreen();
			StringUtils.initFont();
			
			// 创建setContentView并初始化game
			this.setContentView(R.layout.main);
			canvas = (MyCanvas)findViewById(R.id.lwsg);
			GameLogic tmplogic = new GameLogic(canvas);
			Stage.initGameLogic(tmplogic);
			
			gamestart = true;
		}
	}
	
	// 当应用程序接受即将停止的通知时，这个方法被调用，如系统电话打入，或者另一个应用程序开启。
	@Override
	public void pauseApp() {

	}

	@Override
	public void destroyApp(boolean des) {
		notifyDestroyed();
	}

	public void destroyApp(String url) {
		notifyDestroyed();
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		return canvas.onKeyDownCanvas(keyCode, event);
    }

	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		return canvas.onKeyUpCanvas(keyCode, event);
    }
}
