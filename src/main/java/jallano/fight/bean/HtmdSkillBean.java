/*
 * Carries the state of a combined team skill across rounds: the index of the member who opened it,
 * the damage that member deals, the damage shared by the other members, a round counter and a
 * start flag.
 */
package jallano.fight.bean;

public class HtmdSkillBean {
	// 开队合击技能的index
	private int main_subject_index;

	// 主体造成的伤害
	private int main_subject_hurt_value;

	// 其他合体技能队员分摊的伤害
	private int other_subject_hurt_value;

	// 已经经过的回合数
	private int bout_count;

	// 是否开始处理的标志
	private boolean start;

	/**
	 * The argument order differs from the field order: the two damage values come first and the
	 * opening member's index last. start stays false.
	 */
	public HtmdSkillBean(int main_subject_hurt, int other_subject_hurt, int _main_subject_index) {
		this.main_subject_index = _main_subject_index;
		this.main_subject_hurt_value = main_subject_hurt;
		this.other_subject_hurt_value = other_subject_hurt;
		this.bout_count = 0;
	}

	public boolean isStart() {
		return start;
	}

	public int getMain_subject_hurt_value() {
		return main_subject_hurt_value;
	}

	public int getOther_subject_hurt_value() {
		return other_subject_hurt_value;
	}

	public int getBout_count() {
		return bout_count;
	}

	public int getMain_subject_index() {
		return main_subject_index;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public void setMain_subject_hurt_value(int main_subject_hurt_value) {
		this.main_subject_hurt_value = main_subject_hurt_value;
	}

	public void setOther_subject_hurt_value(int other_subject_hurt_value) {
		this.other_subject_hurt_value = other_subject_hurt_value;
	}

	public void setMain_subject_index(int main_subject_index) {
		this.main_subject_index = main_subject_index;
	}

	/**
	 * Adds one per call.
	 */
	public void increateBoutCount() {
		this.bout_count++;
	}
}
