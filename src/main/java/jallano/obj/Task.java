/*
 * Holds one quest as plain bean fields: id, name, required level, request text, point, NPC list,
 * type, reward and status. Each setter stores its value unchanged and each getter returns it.
 * toString combines the type, the name and the NPCs into one line of colour-tagged text.
 */
package jallano.obj;

public class Task {
	/**
	 * 任务Id
	 * */
	private int taskId;
	/**
	 * 任务名称
	 * */
	private String taskName;
	/**
	 * 任务所需等级
	 * */
	private int lelve;
	/**
	 * 任务要求
	 * */
	private String taskRequest;
	/**
	 * 任务坐标点
	 * */
	private String taskPoint;
	/**
	 * 任务NPC
	 * */
	private TaskNpc[] taskNpcG;
	/**
	 * 任务的类型 1 主线 2 镖
	 * */
	private int type;
	/**
	 * 任务奖励
	 * */
	private String taskReward;
	/**
	 * 任务的完成情况
	 * */
	private int status;

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskRequest(String taskRequest) {
		this.taskRequest = taskRequest;
	}

	public String getTaskRequest() {
		return taskRequest;
	}

	public void setTaskPoint(String taskPoint) {
		this.taskPoint = taskPoint;
	}

	public String getTaskPoint() {
		return taskPoint;
	}

	/**
	 * Stores the array reference as given, so later changes to that array show up in toString.
	 */
	public void setTaskNpc(TaskNpc[] taskNpcG) {
		this.taskNpcG = taskNpcG;
	}

	public TaskNpc[] getTaskNpc() {
		return taskNpcG;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTaskReward(String taskReward) {
		this.taskReward = taskReward;
	}

	public int getType() {
		return type;
	}

	public String getTaskReward() {
		return taskReward;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setLelve(int lelve) {
		this.lelve = lelve;
	}

	public int getLelve() {
		return lelve;
	}

	/**
	 * Builds "prefix + name + [find map NPC]". For example, type 1 with name X and one NPC on map
	 * M named N gives "[c=ffff00]主：X[/c][[c=dfdfdf]找M[/c] [c=00ff00]N[/c]]".
	 */
	public String toString() {
		StringBuffer pS = new StringBuffer();
		// Only types 1 and 2 get a coloured prefix. Any other type shows the bare name with no
		// opening or closing colour tag.
		if (getType() == 1) {
			pS.append("[c=ffff00]主：");
		}
		else if (getType() == 2) {
			pS.append("[c=4aff4a]镖：");
		}
		pS.append(this.getTaskName());
		// The closing tag is added only for the same two types, so every opened colour tag is
		// closed.
		if (getType() == 1) {
			pS.append("[/c]");
		}
		else if (getType() == 2) {
			pS.append("[/c]");
		}
		// A null NPC array leaves only the title. An empty array matches neither branch below and
		// adds nothing.
		if (getTaskNpc() != null) {
			if (getTaskNpc().length == 1) {
				pS.append("[");
				pS.append("[c=dfdfdf]");
				pS.append("找");
				pS.append(getTaskNpc()[0].getNpcMapName());
				pS.append("[/c]");
				pS.append(" [c=00ff00]");
				pS.append(getTaskNpc()[0].getNpcName());
				pS.append("[/c]");
				pS.append("]");
			}
			else if (getTaskNpc().length > 1) {
				// With several NPCs, "找" appears once and each map/NPC pair follows it.
				pS.append("[");
				pS.append("[c=dfdfdf]");
				pS.append("找");
				pS.append("[/c]");
				for (int j = 0; j < getTaskNpc().length; j++) {
					pS.append("[c=dfdfdf]");
					pS.append(getTaskNpc()[j].getNpcMapName());
					pS.append("[/c]");
					pS.append(" [c=00ff00]");
					pS.append(getTaskNpc()[j].getNpcName());
					pS.append("[/c]");
					// The separator goes between pairs only. Two NPCs A and B give "A 或 B" with no
					// trailing separator.
					if (j != getTaskNpc().length - 1) {
						pS.append(" 或 ");
					}
				}
				pS.append("]");
			}
		}
		return pS.toString();
	}
}
