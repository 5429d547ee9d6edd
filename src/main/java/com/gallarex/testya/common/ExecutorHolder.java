/*
 * One shared cached pool: it makes threads as tasks need them and reuses idle ones, with no upper
 * bound on their number.
 */
package com.gallarex.testya.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that the app's background work runs on.
 */
public class ExecutorHolder {
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
}
