package com.cmcc.framework.task;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a pool of three threads and keeps them by id for cancelling and lookup.
 */
public class TaskManager {

    private SparseArray<BaseTask> mTaskMap;

    private ExecutorService mService;

    private static final int CORE_POOL_SIZE = 3;

    public TaskManager(){

        mTaskMap = new SparseArray<BaseTask>();
        // With a core size of 3, at most three tasks run at once; later ones wait in the queue.
        mService = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
    }

    /**
     * Submit task to thread pool.
     * @param task
     * @return If the task was not null, will return task ID.
     * If the task was null, will return default id -1.
     */
    public int addTask(BaseTask task) {
        int taskId;
        if (task != null) {
            // Add task to map
            mTaskMap.put(task.mId, task);
            // Submit to thread pool
            mService.submit(task);

            taskId = task.mId;
        } else {
            taskId = BaseTask.DEFAULT_TASK_ID;
        }
        return taskId;
    }

    /**
     * Cancel task
     * @param id
     */
    public void cancelTask(int id) {
        // Negative ids, including DEFAULT_TASK_ID, are ignored.
        if (id >= 0) {
            BaseTask task = mTaskMap.get(id);
            if (task != null) {
                // Send cancel command.
                task.cancel();
                // Delete task from map
                mTaskMap.delete(id);
            }
        }
    }

    /**
     * Find task by task type.
     * @param taskType
     * @return The task ID that is related to task type.
     */
    public int findTaskByType(int taskType) {
        int taskId = BaseTask.DEFAULT_TASK_ID;
        BaseTask task;
        // SparseArray keeps keys sorted, so this returns the lowest id of that type and ignores
        // any others.
        for (int i = 0, size = mTaskMap.size(); i < size; i++) {
            task = mTaskMap.valueAt(i);
            if (task.getType() == taskType) {
                taskId = mTaskMap.keyAt(i);
                break;
            }
        }
        return taskId;
    }

    /**
     * Delete task from task map.
     * @param id
     */
    public void deleteTask(int id) {
        mTaskMap.delete(id);
    }
}
