package jallano.fight.bean;

/**
 * Counts how often one skill or goods id was used in a fight.
 */
public class Counter {
	private int id;
	private int count;

	public Counter(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Adds n rather than one; a new Counter starts at 0.
	 */
	public void increateCount(int n) {
		count += n;
	}
}
