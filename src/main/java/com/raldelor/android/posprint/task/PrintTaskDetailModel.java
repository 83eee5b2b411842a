package com.raldelor.android.posprint.task;

/**
 * One attempt at printing a task: which attempt it was, its state (as the task's) and when.
 */
public class PrintTaskDetailModel {
    public int printNumber = 0;
    public int status = 0;
    public String time = "";
}
