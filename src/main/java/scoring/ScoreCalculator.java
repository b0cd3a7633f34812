package scoring;

import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Kingdom;
import com.zendedex.trixscore.models.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Running totals of a game: for each kingdom and row, the sum of value0 to value3 over every row
 * of the earlier kingdoms and the rows up to it.
 */
public final class ScoreCalculator {
    public final List<List<int[]>> totals = new ArrayList<>();

    public ScoreCalculator(Game game) {
        update(game);
    }

    public final void update(Game game) {
        // Cleared first, so update can run again after the scores change.
        totals.clear();
        // Carried across kingdoms, so each kingdom's first row includes every earlier kingdom.
        int[] sum = new int[4];
        for (Kingdom kingdom : game.getKingdoms()) {
            List<int[]> rows = new ArrayList<>();
            for (ScoreEntry entry : kingdom.getScores()) {
                // A new array for every row so that each row keeps its own snapshot; adding in
                // place would leave every row holding the final total. For example, rows
                // (10,0,0,-10) then (5,5,0,0) give (10,0,0,-10) and (15,5,0,-10).
                sum = new int[]{sum[0] + entry.getValue0(), sum[1] + entry.getValue1(),
                        sum[2] + entry.getValue2(), sum[3] + entry.getValue3()};
                rows.add(sum);
            }
            totals.add(rows);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a kingdom or row that has not been scored yet.
     */
    public final int[] getScores(int kingdomNumber, int row) {
        return totals.get(kingdomNumber).get(row);
    }

    /**
     * The last slot is filled: four kingdoms, five rows in the fourth.
     */
    public final boolean isGameOver() {
        return totals.size() == 4 && totals.get(3).size() >= 5;
    }
}
