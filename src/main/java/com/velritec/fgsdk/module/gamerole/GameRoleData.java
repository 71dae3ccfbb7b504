/*
 * Value object for one game role. The reply constructor copies the role fields out of a reply's
 * data object, then passes itself to info.success when an info is given. getExtension turns seven
 * of those fields back into JSON for requests. The three time fields have no getters and are set
 * only by the reply constructor, while type, data and ext are set only through setters, and none
 * of these six goes into the extension.
 */
package com.velritec.fgsdk.module.gamerole;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class GameRoleData {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String level;
    private String partyName;
    private String addtime;
    private String updatedAt;
    private String createdAt;
    private String type;
    private String data;
    private String ext;

    /**
     * Empty role, to be filled through the setters.
     */
    public GameRoleData() {
    }

    /**
     * Reads the role from a roleinfo reply's data, and reports it to info when info is not null.
     */
    public GameRoleData(JSONObject reply, GameRoleInfo info) {
        // A null reply, or one with no data object, leaves every field null, yet info.success is
        // still called below with that empty role.
        JSONObject role = reply == null ? null : reply.optJSONObject("data");
        if (role != null) {
            // optString gives an empty string for a missing key, so a partial data object leaves
            // empty strings, not nulls; the two timestamps are read from snake_case keys, unlike
            // the camelCase role keys.
            roleId = role.optString("roleId");
            roleName = role.optString("roleName");
            serverId = role.optString("serverId");
            serverName = role.optString("serverName");
            vip = role.optString("vip");
            level = role.optString("level");
            partyName = role.optString("partyName");
            addtime = role.optString("addtime");
            updatedAt = role.optString("updated_at");
            createdAt = role.optString("created_at");
        }
        // Nothing in this constructor calls info.failed; a caller that needs to detect failure has
        // to check the reply itself.
        if (info != null) {
            info.success(this);
        }
    }

    /**
     * The role as JSON, sent along with token checks.
     */
    public JSONObject getExtension() {
        JSONObject extension = new JSONObject();
        try {
            // A field that is still null is dropped, because Android's put with null removes the
            // key; a role from the no-arg constructor gives an empty object.
            extension.put("roleId", roleId);
            extension.put("roleName", roleName);
            extension.put("serverId", serverId);
            extension.put("serverName", serverName);
            extension.put("vip", vip);
            extension.put("level", level);
            extension.put("partyName", partyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extension;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
