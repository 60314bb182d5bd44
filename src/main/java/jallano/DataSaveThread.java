/*
 * Queues save requests and writes them through RmsUtils on a background thread, choosing the save
 * method by each element's type. save appends under the object lock and starts a worker only when
 * doSave is false; run takes elements from the front in arrival order.
 */
package jallano;

import java.util.Vector;

import util.RmsUtils;

public class DataSaveThread implements Runnable {
	
	public static final int REAL_HEAD = 1;
	
	public static final int MAP_IMG = 2;
	
	public static final int MAP_BIN = 3;
	
	public static final int SPRITE_BIN = 4;
	
	public static final int SPRITE_IMG = 5;
	
	public static final int ICON_IMG = 6;
	
	public static final int FIGHT_SCENE = 7;
	
	public static final int FIGHT_FRAME = 9;
	
	public static final int FIGHT_SCENE_ID = 10;
	
	private Thread thread;
	
	private boolean doSave;
	
	private Vector saveV = new Vector(4,4);
	
	public void save(int type, String key, byte[] data) {
		DataElement de = new DataElement();
		de.type = type;
		de.key = key;
		de.data = data;
		synchronized(this) {
			this.saveV.addElement(de);
			if(!this.doSave) {
				this.doSave = true;
				this.thread = new Thread(this);
				this.thread.start();
			}
		}
	}
	
	public void run() {
		while(doSave) {
			synchronized(this) {
				// The emptiness check and the clearing of doSave share save's lock, so an element
				// added at this moment is either seen here or makes save start a new thread.
				if(saveV.size()==0) {
					doSave = false;
					break;
				}
			}
			DataElement de = (DataElement)this.saveV.elementAt(0);
			this.saveV.removeElementAt(0);
			if(de.type==DataSaveThread.MAP_BIN) {
				RmsUtils.saveMapBin(de.key, de.data);
			} else if(de.type==DataSaveThread.REAL_HEAD) {
				RmsUtils.saveRealHead(de.key, de.data);
			} else if(de.type==DataSaveThread.ICON_IMG) {
				RmsUtils.saveIconImg(de.key, de.data);
			} else if(de.type==DataSaveThread.FIGHT_SCENE) {
				RmsUtils.saveFightScene(de.key, de.data);
			} else if(de.type==DataSaveThread.FIGHT_SCENE_ID) {
				RmsUtils.saveFightSceneID(de.key, de.data);
			}
		}
	}
}
