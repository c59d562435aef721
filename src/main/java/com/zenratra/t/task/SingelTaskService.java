package com.zenratra.t.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background worker: submitted tasks run one after another, in the order given. */
public class SingelTaskService {

    private static final SingelTaskService instance = new SingelTaskService();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "zenratra-task");
        thread.setDaemon(true);
        return thread;
    });

    public static SingelTaskService getInstance() {
        return instance;
    }

    public void submitTask(Runnable task) {
        worker.execute(task);
    }
}
