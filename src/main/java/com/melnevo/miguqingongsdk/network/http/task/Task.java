/*
 * Marks a Runnable as a unit of work, such as RequestTask, for the task executor.
 */
package com.melnevo.miguqingongsdk.network.http.task;

public interface Task extends Runnable {
}
