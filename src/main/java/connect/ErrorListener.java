/*
 * Callbacks the network layer uses to show errors, waiting notices and messages.
 */
package connect;

/**
 * 网络层向界面报告的出口(GameLogic)。reportError 的提示框左键调用 reRequest 重发。
 */
public interface ErrorListener {

	public void reportError(String error);

	public void alertWait(String waitStr);

	public void reportMessage(String message);
}
