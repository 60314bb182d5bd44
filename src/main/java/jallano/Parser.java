package jallano;

import connect.ResponseListener;
import game.CanvasEvent;

/**
 * Receives server responses as a ResponseListener; holds the GameLogic and CanvasEvent passed to
 * the constructor, and each instance creates its own DataSaveThread.
 */
public class Parser implements ResponseListener {
	
	/**
	 * Separator tokens FGF_1 to FGF_4, FGF_C and FGF_C2 are distinct strings, so each can mark a
	 * different split level.
	 */
	public static final String FGF_1 = "`B1!";
	public static final String FGF_2 = "`B2@";
	public static final String FGF_3 = "`B3#";
	public static final String FGF_4 = "`B4$";
	public static final String FGF_C = "`A5@";
	public static final String FGF_C2 = "`A6|";
	
	private DataSaveThread dataSaveThread = new DataSaveThread();
	
	private final String[] singleStr = { "公", "军", "商", "世","队","跨","战" };
	
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;
	
	public Parser(GameLogic gameLogic, CanvasEvent canvasEvent){
		this.gameLogic = gameLogic;
		this.canvasEvent = canvasEvent;
	}
}
