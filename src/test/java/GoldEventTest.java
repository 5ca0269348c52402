/*
 * Plays up to 100 level 1 rounds, each ended by the player's challenge, until one reaches state
 * 21. It then checks that seat 0's gold changes by the amount tied to the event index shown.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 6: the random gold event that may come between two rounds. */
public class GoldEventTest {
   @Test
   public void theGoldEventBetweenRoundsPaysOrCostsThePlayer() throws Exception {
      Phone.start();
      Phone.toMenu();
      DiceGameScreen table = Phone.newGameTable();
      int[] gold = Phone.ints(table, "playerScore");
      for (int round = 0; round < 100; round++) {
         // Refilled every round so the table never ends, which would make playerTurn fail.
         Arrays.fill(gold, 100000);
         Phone.playerTurn();
         Phone.challenge();
         Phone.untilState(17, 100);
         Phone.key(Phone.FIRE);
         Phone.key(Phone.FIRE);
         if (Phone.state() == 21) {
            Phone.untilState(22, 100);
            int event = Phone.getInt(table, "eventIndex");
            int before = gold[0];
            Phone.key(Phone.FIRE);
            assertEquals(4, Phone.state());
            boolean pays = event == 0 || event == 3 || event == 6;
            assertEquals(before + (pays ? 100 : -300), gold[0]);
            return;
         }
         // A round with no event goes straight to state 4.
         assertEquals(4, Phone.state());
      }
      fail("no gold event in 100 rounds");
   }
}
