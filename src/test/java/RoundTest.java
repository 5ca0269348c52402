import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 4: a dice round, from the shake through the player's bid, raise, challenge and fold. */
public class RoundTest {
   @Test
   public void aRoundShakesBidsRaisesChallengesSettlesAndFolds() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.choose(1);
      Phone.skipStory();
      // The level 1 table follows the story within 10 frames.
      Phone.untilScreen(DiceGameScreen.class, 10);
      Phone.untilState(2, 400);
      Phone.key(Phone.FIRE);
      DiceGameScreen table = Phone.table();

      // the shake: lids drop, the cups shake and the player's cup slides to its place
      Phone.untilState(4, 100);
      Phone.untilState(5, 20);
      Phone.untilState(13, 200);
      Phone.untilState(14, 100);
      // The player's cup comes to rest at 165, 276.
      assertEquals(165, Phone.getInt(table, "cupX"));
      assertEquals(276, Phone.getInt(table, "cupY"));
      // every seat paid the ante of one unit
      assertEquals(20, Phone.getInt(table, "totalRate"));
      // Each seat is left with 295 after paying 5. Four antes of 5 make the pot of 20.
      assertArrayEquals(new int[] {295, 295, 295, 295}, Phone.ints(table, "playerScore"));
      // enough gold that the level goes on through the rounds below
      Arrays.fill(Phone.ints(table, "playerScore"), 100000);

      // the holder after seat 0 opens, so the other seats act first
      assertEquals(1, Phone.getInt(table, "currentPlayer"));
      Phone.frames(1);
      // State 15 follows a computer seat's turn, and that seat has set lastAction.
      assertEquals(15, Phone.state());
      assertNotEquals(0, Phone.getInt(table, "lastAction"));

      // a bid through the count and face pickers, over a standing bid of four threes
      Phone.playerTurn();
      Phone.set(table, "bidCount", 3);
      Phone.set(table, "bidFace", 2);
      int paid = Phone.ints(table, "playerTotal")[0];
      int unit = Phone.getInt(table, "bidUnit");
      Phone.turnChoice(1);
      Phone.key(Phone.FIRE);
      assertEquals(2, Phone.getInt(table, "menuState"));
      assertEquals(3, Phone.getInt(table, "pendingCount"));
      // pendingCount starts at the standing count, and left cannot go below it. Right adds one, so
      // bidCount becomes 4 on the same face.
      Phone.key(Phone.LEFT);
      assertEquals(3, Phone.getInt(table, "pendingCount"));
      Phone.key(Phone.RIGHT);
      Phone.key(Phone.FIRE);
      assertEquals(3, Phone.getInt(table, "menuState"));
      Phone.frames(1);
      Phone.key(Phone.FIRE);
      assertEquals(4, Phone.getInt(table, "bidCount"));
      assertEquals(2, Phone.getInt(table, "bidFace"));
      // A bid costs one bidUnit, which is added to playerTotal.
      assertEquals(paid + unit, Phone.ints(table, "playerTotal")[0]);
      assertEquals(15, Phone.state());

      // a raise by the second multiple (four units of the level)
      Phone.playerTurn();
      Phone.set(table, "bidCount", 3);
      unit = Phone.getInt(table, "bidUnit");
      int bet = Phone.ints(table, "playerBet")[0];
      Phone.turnChoice(3);
      Phone.key(Phone.FIRE);
      assertEquals(1, Phone.getInt(table, "menuState"));
      Phone.key(Phone.RIGHT);
      Phone.key(Phone.FIRE);
      Phone.key(Phone.RIGHT);
      Phone.key(Phone.FIRE);
      Phone.frames(1);
      Phone.key(Phone.FIRE);
      assertEquals(15, Phone.state());
      // The second raise step adds 20 to bidUnit and to the player's bet.
      assertEquals(unit + 20, Phone.getInt(table, "bidUnit"));
      assertEquals(bet + 20, Phone.ints(table, "playerBet")[0]);

      // a challenge: the loser is marked by the true count, ones being wild
      Phone.playerTurn();
      int[] counts = Phone.ints(table, "faceCounts").clone();
      int count = Phone.getInt(table, "bidCount");
      int face = Phone.getInt(table, "bidFace");
      // Face 0 counts only itself, while any other face adds the ones. For example, counts[3] = 2
      // and counts[0] = 1 hold 3 for face 3.
      int held = face == 0 ? counts[0] : counts[face] + counts[0];
      Phone.challenge();
      Phone.untilState(17, 100);
      int loser = Phone.getInt(table, "loserSeat");
      // The bid stands when held reaches bidCount + 1, and then the challenger, seat 0, loses.
      if (held >= count + 1) {
         assertEquals(0, loser);
      } else {
         assertNotEquals(0, loser);
      }
      assertTrue(Phone.flags(table, "playerDone")[loser]);
      Phone.key(Phone.FIRE);
      assertEquals(23, Phone.state());
      int[] before = Phone.ints(table, "playerScore").clone();
      boolean[] done = Phone.flags(table, "playerDone").clone();
      int remaining = 0;
      for (boolean out : done) {
         remaining += out ? 0 : 1;
      }
      // This is integer division, so a pot of 20 over 3 seats gives 6 each.
      int share = Phone.getInt(table, "totalRate") / remaining;
      Phone.key(Phone.FIRE);
      // the pot is shared by the seats still in, then the next round's ante of 5 is paid
      for (int seat = 0; seat < 4; seat++) {
         assertEquals(before[seat] + (done[seat] ? 0 : share) - 5, Phone.ints(table, "playerScore")[seat]);
      }

      // a fold: the player is skipped for the rest of the round
      Phone.playerTurn();
      Phone.turnChoice(4);
      Phone.key(Phone.FIRE);
      assertTrue(Phone.flags(table, "playerDone")[0]);
      // Until the round ends at state 17, seat 0 never gets a turn again. The loop allows at most
      // 2000 frames.
      for (int i = 0; i < 2000 && Phone.state() != 17; i++) {
         assertFalse(Phone.state() == 14 && Phone.getInt(table, "currentPlayer") == 0);
         Phone.frames(1);
      }
      assertEquals(17, Phone.state());
   }
}
