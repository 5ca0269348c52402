/*
 * Drives the first screen through its states 0, 1, 2, 3, 4 and 6 with soft keys, fire and idle
 * frames. Then it checks that the main menu index wraps both ways and that the menu holds its
 * state when left idle.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the first screen, the logo step, press start, the intro and the main menu. */
public class StartTest {
   @Test
   public void firstScreenCreatesTheSaveAndTitleLeadsToTheMenu() throws Exception {
      Phone.start();
      assertTrue(MainCanvas.currentScreen instanceof GameMenu);
      assertEquals(0, Phone.state());
      byte[] record = Phone.record();
      assertEquals(1, record[0]);
      assertEquals(0, record[1]);

      Phone.frames(3);
      Phone.key(Phone.LEFT_SOFT);
      assertTrue(BaseScreen.soundEnabled);
      assertEquals(1, Phone.state());
      Phone.frames(12);
      Phone.key(Phone.FIRE);
      assertEquals(2, Phone.state());
      assertNotNull(Phone.get(BaseScreen.class, "musicPlayer"));
      Phone.untilState(3, 30);
      Phone.untilState(4, 30);
      Phone.untilState(6, 30);

      // Nine presses to the right from index 0 land back on 0, so the menu wraps over nine
      // entries.
      for (int i = 0; i < 9; i++) {
         Phone.key(Phone.RIGHT);
      }
      assertEquals(0, GameMenu.menuIndex);
      // Pressing left from 0 wraps to the last index, 8.
      Phone.key(Phone.LEFT);
      assertEquals(8, GameMenu.menuIndex);
      Phone.frames(100);
      assertEquals(6, Phone.state());
   }
}
