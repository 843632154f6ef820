/*
 * Base for a task that runs on a worker thread and drives a queue of requests one at a time until
 * it is cancelled or completed. run calls onTaskInit and then loops. On each pass prepareRequest
 * lets the subclass queue requests for the current phase, and the head of the queue is removed and
 * started between preStartRequest and postStartRequest. An empty queue makes the thread wait up to
 * ten seconds or until notifyRequestReady. The task registers itself on each queued request and
 * hears its reply in handleResponse. Events reach listeners through one TaskEventHandler each, and
 * these are cleared when run ends.
 */
package com.cmcc.framework.task;

import com.cmcc.framework.log.LogTracer;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseTask implements RequestEventListener, Runnable {

    /**
     * Returned in place of an id when there is no task; real ids count up from 0, so -1 cannot
     * collide with one.
     */
    public static final int DEFAULT_TASK_ID = -1;

    protected static final int TASK_PHASE_DEFAULT = 0;

    protected int mType;

    protected int mId;

    /**
     * Step number passed to prepareRequest on every pass of the run loop; subclasses move it with
     * setPhase.
     */
    protected int mPhase;

    /**
     * Set by cancel from another thread; the run loop checks it only between passes, so a request
     * already started still runs, and every notify method goes silent once it is set.
     */
    protected boolean mIsCancelled;

    /**
     * Set once a completion or error is notified; the run loop ends at its next check.
     */
    protected boolean mIsCompleted;

    protected List<BaseRequest> mRequestQueue;

    protected List<TaskEventHandler> mTaskHandlerList;

    public BaseTask(int taskType) {
        mType = taskType;
        mId = taskMaxId;
        mPhase = TASK_PHASE_DEFAULT;
        taskMaxId++;
        mRequestQueue = new LinkedList<BaseRequest>();
        mTaskHandlerList = new LinkedList<TaskEventHandler>();
        // TAG is final yet taken from the runtime class here, so each subclass logs under its own
        // name.
        TAG = getClass().getSimpleName();
    }

    private static int taskMaxId = 0;
    private final Object mWaitRequestLock = new Object();
    private BaseRequest currentRequest;

    protected final String TAG;

    /**
     * Hook called at the top of every loop pass; a subclass queues its next request here with
     * addRequest, and if nothing is queued the thread waits.
     */
    protected void prepareRequest(int phase) {

    }

    protected void preStartRequest() {

    }

    protected void postStartRequest() {

    }

    protected void onTaskInit() {

    }

    protected void onTaskFinish() {

        // Once the handlers are cleared, no later event from this task reaches any listener.
        if (mTaskHandlerList != null) {
            mTaskHandlerList.clear();
        }
    }

    public void cancel() {
        mIsCancelled = true;
    }

    /**
     * Call after queuing a request from another thread, so the run loop stops waiting and checks
     * the queue at once.
     */
    public void notifyRequestReady() {
        synchronized (mWaitRequestLock) {
            mWaitRequestLock.notifyAll();
        }
    }

    /** getters */
    public int getType() {
        return mType;
    }

    public int getId() {
        return mId;
    }

    public void addRequest(BaseRequest request) {
        // The task listens on the request so handleResponse learns when it finishes.
        request.addListener(this);
        synchronized (mRequestQueue) {
            mRequestQueue.add(request);
        }
    }

    public void addListener(TaskEventListener listener) {
        if (listener != null && findListener(listener) == null) {
            TaskEventHandler taskHandle = new TaskEventHandler(listener);
            synchronized (mTaskHandlerList) {
                mTaskHandlerList.add(taskHandle);
            }
        }
    }

    public void removeListener(TaskEventListener listener) {
        if (listener != null) {
            TaskEventHandler handle = findListener(listener);
            if (handle != null) {
                synchronized (mTaskHandlerList) {
                    mTaskHandlerList.remove(handle);
                }
            }
        }
    }

    /**
     * Notify task was occurred error.
     * 
     * @param errorCode The error code.
     * @param message The error message.
     */
    protected void notifyTaskError(int errorCode, String message) {
        if (!mIsCancelled) {
            synchronized (mTaskHandlerList) {
                for (TaskEventHandler handle : mTaskHandlerList) {
                    // Each handler gets its own event, which it posts to the thread its Looper
                    // belongs to.
                    TaskEvent result = TaskEvent.createFailedEvent(mType, mId, errorCode, message);
                    handle.notifyListener(result);
                }
            }
            // An error also marks the task completed, so the run loop stops after it.
            mIsCompleted = true;
        }
    }

    /**
     * Notify the task message that is in progress.
     * 
     * @param object The related data.
     */
    protected void notifyTaskMessage(Object object) {
        if (!mIsCancelled) {
            synchronized (mTaskHandlerList) {
                for (TaskEventHandler handle : mTaskHandlerList) {
                    TaskEvent result = TaskEvent.createInProgressEvent(mType, mId, object);
                    handle.notifyListener(result);
                }
            }
        }
    }

    /**
     * Notify task was completed if the task completed successfully.
     * 
     * @param resultCode The result code.
     * @param object The related data.
     */
    protected void notifyTaskCompleted(int resultCode, Object object) {
        if (!mIsCancelled) {
            synchronized (mTaskHandlerList) {
                for (TaskEventHandler handle : mTaskHandlerList) {
                    TaskEvent result = TaskEvent.createSucceedEvent(mType, mId, resultCode, object);
                    handle.notifyListener(result);
                }
                mIsCompleted = true;
            }
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {

        // Only the reply to the request in flight clears currentRequest; replies to other requests
        // are ignored.
        if (request == currentRequest) {
            currentRequest = null;
        }
    }

    @Override
    public void run() {

        try {
            onTaskInit();
            while (!mIsCancelled && !mIsCompleted) {
                prepareRequest(mPhase);
                if (mRequestQueue.size() > 0) {
                    preStartRequest();
                    synchronized (mRequestQueue) {
                        currentRequest = mRequestQueue.get(0);
                        mRequestQueue.remove(0);
                    }
                    // The loop does not wait for the response; the next pass calls prepareRequest
                    // at once, and the subclass decides from the phase what to queue next.
                    currentRequest.startRequest();
                    postStartRequest();
                } else {
                    // Both a timeout and notifyRequestReady return here, and the loop then checks
                    // the flags again.
                    synchronized (mWaitRequestLock) {
                        // Wait to 10 seconds
                        mWaitRequestLock.wait(10000);
                    }
                }
            }
        } catch (InterruptedException e) {
            LogTracer.printException(e);
            // An interrupt or any exception from the hooks or startRequest ends the task with
            // UNKNOWN_EXCEPTION; if the task was already cancelled, notifyTaskError reports
            // nothing.
            notifyTaskError(TaskResultCode.UNKNOWN_EXCEPTION, null);
        } catch (Exception e) {
            LogTracer.printException(e);
            notifyTaskError(TaskResultCode.UNKNOWN_EXCEPTION, null);
        } finally {
            // Runs on every exit path, normal or exceptional.
            onTaskFinish();
        }

    }

    protected void setPhase(int phase) {
        mPhase = phase;
    }

    private TaskEventHandler findListener(TaskEventListener listener) {
        if (listener != null && mTaskHandlerList != null) {
            synchronized (mTaskHandlerList) {
                for (TaskEventHandler handle : mTaskHandlerList) {
                    // Matches on the identity of the wrapped listener.
                    if (handle.contains(listener)) {
                        return handle;
                    }
                }
            }
        }
        return null;
    }
}
