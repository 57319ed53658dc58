package app.net.model;

/** A daily task (28681): TaskListPopup makes a RewardItem2 row of each. */
public class TaskInfo {
	public int id;
	public String title;
	public String description;
	public String reward;
	public int status;

	public TaskInfo(int id, String title, String description, String reward, int status) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.reward = reward;
		this.status = status;
	}
}
