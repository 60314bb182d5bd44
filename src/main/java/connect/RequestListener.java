package connect;

/**
 * 游戏发请求的入口(CommunicationManager)。所有方法都不等待网络。
 */
public interface RequestListener {

	/** 发送请求(排队，按顺序发送，带上 insertContent 积攒的内容)。content 可为 null。 */
	public void sendContent(int type, String content);

	/** 只积攒，随下一次发送或心跳一起发出。 */
	public void insertContent(int type, String content);

	/** 每帧调用：空闲且间隔满 waitBeatTime 时发出积攒的内容。 */
	public void doHeartBeat();

	/**
	 * Does nothing while a response is being handled, since handling may write RMS.
	 */
	public void closeOverdueRmsDb();

	/** 放弃正在等待的请求(不再处理其应答)和排队中的请求。 */
	public void cancelRequest();

	/** 重发上次失败的请求。 */
	public void reRequest();

	/** 清除排队和积攒的内容(服务器地址不变)。 */
	public void clear();

	public void setRequestType(boolean useProxy);
}
