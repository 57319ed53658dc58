package app.net.model;

/**
 * One daily task as the task list reply (28681) gives it. status 0 is pending, 2 is done (its
 * reward taken), and any other value has a reward to claim.
 */
public class TaskInfo {
	
	public int id;
	public String title;
	public String description;
	public String reward;
	public int status;
	
	public TaskInfo (int id, String title, String description, String reward, int status) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.reward = reward;
		this.status = status;
	}
	
}
