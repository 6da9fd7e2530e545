/*
 * Immutable wrapper for an integer user id, read back through asInt.
 */
package org.jaltavia.sdk.model;

public class UserId {
    private final int id;

    public UserId(int id) {
        this.id = id;
    }

    public int asInt() {
        return id;
    }
}
