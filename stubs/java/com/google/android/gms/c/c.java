/*
 * Stand-in for a finished Google Play services task (not the real library): a(type) gives the
 * result, or throws the task's exception when it is of that type.
 */
package com.google.android.gms.c;

public class c<T> {
    private final T result;
    private final Exception exception;

    public c(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
