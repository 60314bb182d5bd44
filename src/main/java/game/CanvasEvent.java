package game;

/**
 * canvas层事件处理接口
 */
public interface CanvasEvent {
	/**
	 * 事件处理方法
	 * @param eventCode 事件代码
	 * @param params 参数，不确定类型
	 */
	public void doEvent(int eventCode,Object params);
	
}
