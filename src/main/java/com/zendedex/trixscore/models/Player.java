/*
 * Realm-stored participant with a required name and a flag for whether the entry stands for a
 * team.
 */
package com.zendedex.trixscore.models;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class Player extends RealmObject {

    @Required
    private String name;
    private boolean isTeam;

    public void setName(String name) {
        this.name = name;
    }

    public void setIsTeam(boolean isTeam) {
        this.isTeam = isTeam;
    }

    public String getName() {
        return name;
    }

    public boolean isTeam() {
        return isTeam;
    }
}
