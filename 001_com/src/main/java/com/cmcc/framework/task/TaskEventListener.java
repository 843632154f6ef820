package com.cmcc.framework.task;

/**
 * Callbacks run on the Looper thread of the thread that called BaseTask.addListener, because the
 * handler is created there.
 */
public interface TaskEventListener {

    /**
     * The method will be called if the task was aborted with an error.
     * @param taskId The ID of the task.
     * @param taskType The type of the task.
     * @param code The result code of the task, please refer to TaskResultCode.
     * @param msg The error message.
     */
    void handleTaskError(int taskId, int taskType, int code, String msg);

    /**
     * The method will be called if the task completed successfully.
     * @param id The ID of the task.
     * @param type The type of the task.
     * @param resultCode The result code of the task, please refer to TaskResultCode.
     * @param object The related result data.
     */
    void handleTaskCompleted(int id, int type, int resultCode, Object object);

    /**
     * The method will be called if the task is In Progress
     * @param taskId The ID of the task.
     * @param taskType The type of the task.
     * @param object The related data.
     */
    void handleTaskMessage(int taskId, int taskType, Object object);

}
