package org.fenvobex.selmevex.tts.role;

import java.util.List;

/**
 * The role rules yaml file.
 */
public class RoleConfig {
    public List<RoleRule> roles;

    public RoleConfig() {
    }

    public RoleConfig(List<RoleRule> roles) {
        this.roles = roles;
    }
}
