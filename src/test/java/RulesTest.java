import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The table rules the jobs rest on: bid limits, settlement, the level rules and the computer seats. */
public class RulesTest {
   /**
    * Every test shares one started phone, and each test builds a fresh table on it.
    */
   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start();
   }

   /** A loaded table at the player's turn. */
   private static DiceGameScreen table(int level, boolean challenge) {
      DiceGameScreen table = new DiceGameScreen(level, challenge, false, false);
      MainCanvas.currentScreen = table;
      // Waits up to 400 frames for the table, then for state 14, the player's turn. Seat 0 is then
      // forced so the keys below act for the player.
      Phone.untilState(2, 400);
      Phone.key(Phone.FIRE);
      Phone.untilState(14, 400);
      Phone.set(table, "currentPlayer", 0);
      return table;
   }

   /**
    * Both values are stored one below what they show. Count 3 with face 2 is four threes, and
    * count 19 with face 5 is twenty sixes.
    */
   private static void standingBid(DiceGameScreen table, int count, int face) {
      Phone.set(table, "bidCount", count);
      Phone.set(table, "bidFace", face);
   }

   @Test
   public void bidPickersOnlyLetTheBidRise() {
      DiceGameScreen table = table(1, false);
      standingBid(table, 3, 2);
      Phone.turnChoice(1);
      Phone.key(Phone.FIRE);
      // The count picker opens at the standing count and will not drop below it.
      Phone.key(Phone.LEFT);
      assertEquals(3, Phone.getInt(table, "pendingCount"));
      Phone.key(Phone.FIRE);
      // at the same count the face must rise
      assertEquals(3, Phone.getInt(table, "pendingFace"));
      Phone.key(Phone.LEFT);
      assertEquals(3, Phone.getInt(table, "pendingFace"));
      for (int i = 0; i < 5; i++) {
         Phone.key(Phone.RIGHT);
      }
      assertEquals(5, Phone.getInt(table, "pendingFace"));
      Phone.frames(1);
      Phone.key(Phone.RIGHT_SOFT);
      // a higher count takes any face; the count stops at 20 dice
      for (int i = 0; i < 25; i++) {
         Phone.key(Phone.RIGHT);
      }
      // Twenty-five presses stop at 19, which is twenty dice.
      assertEquals(19, Phone.getInt(table, "pendingCount"));
      Phone.key(Phone.FIRE);
      for (int i = 0; i < 6; i++) {
         Phone.key(Phone.LEFT);
      }
      // Once the count is raised, six presses left bring the face down to 0, ones.
      assertEquals(0, Phone.getInt(table, "pendingFace"));
      Phone.frames(1);
      Phone.key(Phone.RIGHT_SOFT);
      Phone.key(Phone.RIGHT_SOFT);
      // Two presses of the right soft key back out of both pickers.
      assertEquals(0, Phone.getInt(table, "menuState"));

      // over a standing bid of one die the face must rise as well
      standingBid(table, 0, 2);
      Phone.key(Phone.FIRE);
      Phone.key(Phone.FIRE);
      assertEquals(3, Phone.getInt(table, "pendingFace"));
      Phone.key(Phone.LEFT);
      assertEquals(3, Phone.getInt(table, "pendingFace"));
      Phone.frames(1);
      Phone.key(Phone.RIGHT_SOFT);
      Phone.key(Phone.RIGHT_SOFT);

      // after a bid on sixes only a higher count is open
      standingBid(table, 3, 5);
      Phone.key(Phone.FIRE);
      assertEquals(4, Phone.getInt(table, "pendingCount"));
      Phone.key(Phone.LEFT);
      assertEquals(4, Phone.getInt(table, "pendingCount"));
      Phone.key(Phone.RIGHT_SOFT);

      // 20 sixes is the top: no bid or raise on it, only a challenge
      standingBid(table, 19, 5);
      Phone.key(Phone.FIRE);
      assertEquals(0, Phone.getInt(table, "menuState"));
      Phone.turnChoice(3);
      Phone.key(Phone.FIRE);
      assertEquals(0, Phone.getInt(table, "menuState"));
      assertEquals(14, Phone.state());
      Phone.challenge();
      assertEquals(15, Phone.state());
   }

   /** Runs the settlement of a challenge by seat 1 against the standing bid. */
   private static int settle(DiceGameScreen table, int[] counts, int count, int face) {
      // The settlement is driven directly. Seat 1 has challenged (last action 3) in state 16, and
      // the tick counter is set so that a single frame finishes it and reaches state 17.
      Phone.set(table, "faceCounts", counts);
      standingBid(table, count, face);
      // Cleared so that every seat counts as still in, whatever an earlier call left behind.
      Arrays.fill(Phone.flags(table, "playerDone"), false);
      Phone.set(table, "currentPlayer", 1);
      Phone.set(table, "lastAction", 3);
      Phone.set(DiceGameScreen.class, "screenState", 16);
      Phone.set(table, "tickCounter", 49);
      Phone.frames(1);
      assertEquals(17, Phone.state());
      return Phone.getInt(table, "loserSeat");
   }

   @Test
   public void settlementMarksTheLoserWithOnesWildAndPaysTheSeatsStillIn() {
      DiceGameScreen table = table(7, false);
      // five threes on the table counting two wild ones: a bid of five holds, a bid of six fails
      int[] counts = {2, 0, 3, 0, 0, 0};
      // Two ones and three threes make five threes. Against a bid of five threes the challenger,
      // seat 1, loses; against six, the bidder, seat 0, loses.
      assertEquals(1, settle(table, counts, 4, 2));
      assertEquals(0, settle(table, counts, 5, 2));
      // ones are not wild for a bid on ones
      assertEquals(0, settle(table, counts, 2, 0));
      // Only the two real ones count here, so three ones fail and two hold.
      assertEquals(1, settle(table, counts, 1, 0));

      // the pot is shared by the three seats still in; the challenger gets nothing
      int[] gold = Phone.ints(table, "playerScore");
      Arrays.fill(gold, 1000);
      gold[3] = -100;
      Phone.set(table, "totalRate", 90);
      settle(table, counts, 4, 2);
      // The 90 is split over seats 0, 2 and 3, giving 30 each. Seat 1 loses the challenge and gets
      // nothing.
      assertEquals(30, Phone.getInt(table, "payout"));
      Phone.key(Phone.FIRE);
      Phone.key(Phone.FIRE);
      // a new round: seat 3, still below zero, is out, gets no dice and pays no ante of 100
      assertEquals(0, Phone.getInt(table, "winner"));
      assertArrayEquals(new int[] {1030 - 100, 1000 - 100, 1030 - 100, -70}, gold);
      assertTrue(Arrays.equals(new boolean[] {false, false, false, true}, Phone.flags(table, "playerOut")));
      // Three seats hold five dice each, and seat 3 holds none.
      assertEquals(15, Arrays.stream(Phone.ints(table, "faceCounts")).sum());
   }

   @Test
   public void aFoldThatLeavesOneSeatInTheRoundSettlesAndPlayGoesOn() {
      DiceGameScreen table = table(7, false);
      int[] gold = Phone.ints(table, "playerScore");
      Arrays.fill(gold, 100000);
      gold[1] = gold[2] = -100;
      Phone.flags(table, "playerOut")[1] = Phone.flags(table, "playerOut")[2] = true;
      // the player folds: seat 3 bids against itself until it challenges, and no seat is left in
      Phone.turnChoice(4);
      Phone.key(Phone.FIRE);
      // The computer turns run over many frames, so the wait is long.
      Phone.untilState(17, 20000);
      assertEquals(3, Phone.getInt(table, "loserSeat"));
      // With the other seats out and the player folded, no seat is left in to be paid.
      assertEquals(0, Phone.getInt(table, "payout"));
      Phone.key(Phone.FIRE);
      Phone.key(Phone.FIRE);
      assertEquals(0, Phone.getInt(table, "winner"));
      // After the result, play returns to the player's turn.
      Phone.playerTurn();
   }

   @Test
   public void eachLevelsWinAndLoseRuleEndsOnItsScreen() {
      int win = 102, lose = 101, on = 0;
      int[][] cases = {
            // level, gold of seats 0 to 3, expected end
            {1, 10, 10, 0, 10, win}, {1, 0, 0, 0, 0, lose}, {1, 10, 10, 10, 10, on},
            {2, 10, 0, 0, 10, win}, {2, 10, 0, 10, 0, on}, {3, 10, 10, 0, 10, win},
            {4, 10, 0, 10, 0, win}, {4, 10, 10, 10, 0, lose}, {4, 10, 0, 10, 10, on},
            {5, 10, 10, 0, 10, win}, {6, 10, 10, 0, 10, win}, {6, -5, 10, 0, 10, lose},
            {7, 10, 0, 0, 0, win}, {7, 10, 0, 0, 10, on}, {8, 10, 0, 0, 0, win},
            {8, 10, 5, 0, 0, lose}, {9, 10, 0, 10, 0, win}, {9, 10, 0, 0, 10, on},
            {10, 10, 0, 0, 0, win}, {10, 10, 0, 10, 0, on}, {10, 0, 0, 0, 0, lose}};
      for (int[] c : cases) {
         // Level 10 is the challenge table, built as level 2 with the challenge flag set.
         DiceGameScreen table = new DiceGameScreen(c[0] == 10 ? 2 : c[0], c[0] == 10, false, false);
         MainCanvas.currentScreen = table;
         System.arraycopy(c, 1, Phone.ints(table, "playerScore"), 0, 4);
         // screenState is static, so it is set on the class. One FIRE from state 23 applies the
         // level's end rule.
         Phone.set(DiceGameScreen.class, "screenState", 23);
         Phone.key(Phone.FIRE);
         int end = Phone.state();
         String label = Arrays.toString(c);
         if (c[5] == on) {
            // A game that goes on may land on either state.
            assertTrue(label, end == 4 || end == 21);
         } else {
            assertEquals(label, c[5], end);
         }
      }
      // the lose screen returns to the menu without saving the table
      Phone.key(Phone.FIRE);
      // The last case is a loss, so this FIRE leaves its lose screen.
      assertTrue(MainCanvas.currentScreen instanceof GameMenu);
      assertEquals(-1, DiceGameScreen.saveData.currentHolder);
   }

   @Test
   public void aComputerSeatRaisesTheFaceWhenAHigherFaceHolds() {
      DiceGameScreen table = table(1, false);
      // five twos stand as the bid; no threes but five fours are on the table
      Phone.set(table, "faceCounts", new int[] {0, 5, 0, 5, 0, 0});
      // Five twos stand as the bid. One frame lets seat 1 act.
      standingBid(table, 4, 1);
      Phone.set(table, "currentPlayer", 1);
      Phone.set(table, "lastAction", 0);
      Phone.frames(1);
      assertEquals(15, Phone.state());
      assertNotEquals(3, Phone.getInt(table, "lastAction"));
      assertEquals(4, Phone.getInt(table, "bidCount"));
      // Seat 1 does not challenge (last action 3). It keeps the count of five and skips the threes
      // for fours, which five dice back.
      assertEquals(3, Phone.getInt(table, "bidFace"));
   }

   @Test
   public void challengeTablesSeatFourDifferentHeads() {
      // Heads are drawn at random, so many tables are built to catch a repeat.
      for (int i = 0; i < 300; i++) {
         DiceGameScreen table = new DiceGameScreen(2, true, false, false);
         int[] heads = Phone.ints(table, "seatHeads");
         assertEquals(Arrays.toString(heads), 4, Arrays.stream(heads).distinct().count());
      }
   }
}
