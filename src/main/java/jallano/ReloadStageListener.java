package jallano;

/**
 * Asked by list stages to load their contents again.
 */
public interface ReloadStageListener {
	/**
	 * Takes no arguments; the listener decides what to load again.
	 */
	public void reload();
}
