/*
 * Realm-stored kingdom of a game, holding its required id, its number, and the list of score
 * entries made in it.
 */
package com.zendedex.trixscore.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Required;

public class Kingdom extends RealmObject {

    @Required
    private String id;
    private int kingdomNumber;
    /**
     * ScoreEntryClickListener reads an entry by the tapped row's index.
     */
    private RealmList<ScoreEntry> scores;

    public void setId(String id) {
        this.id = id;
    }

    public void setKingdomNumber(int kingdomNumber) {
        this.kingdomNumber = kingdomNumber;
    }

    public void setScores(RealmList<ScoreEntry> scores) {
        this.scores = scores;
    }

    public String getId() {
        return id;
    }

    public int getKingdomNumber() {
        return kingdomNumber;
    }

    public RealmList<ScoreEntry> getScores() {
        return scores;
    }
}
