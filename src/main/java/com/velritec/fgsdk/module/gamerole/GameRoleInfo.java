/*
 * Receives a parsed role on success, or a message on failure.
 */
package com.velritec.fgsdk.module.gamerole;

public interface GameRoleInfo {
    void success(GameRoleData data);

    void failed(String message);
}
