import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** Job 8: Continue brings the saved table back; with nothing saved it takes the story path. */
public class ContinueTest {
   /**
    * These table fields are compared one by one between the table that was left and the one
    * Continue rebuilds.
    */
   private static final String[] ARRAYS = {"playerScore", "playerBet", "playerTotal"};
   private static final String[] VALUES = {"currentHolder", "bidUnit", "totalRate", "bidCount", "bidFace"};

   @Test
   public void continueRestoresTheSavedTable() throws Exception {
      Phone.start();
      Phone.toMenu();
      // with nothing saved, Continue after a lost challenge takes the story path
      loseChallenge();
      Phone.choose(2);
      Phone.untilScreen(StoryScene.class, 100);
      assertEquals(0, Phone.getInt(MainCanvas.currentScreen, "level"));
      Phone.skipStory();
      Phone.toTable();
      DiceGameScreen table = Phone.playerTurn();
      // Seat 2 is marked out with negative gold, so the restore has to bring back values that
      // differ from a fresh table.
      Phone.flags(table, "playerOut")[2] = true;
      Phone.ints(table, "playerScore")[2] = -50;

      int[][] dice = deepCopy(Phone.dice(table));
      int[][] arrays = new int[ARRAYS.length][];
      for (int i = 0; i < ARRAYS.length; i++) {
         arrays[i] = Phone.ints(table, ARRAYS[i]).clone();
      }
      int[] values = new int[VALUES.length];
      for (int i = 0; i < VALUES.length; i++) {
         values[i] = Phone.getInt(table, VALUES[i]);
      }
      boolean[] done = Phone.flags(table, "playerDone").clone();

      // back to the main menu through the in-game menu saves the table
      Phone.backToMenu();

      // what Continue shows must come from the record, not from the arrays still in memory
      SaveData save = DiceGameScreen.saveData;
      // Only a restore that reads the stored record, not this SaveData object, gets back the
      // values captured above.
      Arrays.fill(save.playerScore, 1);
      Arrays.fill(save.playerBet, 1);
      Arrays.fill(save.playerTotal, 1);
      Arrays.fill(save.playerOut, false);
      Arrays.fill(save.playerDone, true);
      for (int[] row : save.diceFaces) {
         Arrays.fill(row, 1);
      }
      save.currentHolder = save.bidUnit = save.totalRate = save.bidCount = save.bidFace = 1;

      Phone.choose(2);
      Phone.untilScreen(DiceGameScreen.class, 100);
      DiceGameScreen back = Phone.table();
      // Continue builds a new table object instead of reusing the old one.
      assertNotSame(table, back);
      Phone.untilState(14, 400);
      for (int seat = 0; seat < 4; seat++) {
         assertArrayEquals(dice[seat], Phone.dice(back)[seat]);
      }
      for (int i = 0; i < ARRAYS.length; i++) {
         assertArrayEquals(ARRAYS[i], arrays[i], Phone.ints(back, ARRAYS[i]));
      }
      for (int i = 0; i < VALUES.length; i++) {
         assertEquals(VALUES[i], values[i], Phone.getInt(back, VALUES[i]));
      }
      assertTrue(Arrays.equals(done, Phone.flags(back, "playerDone")));
      // Only seat 2 is out, as marked before leaving.
      assertTrue(Arrays.equals(new boolean[] {false, false, true, false}, Phone.flags(back, "playerOut")));

      // over the saved level 1 table, Continue after a lost challenge (of level 5, by the seed)
      // resumes level 1
      Phone.backToMenu();
      // A fixed seed makes the level that the lost challenge writes to saveLevel repeatable.
      Phone.set(BaseScreen.class, "random", new Random(0));
      loseChallenge();
      assertEquals(5, BaseScreen.saveLevel);
      Phone.choose(2);
      Phone.untilScreen(DiceGameScreen.class, 100);
      // The saved table's level takes priority over saveLevel.
      assertEquals(1, Phone.getInt(MainCanvas.currentScreen, "level"));
      Phone.untilState(14, 400);
      // Gold comes back as it was when the level 1 table was left.
      assertArrayEquals(arrays[0], Phone.ints(Phone.table(), "playerScore"));
   }

   /** Challenge mode from the main menu, lost at the player's first challenge. */
   private static void loseChallenge() {
      Phone.choose(3);
      DiceGameScreen table = Phone.toTable();
      int[] gold = Phone.ints(table, "playerScore");
      // Every seat gets enough gold that earlier rounds cannot end the table. Only at the player's
      // turn does seat 0 drop below zero.
      Arrays.fill(gold, 100000);
      Phone.playerTurn();
      gold[0] = -100000;
      Phone.challenge();
      Phone.untilState(17, 200);
      Phone.key(Phone.FIRE);
      Phone.key(Phone.FIRE);
      // The two fire presses pass the settle prompts. State 101 shows the table ended with the
      // player's loss.
      assertEquals(101, Phone.state());
      Phone.key(Phone.FIRE);
      Phone.untilState(6, 200);
   }

   /**
    * Each row is cloned on its own, because cloning only the outer array would share the rows the
    * table keeps changing.
    */
   private static int[][] deepCopy(int[][] rows) {
      int[][] copy = new int[rows.length][];
      for (int i = 0; i < rows.length; i++) {
         copy[i] = rows[i].clone();
      }
      return copy;
   }
}
