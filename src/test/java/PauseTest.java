import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 15: after the first 10 seconds, hiding, showing or pausing the MIDlet pauses its music. */
public class PauseTest {
   @Test
   public void pauseWaitsForAnyKeyAndResumesOnlyLoopingMusic() throws Exception {
      Phone.launch();
      // Within the first seconds, hiding the canvas does not pause.
      Phone.canvas.hideNotify();
      assertFalse(MainCanvas.waitingAnyKey);
      long end = System.currentTimeMillis() + 15000;
      // This waits up to 15 seconds, with the loop running, for idleFlag. The pause checks below
      // apply only after that.
      while (!MainCanvas.idleFlag && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      Phone.stopLoop();
      assertTrue(MainCanvas.idleFlag);

      // taps: the middle of the screen does nothing, the bottom left corner is the left soft key
      Phone.tap(120, 150);
      assertEquals(0, Phone.state());
      // The bottom left tap acts as left soft at the first screen and turns the sound on.
      Phone.tap(10, 300);
      assertTrue(BaseScreen.soundEnabled);
      assertEquals(1, Phone.state());
      Phone.key(Phone.FIRE);
      assertNotNull(music());

      Phone.canvas.hideNotify();
      assertPaused();
      Phone.key(Phone.FIRE);
      // The key that ends the pause is not passed on, so the state stays 2, and the looping music
      // resumes.
      assertFalse(MainCanvas.waitingAnyKey);
      assertEquals(2, Phone.state());
      assertNotNull(music());

      Phone.canvas.showNotify();
      assertPaused();
      Phone.tap(10, 300);
      assertFalse(MainCanvas.waitingAnyKey);
      assertEquals(2, Phone.state());
      assertNotNull(music());

      // pauseApp pauses. startApp alone does not resume; a key is still needed.
      MMORPGMidlet.instance.pauseApp();
      assertPaused();
      MMORPGMidlet.instance.startApp();
      assertPaused();
      Phone.key(Phone.FIRE);
      assertNotNull(music());

      // the bottom right corner is the right soft key
      Phone.untilState(6, 200);
      Phone.choose(8);
      Phone.tap(220, 300);
      Phone.frames(1);
      assertEquals(100, Phone.state());

      // a one-shot track, here the intro's that starts while paused, is not resumed, and the
      // next track still plays
      Phone.untilState(6, 100);
      Phone.choose(1);
      Phone.canvas.hideNotify();
      assertPaused();
      Phone.untilScreen(StoryScene.class, 100);
      assertNotNull(music());
      Phone.key(Phone.FIRE);
      // The intro's one-shot track is not resumed after the pause. The left soft key still starts
      // the next track.
      assertNull(music());
      Phone.key(Phone.LEFT_SOFT);
      assertEquals(Player.STARTED, ((Player) music()).getState());
   }

   private static Object music() {
      return Phone.get(BaseScreen.class, "musicPlayer");
   }

   private static void assertPaused() {
      assertTrue(MainCanvas.waitingAnyKey);
      assertNull(music());
      Phone.frames(1);
      // A 20-pixel band at mid-screen is scanned for white, ignoring alpha.
      int[] row = new int[BaseScreen.screenWidth * 20];
      Phone.screen.getRGB(row, 0, BaseScreen.screenWidth, 0, BaseScreen.screenHeight / 2, BaseScreen.screenWidth, 20);
      boolean text = false;
      for (int pixel : row) {
         text |= (pixel & 0xffffff) == 0xffffff;
      }
      assertTrue("the pause text is drawn", text);
   }
}
