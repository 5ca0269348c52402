/*
 * Turns sound off at the first screen, then opens settings, help and about from the main menu.
 * Settings toggles sound both ways and checks the first record byte each time. Help runs until its
 * offset wraps, and about closes with right soft.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: settings, help and about from the main menu; the sound setting goes to the record. */
public class MenuPagesTest {
   @Test
   public void settingsHelpAndAboutOpenScrollAndReturn() throws Exception {
      Phone.start();
      // Right soft leaves sound off, so no music player is made on the next press.
      Phone.key(Phone.RIGHT_SOFT);
      assertFalse(BaseScreen.soundEnabled);
      Phone.key(Phone.FIRE);
      assertNull(Phone.get(BaseScreen.class, "musicPlayer"));
      Phone.untilState(6, 200);

      Phone.choose(5);
      assertEquals(7, Phone.state());
      Phone.untilState(9, 100);
      Phone.key(Phone.UP);
      assertTrue(BaseScreen.soundEnabled);
      assertNotNull(Phone.get(BaseScreen.class, "musicPlayer"));
      // The first record byte follows the setting at once: 1 after up, 0 after down.
      assertEquals(1, Phone.record()[0]);
      Phone.frames(1);
      Phone.key(Phone.DOWN);
      assertFalse(BaseScreen.soundEnabled);
      assertNull(Phone.get(BaseScreen.class, "musicPlayer"));
      assertEquals(0, Phone.record()[0]);
      Phone.key(Phone.RIGHT_SOFT);
      Phone.untilState(100, 100);
      Phone.untilState(6, 100);

      GameMenu menu = (GameMenu) MainCanvas.currentScreen;
      Phone.choose(6);
      Phone.untilState(13, 100);
      // Help scrolls by itself; one frame after the offset reaches 669 it wraps to 0.
      Phone.until(() -> Phone.getInt(menu, "helpOffset") == 669, 700);
      Phone.frames(1);
      assertEquals(0, Phone.getInt(menu, "helpOffset"));
      Phone.key(Phone.RIGHT_SOFT);
      Phone.untilState(6, 100);

      Phone.choose(7);
      Phone.untilState(17, 100);
      Phone.frames(5);
      Phone.key(Phone.RIGHT_SOFT);
      // Right soft moves about to state 18 at once, before the menu's state 6 returns.
      assertEquals(18, Phone.state());
      Phone.untilState(6, 100);
   }
}
