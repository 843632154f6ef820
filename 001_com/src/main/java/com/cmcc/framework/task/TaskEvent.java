package com.cmcc.framework.task;

/**
 * Carries one task outcome from a task to TaskEventHandler. Which fields hold data depends on the
 * event type.
 */
public class TaskEvent {

    public static enum EventType {
        EVENT_TYPE_SUCCEED, EVENT_TYPE_FAILED, EVENT_TYPE_IN_PROGRESS
    }

    /**
     * A static method create a event for task successful.
     * 
     * @param taskType The type of task.
     * @param taskId Id of task.
     * @param resultCode The code of result.
     * @param extraData related result data.
     * @return A succeed event
     */
    public static TaskEvent createSucceedEvent(int taskType, int taskId, int resultCode, Object extraData) {
        // Success events never carry an error message.
        return new TaskEvent(EventType.EVENT_TYPE_SUCCEED, taskType, taskId, resultCode, null, extraData);
    }

    /**
     * A static method create an event for task was isFailed.
     * 
     * @param taskType The type of task.
     * @param taskId The Id of Task.
     * @param resultCode The result code.
     * @param errorMessage The error message.
     * @return An isFailed event.
     */
    public static TaskEvent createFailedEvent(int taskType, int taskId, int resultCode, String errorMessage) {
        // Failed events never carry extra data.
        return new TaskEvent(EventType.EVENT_TYPE_FAILED, taskType, taskId, resultCode, errorMessage, null);
    }

    /**
     * A static method create an event for task isInProgress
     * 
     * @param taskType The type of task.
     * @param taskId The Id of task.
     * @param extraData The related data of result.
     * @return An isInProgress event
     */
    public static TaskEvent createInProgressEvent(int taskType, int taskId, Object extraData) {
        // Progress events always use result code 0 and no error message.
        return new TaskEvent(EventType.EVENT_TYPE_IN_PROGRESS, taskType, taskId, 0, null, extraData);
    }

    private EventType mEventType;

    private int mTaskType;

    private int mTaskId;

    private int mResultCode;

    private String mErrorMessage;

    private Object mExtraData;

    /**
     * Fields are set once here and only read afterwards.
     */
    public TaskEvent(EventType eventType, int taskType, int taskId, int resultCode, String errorMessage,
                     Object extraData) {
        mEventType = eventType;
        mTaskType = taskType;
        mResultCode = resultCode;
        mTaskId = taskId;
        mErrorMessage = errorMessage;
        mExtraData = extraData;
    }

    /** Getters **/
    public Object getExtraData() {
        return mExtraData;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public int getTaskType() {
        return mTaskType;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
