/*
 * Callbacks a caller implements to learn that a queued task succeeded, progressed or failed.
 */
package com.cmcc.datiba.engine;

public interface DTBEngineListener {
    public void onDTBEngineSucceed(int taskType, int taskId, Object object);

    public void onDTBEngineInProgress(int taskType, Object object);

    public void onDTBEngineError(int taskType, int errorType, String eMsg);
}
