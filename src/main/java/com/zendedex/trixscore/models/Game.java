/*
 * Realm-stored record of one game: its id, players, kingdoms with their score entries, the options
 * chosen at creation (teams, complex, doubling, diamond score), a concluded flag, and creation and
 * last-access dates. Every member is a plain accessor with no checks. Realm saves each field
 * except name. id, creationDate and accessDate are @Required, so Realm does not accept null for
 * them.
 */
package com.zendedex.trixscore.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class Game extends RealmObject {

    @Required
    private String id;
    /**
     * Player entries may stand for teams, per Player.isTeam.
     */
    private RealmList<Player> players;
    /**
     * KingdomPagerAdapter makes one page per element and reads each element's id.
     */
    private RealmList<Kingdom> kingdoms;

    private boolean isTeams;
    private boolean concluded;
    private boolean isComplex;
    private boolean doubling;

    private int diamondScore;

    @Ignore
    private String name;

    /**
     * Both dates must be set before the object is saved, since neither may be null.
     */
    @Required
    private Date creationDate;
    @Required
    private Date accessDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setIsTeams(boolean isTeams) {
        this.isTeams = isTeams;
    }

    public void setPlayers(RealmList<Player> players) {
        this.players = players;
    }

    public void setIsComplex(boolean isComplex) {
        this.isComplex = isComplex;
    }

    public void setDoubling(boolean doubling) {
        this.doubling = doubling;
    }

    public void setDiamondScore(int diamondScore) {
        this.diamondScore = diamondScore;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setConcluded(boolean concluded) {
        this.concluded = concluded;
    }

    public void setKingdoms(RealmList<Kingdom> kingdoms) {
        this.kingdoms = kingdoms;
    }

    public void setAccessDate(Date accessDate) {
        this.accessDate = accessDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTeams() {
        return isTeams;
    }

    public RealmList<Player> getPlayers() {
        return players;
    }

    public boolean isComplex() {
        return isComplex;
    }

    public boolean isDoubling() {
        return doubling;
    }

    public int getDiamondScore() {
        return diamondScore;
    }

    public RealmList<Kingdom> getKingdoms() {
        return kingdoms;
    }

    public String getId() {
        return id;
    }

    public boolean isConcluded() {
        return concluded;
    }

    public Date getAccessDate() {
        return accessDate;
    }

    public String getName() {
        return name;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
