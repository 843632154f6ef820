/*
 * Carries task events from the worker thread to one TaskEventListener on the thread whose Looper
 * this Handler was created with. notifyListener wraps the event in a Message and posts it.
 * handleMessage later unpacks it and calls the listener method that matches the event type.
 * contains lets a task find the handler for a given listener by identity.
 */
package com.cmcc.framework.task;

import android.os.Handler;
import android.os.Message;

public class TaskEventHandler extends Handler {

    private static final int MessageWhat = 0x01;

    private TaskEventListener mListener;

    private static final String TAG = "TaskEventHandler";

    public TaskEventHandler(TaskEventListener listener) {
        mListener = listener;
    }

    public void notifyListener(TaskEvent result) {
        Message msg = obtainMessage(MessageWhat, result);
        sendMessage(msg);
    }

    public boolean contains(TaskEventListener listener) {
        return listener != null && mListener != null && mListener == listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without a TaskEvent, or arriving when there is no listener, is dropped.
        if (mListener != null && msg.obj != null && msg.obj instanceof TaskEvent) {
            TaskEvent result = (TaskEvent) msg.obj;
            switch (result.getEventType()) {
                case EVENT_TYPE_SUCCEED:
                    mListener.handleTaskCompleted(result.getTaskId(), result.getTaskType(),
                            result.getResultCode(), result.getExtraData());
                    break;
                case EVENT_TYPE_IN_PROGRESS:
                    mListener.handleTaskMessage(result.getTaskId(), result.getTaskType(), result.getExtraData());
                    break;
                case EVENT_TYPE_FAILED:
                    mListener.handleTaskError(result.getTaskId(), result.getTaskType(), result.getResultCode(),
                            result.getErrorMessage());
                    break;
                default:
                    break;
            }
        }
    }

}
