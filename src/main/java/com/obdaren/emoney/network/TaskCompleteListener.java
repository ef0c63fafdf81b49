/*
 * Callback that the network tasks call on the UI thread with the reply as the single argument.
 */
package com.obdaren.emoney.network;

/**
 * Receives the result of HttpTask, HttpPostTask and FormPostTask on the UI thread.
 * result[0] is the reply body as a String.
 */
public interface TaskCompleteListener {

    void onTaskComplete(Object... result);
}
