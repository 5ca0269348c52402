import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Jobs 3 and 9: each won table opens its level end scene, saveLevel moves on and the next
 * level's story runs into that level's table; level 9 plays the ending and returns to the menu.
 */
public class CampaignTest {
   @Test
   public void levelsOneToNineEndAndOpenTheNextStoryAndTable() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.newGameTable();
      // Each pass wins the current level's table. Level 9 returns from inside the loop, so the
      // loop never goes past it.
      for (int level = 1; level <= 9; level++) {
         assertEquals(level, Phone.getInt(Phone.table(), "level"));
         Phone.winRound();
         assertEquals(102, Phone.state());
         Phone.key(Phone.FIRE);
         DiceLevelScreen end = (DiceLevelScreen) MainCanvas.currentScreen;
         assertEquals(level, Phone.getInt(end, "level"));
         // Only level 1's end scene stops at state 4 and waits for the left soft key before it
         // goes on.
         if (level == 1) {
            Phone.untilState(4, 500);
            Phone.key(Phone.LEFT_SOFT);
            Phone.frames(1);
         }
         if (level == 9) {
            Phone.untilState(13, 1000);
            Phone.untilScreen(GameMenu.class, 2000);
            Phone.untilState(6, 200);
            return;
         }
         Phone.untilScreen(StoryScene.class, 3000);
         // saveLevel has already moved on by the time the next story appears.
         assertEquals(level + 1, BaseScreen.saveLevel);
         assertEquals(level + 1, Phone.getInt(MainCanvas.currentScreen, "level"));
         Phone.untilState(10, 3000);
         Phone.toTable();
      }
   }
}
