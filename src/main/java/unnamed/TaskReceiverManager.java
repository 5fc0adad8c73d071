/*
 * Eagerly created singleton that forwards task events and custom-data queries to one settable
 * ITaskReceiver. Without a receiver, dispatchTask does nothing and does not run originTask, and
 * getCustomData returns null.
 */
package unnamed;

import com.alibaba.mobileim.utility.ITaskReceiver;

public class TaskReceiverManager {

	private static TaskReceiverManager instance = new TaskReceiverManager();
	private ITaskReceiver taskReceiver;
	
	public static TaskReceiverManager getInstance(){
		return instance;
	}
	
	
	public void dispatchTask(int taskType, Object data, Runnable originTask){
		if(taskReceiver != null) {
			taskReceiver.onTaskBegin(taskType, data, originTask);
		}
	}
	
	/**
	 * Replaces any earlier receiver; null clears it.
	 */
	public void setTaskReceiver(ITaskReceiver taskReceiver){
		this.taskReceiver = taskReceiver;
	}
	
	public Object getCustomData(int taskType, Object... data){
		Object retData = null;
		if(taskReceiver != null) 
			retData = taskReceiver.getCustomData(taskType, data);
		return retData;
	}
	
}
