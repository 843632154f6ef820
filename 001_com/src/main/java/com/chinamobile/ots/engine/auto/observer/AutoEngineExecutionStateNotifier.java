/*
 * Fans out script-engine execution events to observers, grouped by the AutoEngineManager that
 * raised them. A single lazily created instance holds a map from each manager to that manager's
 * own observer list. register and unregister edit that list, and each notify method looks up the
 * list for the given manager and calls the matching callback on each observer in registration
 * order. Managers with no list get no callbacks and no log line. Case-level notifications also
 * write a log line after the loop; task-level ones do not.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 脚本引擎执行结果通知器，这是一个观察者模式的主题，它会将脚本引擎执行结果的各种状态通知给已注册的观察者
 */

public class AutoEngineExecutionStateNotifier {

    /**
     * Keyed by manager as defined by its equals/hashCode. Each value list is copy-on-write, so a
     * notify loop iterates a snapshot, and an observer that registers or unregisters from inside a
     * callback does not disturb the current round. The map itself is a plain HashMap with no
     * locking of its own.
     */
    private Map<AutoEngineManager, CopyOnWriteArrayList<AutoEngineExecutionObserver>> observerMap;

    /**
     * Private, so the holder class below creates the only instance.
     */
    private AutoEngineExecutionStateNotifier() {
        observerMap = new HashMap<AutoEngineManager, CopyOnWriteArrayList<AutoEngineExecutionObserver>>();
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once, with the JVM's class-initialisation rules covering concurrent first calls.
     */
    public static AutoEngineExecutionStateNotifier getInstance() {
        return AutoEngineExecutionStateNotifierContainer.instance;
    }

    public void register(AutoEngineManager autoEngineManager,
                         AutoEngineExecutionObserver observer) {
        // The first observer for a manager creates its list; later calls reuse it.
        if (getInstance().getObserverMap().get(autoEngineManager) == null) {
            getObserverMap().put(autoEngineManager, new CopyOnWriteArrayList<AutoEngineExecutionObserver>());
        }
        // Duplicates by equals are ignored, so registering the same observer twice still yields
        // one callback per event.
        if (!getInstance().getObserverMap().get(autoEngineManager).contains(observer)) {
            getInstance().getObserverMap().get(autoEngineManager).add(observer);
        }
    }

    public void unregister(AutoEngineManager autoEngineManager,
                           AutoEngineExecutionObserver observer) {
        // An unknown manager or an absent observer makes this a no-op. The list stays in the map
        // even when emptied, so later notify calls for this manager still log.
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            if (getInstance().getObserverMap().get(autoEngineManager).contains(observer)) {
                getInstance().getObserverMap().get(autoEngineManager).remove(observer);
            }
        }
    }

    public void unregisterAll() {
        // Drops every manager and all their observers at once; observers must register again
        // before any callbacks fire.
        getInstance().getObserverMap().clear();
    }

    public void notifyOnCaseStart(AutoEngineManager autoEngineManager, List<File> caseFiles) {
        // The lookup returns null for a manager that never registered or was cleared by
        // unregisterAll, and then nothing is called or logged. The same guard opens every notify
        // method below.
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onCaseStart(caseFiles);
            }
            // Logged after all observers return, and only when a list exists, even an empty one.
            // The file count reads "null" when no file list was passed.
            OTSLog.e("","" + " onCaseStart--filesnum->"
                    + ((caseFiles == null) ? "null" : caseFiles.size())+"\r\n");
        }
    }

    public void notifyOnProgress(AutoEngineManager autoEngineManager) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onCaseProgress();
            }
            OTSLog.e("","" + " onCaseProgress--->"+"\r\n");
        }
    }

    public void notifyOnCaseInterrupt(AutoEngineManager autoEngineManager) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onCaseInterrupt();
            }
            OTSLog.e("","" + " notifyOnCaseInterrupt--->"+"\r\n");
        }
    }

    public void notifyOnCaseFinish(AutoEngineManager autoEngineManager) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onCaseFinish();
            }
            OTSLog.e("","" + " onCaseFinish--->"+"\r\n");
        }
    }

    public void notifyOnSingleCasePreStart(
                                           AutoEngineManager autoEngineManager,
                                           CaseExecuteStatusObject caseObject) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onSingleCasePreStart(caseObject);
            }
            OTSLog.e("","" + " onSingleCasePreStart--->"
                    + ((caseObject == null) ? "null" : caseObject.toString())+"\r\n");
        }

    }

    public void notifyOnSingleCaseProgress(
                                           AutoEngineManager autoEngineManager,
                                           CaseObject backupCaseObj,
                                           ArrayList<String> executingRes) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            // One copy is made before the loop, so later changes the caller makes to executingRes
            // do not reach the observers. executingRes must be non-null here, because the copy is
            // taken before any null check.
            ArrayList<String> temp = new ArrayList<String>(executingRes);
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                // All observers receive the same copy, so an edit one observer makes to it is seen
                // by the observers after it.
                observer.onSingleCaseProgress(backupCaseObj, temp);
            }
            OTSLog.e("","" + " onSingleCaseProgress--->"
                    + ((executingRes == null) ? "null" : executingRes.toString())+"\r\n");
        }
    }

    public void notifyOnSingleCaseSectionKPI(
                                             AutoEngineManager autoEngineManager,
                                             CaseObject backupCaseObj,
                                             String sectionKPI) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onSingleCaseSectionKPI(backupCaseObj, sectionKPI);
            }
            OTSLog.e("","" + " notifyOnSingleCaseSectionKPI--->"
                    + ((sectionKPI == null) ? "null" : sectionKPI)+"\r\n");
        }
    }

    public void notifyOnSingleCaseFinalKPI(
                                           AutoEngineManager autoEngineManager,
                                           CaseObject backupCaseObj,
                                           String finalKPI) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onSingleCaseFinalKPI(backupCaseObj, finalKPI);
            }
            OTSLog.e("","" + " notifyOnSingleCaseFinalKPI--->"
                    + ((finalKPI == null) ? "null" : finalKPI)+"\r\n");
        }
    }

    public void notifyOnSingleCaseProgressKPI(
                                              AutoEngineManager autoEngineManager,
                                              CaseObject backupCaseObj,
                                              String progressKPI) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onSingleCaseProgressKPI(backupCaseObj, progressKPI);
            }
            OTSLog.e("","" + " notifyOnSingleCaseProgressKPI--->"
                    + ((progressKPI == null) ? "null" : progressKPI)+"\r\n");
        }
    }

    public void notifyOnSingleCaseFinish(AutoEngineManager autoEngineManager,
                                         String... caseReports) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                // The varargs array is passed through unchanged, so every observer gets the same
                // array.
                observer.onSingleCaseFinish(caseReports);
            }
            // Builds the log text by appending each report plus a comma; for example, reports "a"
            // and "b" give "a,b,", and no reports leave it empty. caseReports must not be a null
            // array, or this loop throws after the observers have already run.
            String rep = "";
            for (String report : caseReports) {
                rep += (report + ",");
            }
            OTSLog.e("","" + " onSingleCaseFinish--report->" + rep+"\r\n");
        }
    }

    public void notifyOnSingleTaskStart(
                                        AutoEngineManager autoEngineManager,
                                        TaskObject taskObject, int currCaseIdx,
                                        int totalCaseNum) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                // currCaseIdx and totalCaseNum are forwarded unchanged; this and the other
                // task-level notifications write no log line.
                observer.onSingleTaskStart(taskObject, currCaseIdx,
                        totalCaseNum);
            }
        }
    }

    public void notifyOnSingleTaskFinish(AutoEngineManager autoEngineManager,
                                         TaskObject taskObject) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onSingleTaskFinish(taskObject);
            }
        }
    }

    public void notifyOnTaskStart(AutoEngineManager autoEngineManager,
                                  int totalCaseNum) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onTaskStart(totalCaseNum);
            }
        }
    }

    public void notifyOnTaskInterrupt(AutoEngineManager autoEngineManager) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onTaskInterrupt();
            }
        }
    }

    public void notifyOnTaskFinish(AutoEngineManager autoEngineManager) {
        if (getInstance().getObserverMap().get(autoEngineManager) != null) {
            for (AutoEngineExecutionObserver observer : getInstance()
                    .getObserverMap().get(autoEngineManager)) {
                observer.onTaskFinish();
            }
        }
    }

    private Map<AutoEngineManager, CopyOnWriteArrayList<AutoEngineExecutionObserver>> getObserverMap() {
        return observerMap;
    }

    /**
     * Holder idiom: this nested class is initialised only when getInstance first reads instance.
     */
    private static class AutoEngineExecutionStateNotifierContainer {
        private static final AutoEngineExecutionStateNotifier instance = new AutoEngineExecutionStateNotifier();
    }
}
