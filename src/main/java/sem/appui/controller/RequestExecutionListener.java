package sem.appui.controller;

/**
 * T is the type of the object passed back when a request finishes.
 */
public interface RequestExecutionListener<T> {
    /**
     * Notifies an object that given request has been completed (successfully or not.)
     */
     void requestExecuted(T request);
}
