package com.velritec.fgsdk.module.gamerole;

/**
 * Reports the game-record reply the same way as a created role's.
 */
class GameRecordHandler extends CreateRoleHandler {

    GameRecordHandler(GameRoleApi api, RecordCallback callback) {
        super(api, callback);
    }
}
