/*
 * An unchecked exception that carries an integer code next to its message; any other Throwable is
 * turned into one with code -1 and kept as its cause.
 */
package com.baijiayun.playback.context;

public class LPError extends RuntimeException {
    private final int code;

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Wraps any other failure with code -1 and its message.
     */
    public static LPError getNewError(Throwable throwable) {
        LPError error = new LPError(-1, throwable.getMessage());
        error.initCause(throwable);
        return error;
    }
}
