/*
 * Writes a game, its players and one kingdom into the default Realm in one transaction, so screen
 * tests can read stored games; store gets its Realm through realm(), which first initialises Realm
 * for the Robolectric application.
 */
package com.zendedex.trixscore;

import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Kingdom;
import com.zendedex.trixscore.models.Player;
import com.zendedex.trixscore.models.ScoreEntry;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/** Stores games as the new game form does, for the screens that read them. */
final class TestGames {
    /**
     * Realm.init runs on every call because getDefaultInstance fails until it has run.
     */
    static Realm realm() {
        Realm.init(RuntimeEnvironment.getApplication());
        return Realm.getDefaultInstance();
    }

    /**
     * Players keep the order of names, and each gets the game's team flag; the access date starts
     * equal to the creation date.
     */
    static Game store(boolean teams, boolean complex, boolean doubling, int diamondScore, Date created, String... names) {
        Realm realm = realm();
        realm.beginTransaction();
        RealmList<Player> players = new RealmList<>();
        for (String name : names) {
            Player player = realm.createObject(Player.class);
            player.setName(name);
            player.setIsTeam(teams);
            players.add(player);
        }
        Kingdom kingdom = realm.createObject(Kingdom.class);
        kingdom.setId(UUID.randomUUID().toString());
        Game game = realm.createObject(Game.class);
        game.setId(UUID.randomUUID().toString());
        game.setPlayers(players);
        game.setKingdoms(new RealmList<>(kingdom));
        game.setIsTeams(teams);
        game.setIsComplex(complex);
        game.setDoubling(doubling);
        game.setDiamondScore(diamondScore);
        game.setCreationDate(created);
        game.setAccessDate(created);
        realm.commitTransaction();
        return game;
    }
}
