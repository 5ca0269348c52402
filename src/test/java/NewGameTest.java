/*
 * Starts New Game, skips the intro and the level 1 story into the table, then saves by leaving
 * through the in-game menu. A second New Game then prompts first. Right soft keeps the save, and
 * left soft drops it and replays the story without skipping until the level 1 table loads.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: New Game asks before dropping a saved table; the story intro runs into the level 1 table. */
public class NewGameTest {
   @Test
   public void newGameAsksFirstThenTheIntroRunsIntoLevelOne() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.choose(1);
      Phone.untilScreen(StoryScene.class, 100);
      StoryScene intro = (StoryScene) MainCanvas.currentScreen;
      assertEquals(0, Phone.getInt(intro, "level"));
      assertEquals(100, Phone.state());
      // After 20 frames, left soft switches the intro straight to level 1 and resets its state to
      // 0.
      Phone.frames(20);
      Phone.key(Phone.LEFT_SOFT);
      assertEquals(1, Phone.getInt(intro, "level"));
      assertEquals(0, Phone.state());
      Phone.until(() -> Phone.state() == 7, 500);
      Phone.key(Phone.LEFT_SOFT);
      DiceGameScreen table = Phone.toTable();
      assertEquals(1, Phone.getInt(table, "level"));

      // leave the table through the in-game menu, which saves it
      Phone.playerTurn();
      Phone.backToMenu();
      int holder = DiceGameScreen.saveData.currentHolder;
      // A saved table shows as a holder other than -1.
      assertNotEquals(-1, holder);

      Phone.choose(1);
      // With a save present, New Game stops at prompt 101; right soft cancels and leaves the
      // record alone.
      assertEquals(101, Phone.state());
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(6, Phone.state());
      assertEquals(holder, DiceGameScreen.saveData.currentHolder);

      Phone.key(Phone.FIRE);
      assertEquals(101, Phone.state());
      Phone.key(Phone.LEFT_SOFT);
      // Left soft clears the holder to -1 and the level to 0 before the story starts again.
      assertEquals(-1, DiceGameScreen.saveData.currentHolder);
      assertEquals(0, BaseScreen.saveLevel);
      Phone.untilScreen(StoryScene.class, 100);
      StoryScene watched = (StoryScene) MainCanvas.currentScreen;
      assertEquals(0, Phone.getInt(watched, "level"));
      Phone.until(() -> Phone.getInt(watched, "level") == 1, 400);
      Phone.untilScreen(DiceGameScreen.class, 3000);
      assertEquals(1, Phone.getInt(Phone.table(), "level"));
   }
}
