/*
 * Runs the title and main menu as one state machine: update advances timers, fades and sprite
 * motion once per frame, handleKey moves between states on mapped key codes, and paint draws
 * whatever the current state shows. The state field is shared by all three, so a key press takes
 * effect on the next update and paint. Transitions fade by growing or shrinking fadeCounter
 * between 0 and 25, and images are loaded and dropped in groups as states change. When a game mode
 * is picked, state 5 ends the intro phase and the next update replaces MainCanvas.currentScreen
 * with the story or dice screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu extends BaseScreen {
   //初始化图片
   private Image bgImage = null;
   private Image startFontImage = null;
   private Image helpFont = null;
   private Image menuFont = null;
   private Image menuArrow = null;
   private Image saiFrames = null;
   private Image upBorder = null;
   private Image downBorder = null;
   private Image chooseTitle = null;
   private Image setupImage = null;
   private Image menuFont2 = null;
   private Image arrowImage = null;
   private Image hengtiaoImage = null;
   private Image ttImage = null;
   private Image aboutImage = null;
   /**
    * Counts frames 0..9 in state 1; paint shows the start prompt only while it is below 5, so the
    * prompt blinks on for five frames and off for five.
    */
   private long animTimer;
   /**
    * In state 6, counts frames so the sprite intervals grow by one every third frame; resetSprites
    * sets it back to 0.
    */
   private long frameCounter;
   private int state;//设置目前游戏状态 0logo 1start 2进入开场 3bgm 4开场动画 5get into game 6menu
   //7-10 choose 11-14 help 15-18 about 100返回菜单 101start again ? 909退出确认
   //主菜单可利用索引
   public static int menuIndex = 0;
   //是否开场
   private boolean introPhase = true; 
   //最大菜单索引
   private int maxMenuIndex = 8;
   
   /**过场遮罩条的宽度
    */
   private int fadeCounter = 0;
   
   //主菜单的飞天表演参数
   private int level;
   /**
    * Position and current frame (0..7) of the first of three flying sprites; all start at the
    * right edge and state 4 moves them left and down.
    */
   private int sprite1X;
   private int sprite1Y;
   private int frame1;
   private int sprite2X;
   private int sprite2Y;
   private int frame2;
   private int sprite3X;
   private int sprite3Y;
   private int frame3;
   /**
    * Frames between frame steps for each sprite; 0 means a step every frame, it grows in state 6,
    * and the sprite stops turning once it reaches its limit.
    */
   private int interval1;
   private int interval2;
   private int interval3;
   /**
    * Per-sprite cutoff, 5..9 from resetSprites; the advanceSprite methods only animate while the
    * interval passed in is below it.
    */
   private int limit1;
   private int limit2;
   private int limit3;
   /**
    * Frames counted since each sprite's last frame step.
    */
   private int tick1;
   private int tick2;
   private int tick3;
   
   /**
    * Mode flags set by menu entries 3 and 0; update passes them to DiceGameScreen, and when both
    * are false and no save is loaded the story screen opens instead.
    */
   private boolean challenge; 
   private boolean tutorial;
   
   /**
    * Pixels the help text has scrolled up; reset by loadMenuImages and wrapped at 670 in state 13.
    */
   private int helpOffset;
   
   /**
    * Created when the exit entry is chosen; in state 909 handleKey forwards keys to it and update
    * reads its choice.
    */
   private ExitConfirmScreen optionPanel;
   
   /**
    * Set only when entry 2 finds a nonzero saved level; tells update to open the dice screen with
    * its last argument true.
    */
   private boolean saveRequested;

   /**
    * 游戏菜单类构造方法
    */
   public GameMenu(int nextState) {
      // Only states 0 and 4 load images here: 0 loads the logo set used by states 0 and 1, 4 loads
      // the menu set and starts music, beginning straight at the fly-in.
      this.state = nextState;
      this.fadeCounter = 0;
      if (this.state == 0) {
		  bgImage = loadImage("convert");
		  startFontImage = loadImage("startFont");
		  hengtiaoImage = loadImage("hengtiao");
      } else if (this.state == 4) {
	     this.loadImages();
	     playMusic("0", -1);
      }

      this.sprite1X = screenWidth;
      this.sprite1Y = 0;
      this.sprite2X = screenWidth;
      this.sprite2Y = 0;
      this.sprite3X = screenWidth;
      this.sprite3Y = 0;
      // The x and y fields must be set before resetSprites, which resets only timing and
      // frame fields.
      this.resetSprites();
      // level starts from the saved level; menu choices may overwrite it before a game starts.
      this.level = saveLevel;
      System.out.println("lev is " + this.level);
   }

   //调整飞天动作参数
   private void resetSprites() {
      // Restarts the spin after each menu move: random starting frames 0..7, intervals back to 0
      // so each sprite turns every frame, and new limits 5..9 so each one stops at a different
      // time.
      this.frameCounter = 0L;
      this.tick1 = 0;
      this.tick2 = 0;
      this.tick3 = 0;
      this.frame1 = randomInt(8);
      this.frame2 = randomInt(8);
      this.frame3 = randomInt(8);
      this.interval1 = 0;
      this.interval2 = 0;
      this.interval3 = 0;
      this.limit1 = 5 + randomInt(5);
      this.limit2 = 5 + randomInt(5);
      this.limit3 = 5 + randomInt(5);
   }

   //动画
   private void advanceSprite1(int interval) {
      // Steps frame1 once every interval calls, wrapping 7 to 0, but only while interval is below
      // limit1. With interval 0 the tick check always passes, so the frame moves every call; with
      // limit1 = 7, intervals of 7 and up freeze the sprite.
      if(interval < this.limit1) {
         ++this.tick1;
         if(this.tick1 >= interval) {
            this.tick1 = 0;
            ++this.frame1;
            if(this.frame1 == 8) {
               this.frame1 = 0;
            }
         }
      }
   }

   /**
    * Same stepping as advanceSprite1, using tick2, frame2 and limit2.
    */
   private void advanceSprite2(int interval) {
      if(interval < this.limit2) {
         ++this.tick2;
         if(this.tick2 >= interval) {
            this.tick2 = 0;
            ++this.frame2;
            if(this.frame2 == 8) {
               this.frame2 = 0;
            }
         }
      }
   }

   /**
    * Same stepping as advanceSprite1, using tick3, frame3 and limit3.
    */
   private void advanceSprite3(int interval) {
      if(interval < this.limit3) {
         ++this.tick3;
         if(this.tick3 >= interval) {
            this.tick3 = 0;
            ++this.frame3;
            if(this.frame3 == 8) {
               this.frame3 = 0;
            }
         }
      }
   }

   /**
    * Moves fadeCounter one step per call and switches to nextState when it reaches a bound: 25
    * when fading in, 0 when fading out. The counter is left at the bound, so a fade in followed by
    * a fade out takes 25 calls each, as in states 7 then 8.
    */
   private void fadeTo(boolean fadeIn, int nextState) {
      if(fadeIn) {
         ++this.fadeCounter;
         if(this.fadeCounter >= 25) {
            this.state = nextState;
         }
      } else {
         --this.fadeCounter;
         if(this.fadeCounter <= 0) {
            this.state = nextState;
         }
      }

   }

   /**
    * Called once per frame by the canvas loop, before the repaint.
    */
   public final void update() {
      // Once the intro phase ends, this screen releases its images and hands control to the next
      // screen. Save loading takes priority over the mode flags.
      if(!this.introPhase) {
         this.releaseAll();
         if(this.saveRequested) {
            MainCanvas.currentScreen = new DiceGameScreen(this.level, this.challenge, this.tutorial, true);
            return;
         } 
         // With neither mode flag set, including a load that found level 0, the story screen
         // starts at the current level.
         if(!this.challenge && !this.tutorial) {
            MainCanvas.currentScreen = new StoryScene(this.level);
            return;
         } 
         MainCanvas.currentScreen = new DiceGameScreen(this.level, this.challenge, this.tutorial, false);
         return;
      } else {
    	  switch (this.state) {
    	  	case 1:
    	  		// Drives the blinking start prompt; the counter wraps at 10.
    	  		this.animTimer += 1L;
    	  		if (this.animTimer >= 10L) {
    	  			this.animTimer = 0L;
    	  			return;
    	  		}
    	  	break;
          case 2:
         	// Fades to black over the logo background; once covered, the logo images are swapped
         	// for the menu set while the screen is black.
         	this.fadeTo(true, 3);
            if (this.state == 3) {
               this.releaseAll();
               this.loadImages();
               return;
            }
          break;
          case 3:
             // Uncovers the menu background, then the fly-in starts.
             this.fadeTo(false, 4);
          break;
      	  case 4:
	         // Interval 2 is below every limit (at least 5), so the sprites turn every other frame
	         // throughout the fly-in.
	         this.advanceSprite1(2);
	         this.advanceSprite2(2);
	         this.advanceSprite3(2);
	         this.sprite1X -= 8;
	         this.sprite1Y += 11;
	         this.sprite2X -= 10;
	         this.sprite2Y += 12;
	         this.sprite3X -= 11;
	         this.sprite3Y += 10;
	         // The first sprite's x decides when the fly-in ends; with a screen width of 240 it
	         // goes 240, 232, ... and reaches 136, no longer above 140, after 13 frames.
	         if(this.sprite1X <= screenWidth / 2 + 20) {
	        	 this.state = 6;
	         	return;
	         }
      	  break;
      	  case 5:
      		// Grows the wipe to 25, then ends the intro phase so the next update performs the
      		// hand-off.
      		this.fadeCounter += 1;
      		if(this.fadeCounter >= 25) {
      			this.introPhase = false;
      			return;
      		}
      	  break;
      	  case 6:
      	     // Every third frame all intervals grow by one, so each sprite slows and stops when
      	     // its interval reaches its limit; past 30 they jump to 100 and stay frozen until
      	     // resetSprites.
      	     this.frameCounter += 1L;
    	     if(this.frameCounter >= 3L) {
    	        this.frameCounter = 0L;
    	        ++this.interval1;
    	        ++this.interval2;
    	        ++this.interval3;
    	        if(this.interval1 > 30) {
    	           this.interval1 = 100;
    	           this.interval2 = 100;
    	           this.interval3 = 100;
    	        }
    	     }
    	     this.advanceSprite1(this.interval1);
    	     this.advanceSprite2(this.interval2);
    	     this.advanceSprite3(this.interval3);
    	  return;
      	  case 7:
    		 // Choose entry: wipe in over the menu, then out over the settings page, ending in
    		 // state 9 where keys are read.
    		 this.fadeTo(true, 8);
      	  return;
      	  case 8:
    		 this.fadeTo(false, 9);
      	  return;
      	  case 13:
      		// Scrolls the help text up one pixel per frame; after 670 frames it starts again from
      		// the bottom.
      		this.helpOffset += 1;
      	    if(this.helpOffset >= 670) {
      	    	this.helpOffset = 0;
      	    	return;
      	    }
      	  break;
      	    
      	  case 10:
      		  // Leaving settings: the wipe covers the page, then the page images are dropped and
      		  // state 100 uncovers the main menu.
      		  this.fadeTo(true, 100);
      		  if(this.state == 100) {
      			  this.releaseMenuImages();
      			  return;
      		  }
      	  break;
      	  case 11:
      		  // Help entry: same two fades as the choose entry, ending in the scrolling state 13.
      		  this.fadeTo(true, 12);
      	  return;
      	  case 12:
      		  this.fadeTo(false, 13);
      	  return;
      	  case 14:
      		  // Same exit path as state 10, from the help page.
      		  this.fadeTo(true, 100);
      		  if(this.state == 100) {
      			  this.releaseMenuImages();
      			  return;
      		  }
      	  break;
      	  case 15:
      		  // About entry: same two fades, ending in state 17.
      		  this.fadeTo(true, 16);
      	  return;
      	  case 16:
      		  this.fadeTo(false, 17);
      	  return;
      	  case 18:
           	  // Same exit path as state 10, from the about page.
           	  this.fadeTo(true, 100);
           	  if(this.state == 100) {
           	  	this.releaseMenuImages();
           	  	return;
           	  }
          break;
      	  case 909:
    		  // Choice 1 returns to the menu through state 100, choice 2 opens the website and
    		  // quits, choice 3 quits; any other value stays in 909 so the panel keeps receiving
    		  // keys.
    		  switch(this.optionPanel.choice) {
    			  case 1:
    				 this.state = 100;
    				 return;
    			  case 2:
    		         this.openWebsite();
    				 return;
    			  case 3:
    		         // Clearing the flag stops the canvas loop before the app exits.
    		         MMORPGMidlet.enabled = false;
   		             this.releaseAll();
   		             MMORPGMidlet.exitApp();
    		  }
    		  return;
    	  case 100:
    		  // Fades from full cover back to the main menu, state 6.
    		  this.fadeTo(false, 6);
      	  break;
      	  
    	}

      }
   }

   /**
    * Loads the images shared by the choose, help and about pages; resetting helpOffset makes help
    * scroll from the bottom on every visit.
    */
   private void loadMenuImages() {

	  this.helpOffset = 0;
	  this.upBorder = loadImage("upBorder");
	  this.downBorder = loadImage("downBorder");
	  this.chooseTitle = loadImage("chooseT");
	  this.setupImage = loadImage("setup");
	  this.menuFont2 = loadImage("menuFont2");
	  this.arrowImage = loadImage("jiantou");
	  this.helpFont = loadImage("helpFont");
   }
   
   /**
    * Drops only the page images; the menu background and sprites stay, since state 100 still draws
    * them.
    */
   private void releaseMenuImages() {

	  this.helpFont = null;
	  this.upBorder = null;
	  this.downBorder = null;
	  this.chooseTitle = null;
	  this.setupImage = null;
	  this.menuFont2 = null;
	  this.arrowImage = null;
   }

   /**
    * Asks the platform to open the site and exits either way: a failed request is printed and the
    * app still shuts down. State 200 has no branch in update or paint, so only the black clear is
    * drawn until exit.
    */
   private void openWebsite() {
      try {
         MMORPGMidlet.instance.platformRequest("http://www.portal.example");
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.state = 200;
      MMORPGMidlet.enabled = false;
      this.releaseAll();
      MMORPGMidlet.exitApp();
   }

   /**
    * Keys are first mapped by mapKeyCode; each state reads only the codes it uses and ignores the
    * rest.
    */
   public final void handleKey(int key) {
      int keyCode = mapKeyCode(key);
      switch (this.state) {
      	  //logo状态时按左键开启声音，按右键关闭声音，进入1状态 press start
	      case 0:
	    	if(keyCode == -6){//左
		    	BaseScreen.soundEnabled = true;
		        this.state = 1;
		    }
		    if(keyCode == -7){//右
		    	BaseScreen.soundEnabled = false;
		       	this.state = 1;
		       	return;
		    }
	      break;
	      //press start 状态，按任意键进行表演
          case 1:
        	// With a saved level, the menu opens on entry 7.
        	if(saveLevel != 0){
        		menuIndex = 7;
        	}
  	    	this.animTimer = 0L;
  	        // Music starts here, before the fade, and keeps playing into the menu.
  	        playMusic("0", -1);
  	        this.state = 2;
          return;
          //主菜单状态
          case 6:
        	switch (keyCode) {
    	      case -5://确定
    	         this.resetSprites();
    	         switch (menuIndex) {
    	            case 0:
    	               // Tutorial keeps the current level and goes straight to the hand-off.
    	               this.tutorial = true;
    	               this.state = 5;
    	               return;
    	            case 1:
    	               // When a table is saved, state 101 asks for confirmation before the
    	               // progress is discarded.
    	               if(DiceGameScreen.saveData.currentHolder != -1) {
    	                  this.state = 101;
    	                  return;
    	               }

    	               this.level = 0;
    	               this.state = 5;
    	               return;
    	            case 2:
    	               // saveLevel is read right after loadData; a level of 0 means nothing to
    	               // continue, so the story screen opens at level 0 instead.
    	               this.loadData();
    	               this.level = saveLevel;
    	               this.saveRequested = true;
    	               if(this.level == 0) {
    	                  this.saveRequested = false;
    	               }

    	               this.state = 5;
    	               return;
    	            case 3:
    	               this.challenge = true;
    	               // randomInt(9) gives 0..8; 0 is remapped to 2, so level 2 is
    	               // twice as likely as the others.
    	               this.level = this.randomInt(9);
    	               if(this.level == 0) {
    	                  this.level = 2;
    	               }

    	               this.state = 5;
    	               return;
    	            case 4://打开网站
    	               this.openWebsite();
    	               return;
    	            case 5://choose
    	               this.state = 7;
    	               this.loadMenuImages();
    	               return;
    	            case 6://help
    	               this.state = 11;
    	               this.loadMenuImages();
    	               return;
    	            case 7://about
    	               this.state = 15;
    	               this.loadMenuImages();
    	               return;
    	            case 8://exit
    	               // The confirm panel then takes over keys and drawing in state 909.
    	               this.optionPanel = new ExitConfirmScreen();
    	               this.state = 909;
    	               return;
    	         }
    	      return;
    	      //主界面按右键时
    	      case -4:
    	    	 // Right moves to the next entry, wrapping from 8 back to 0. menuIndex is static,
    	    	 // so the selection is kept when a new GameMenu is built.
    	    	 if(++menuIndex > this.maxMenuIndex) {
    	            menuIndex = 0;
    	         }
    	         this.resetSprites();
    	      return;
    	      //主界面按左键时
    	      case -3:
    	    	 // Left wraps from 0 to 8.
    	    	 if(--menuIndex < 0) {
  	            	menuIndex = this.maxMenuIndex;
    	         }
    	    	 this.resetSprites();
    	      return;
        	}
            return;
          case 9:
        	switch (keyCode) {
	            case -7:
	               // Right soft key leaves the settings page through state 10.
	               this.state = 10;
	            break;
	            case -2:
	            case -1:
	               // The assignment flips soundEnabled and tests the new value: turning sound on
	               // restarts the tune, turning it off stops it; the setting is then saved.
	               if(soundEnabled = !soundEnabled) {
	                  playMusic("0", -1);
	               } else {
	                  stopAndResetMusic();
	               }

	               saveData();
	               return;
	            default:
	        }

          return;
          case 13:
        	// Right soft key leaves help through state 14.
        	if(keyCode == -7) {
        	  this.state = 14;
        	  return;
        	}
          return;
          case 17:
        	if(keyCode == -7) {
        	  this.state = 18;
        	  return;
        	}
      	  return;
          case 101:
        	// Right soft key, under the label drawn at the bottom right, is No and returns to the
        	// menu; left is Yes.
        	if(keyCode == -7) {
        	  this.state = 6;
        	  return;
        	}
	
      		if(keyCode == -6) {
       	      // Yes clears the saved table and level before starting fresh, so a later load finds
       	      // level 0.
       	      DiceGameScreen.saveData.currentHolder = -1;
      	      saveLevel = 0;
      	      saveData();
      	      this.level = 0;
      	      this.state = 5;
      	      return;
      		}
		  return;
          case 909:
        	  // The panel handles the key; update acts on its choice on the next frame.
        	  this.optionPanel.handleKey(keyCode);
          break;
      }
   }

   /**
    * Draws 15 black bars, one at the start of each 20-pixel column, each fadeCounter pixels wide,
    * then leaves the color white. At 10 half of each column is black; from 20 up the bars touch
    * and the first 300 pixels are fully covered.
    */
   private void drawWipe(Graphics g) {
      g.setColor(0);

      for(int i = 0; i < 15; ++i) {
         g.fillRect(i * 20, 0, this.fadeCounter, screenHeight);
      }

      g.setColor(16777215);
   }

   /**
    * Draws the background, the three sprites, the current entry's label and an arrow on each side.
    * The sprite strip is cut into nine equal-width cells and the label strip into nine
    * equal-height rows, one per entry 0..8, and menuIndex is passed along with the label row.
    */
   private void drawMenuBackground(Graphics g) {
      g.drawImage(this.bgImage, 0, 0, 0);
      this.drawSpriteAt(this.saiFrames, this.frame1, this.sprite1X, this.sprite1Y, this.saiFrames.getWidth() / 9, this.saiFrames.getHeight(), 0, g);
      this.drawSpriteAt(this.saiFrames, this.frame2, this.sprite2X, this.sprite2Y, this.saiFrames.getWidth() / 9, this.saiFrames.getHeight(), 0, g);
      this.drawSpriteAt(this.saiFrames, this.frame3, this.sprite3X, this.sprite3Y, this.saiFrames.getWidth() / 9, this.saiFrames.getHeight(), 0, g);
      this.drawSpriteAt(this.menuFont, 0, (screenWidth - this.menuFont.getWidth()) / 2, screenHeight - 60, this.menuFont.getWidth(), this.menuFont.getHeight() / 9, menuIndex, g);
      // The arrow strip has two halves: half 0 drawn 25 pixels left of the label, half 1 to its
      // right.
      this.drawSpriteAt(this.menuArrow, 0, (screenWidth - this.menuFont.getWidth()) / 2 - 25, screenHeight - 60, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
      this.drawSpriteAt(this.menuArrow, 1, (screenWidth - this.menuFont.getWidth()) / 2 + this.menuArrow.getWidth() / 2 + 40, screenHeight - 60, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
   }

   /**
    * Clears to black, then draws by state: fade states add drawWipe over the page being entered or
    * left, steady states draw the page alone.
    */
   public final void paint(Graphics g) {
	  //清屏
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      
      switch(this.state) {
	      case 0:
	         g.drawImage(hengtiaoImage, 0, screenHeight - hengtiaoImage.getHeight() - 30, 0);
	         return;
	      case 1:
	    	 g.drawImage(bgImage, 0, 0, 0);
	    	 // At 5..9 the prompt is skipped, so only the background shows.
	    	 if (this.animTimer < 5L) {
	    	   g.drawImage(startFontImage, (screenWidth-startFontImage.getWidth())/2, screenHeight - 15, 0);
	    	   return;
	    	   }
	      break;
	      case 2:
	    	 g.drawImage(bgImage, 0, 0, 0);
	    	 this.drawWipe(g);
	         return;
	      case 10:
	    	 this.drawChoose(g);
	    	 this.drawWipe(g);
	    	 return;
	      // Fly-in and idle menu share one drawing; only update differs.
	      case 4:
	      case 6:
	    	 this.drawMenuBackground(g);
	    	 return;
	      case 7:
	      case 11:
	      case 15:
	    	 this.drawMenuBackground(g);
	         this.drawWipe(g);
	      return;
	      case 5:
	    	 this.drawMenuBackground(g);
	    	 this.drawWipe(g);
	      return;
	      case 3:
	    	 this.drawMenuBackground(g);
	    	 this.drawWipe(g);
	      return;
	      case 12:
	    	  
		    this.drawHelp(g);
		   	this.drawWipe(g);
		   	return;
	      case 8:
	    	 this.drawChoose(g);
	    	 this.drawWipe(g);
	    	 return;
	      case 13:
	    	 this.drawHelp(g);
	      return;
	      case 14:
	    	  
		     this.drawHelp(g);
		     this.drawWipe(g);
		   	return;
	      case 9:
	    	 this.drawChoose(g);
	      return;
	      case 16:
		    this.drawAbout(g);
		   	this.drawWipe(g);
		   	return;
	      case 17:
		     this.drawAbout(g);
		     return;
	      case 18:
			 this.drawAbout(g);
			 this.drawWipe(g);
			 return;
	      case 100:
	          this.drawMenuBackground(g);
	    	  this.drawWipe(g);
	      return;
    	  
	      case 101:
	    	// Asks whether to drop the saved table: the left label matches Yes on -6 and the right
	    	// label No on -7 in handleKey.
	    	g.setColor(16777215);
	    	g.drawImage(this.ttImage, (BaseScreen.screenWidth - this.ttImage.getWidth()) / 2, (BaseScreen.screenHeight - this.ttImage.getHeight()) / 2, 0);
	        g.drawString("是", 0, BaseScreen.screenHeight - BaseScreen.font.getHeight() - 2, 0);
	        g.drawString("否", BaseScreen.screenWidth - BaseScreen.cjkCharWidth, BaseScreen.screenHeight - BaseScreen.font.getHeight() - 2, 0);
	      return;
	      case 909:
	    	 this.optionPanel.paint(g);
	      return;
      }
   }

   /**
    * The about, help and choose pages share borders, a title row from a three-row strip (0 choose,
    * 1 help, 2 about) and a back arrow whose right half ends flush with the screen's right edge.
    */
   private void drawAbout(Graphics g) {
	  g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(this.upBorder, 0, 0, 0);
      this.drawSpriteAt(this.menuFont2, 0, (screenWidth - this.menuFont2.getWidth()) / 2, 32, this.menuFont2.getWidth(), this.menuFont2.getHeight() / 3, 2, g);
      g.drawImage(this.downBorder, 0, screenHeight - this.downBorder.getHeight(), 0);
      this.drawSpriteAt(this.arrowImage, 1, screenWidth - this.arrowImage.getWidth() / 2, screenHeight - this.arrowImage.getHeight() - 5, this.arrowImage.getWidth() / 2, this.arrowImage.getHeight(), 0, g);
	  g.drawImage(this.aboutImage, (BaseScreen.screenWidth - this.aboutImage.getWidth()) / 2, (BaseScreen.screenHeight - this.aboutImage.getHeight()) / 2, 0);
   }
    
   private void drawHelp(Graphics g) {
	  g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      // The text is drawn before the borders so the scrolling lines pass under them; its top
      // starts just above the bottom border and rises by helpOffset.
      g.drawImage(this.helpFont, (screenWidth - this.helpFont.getWidth()) / 2, screenHeight - this.downBorder.getHeight() - this.helpOffset, 0);
      g.drawImage(this.upBorder, 0, 0, 0);
      this.drawSpriteAt(this.menuFont2, 0, (screenWidth - this.menuFont2.getWidth()) / 2, 32, this.menuFont2.getWidth(), this.menuFont2.getHeight() / 3, 1, g);
      g.drawImage(this.downBorder, 0, screenHeight - this.downBorder.getHeight(), 0);
      this.drawSpriteAt(this.arrowImage, 1, screenWidth - this.arrowImage.getWidth() / 2, screenHeight - this.arrowImage.getHeight() - 5, this.arrowImage.getWidth() / 2, this.arrowImage.getHeight(), 0, g);
   }
   
   private void drawChoose(Graphics g) {
	  g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(this.upBorder, 0, 0, 0);
      this.drawSpriteAt(this.menuFont2, 0, (screenWidth - this.menuFont2.getWidth()) / 2, 32, this.menuFont2.getWidth(), this.menuFont2.getHeight() / 3, 0, g);
      g.drawImage(this.downBorder, 0, screenHeight - this.downBorder.getHeight(), 0);
      // The marker sits 6 pixels above or 22 below the settings image's top depending on whether
      // sound is on, so its position shows the current setting.
      if(BaseScreen.soundEnabled) {
         g.drawImage(this.chooseTitle, 0, (screenHeight - this.setupImage.getHeight()) / 2 - 6, 0);
      } else {
         g.drawImage(this.chooseTitle, 0, (screenHeight - this.setupImage.getHeight()) / 2 + 22, 0);
      }

      g.drawImage(this.setupImage, (screenWidth - this.setupImage.getWidth()) / 2, (screenHeight - this.setupImage.getHeight()) / 2, 0);
      this.drawSpriteAt(this.arrowImage, 1, screenWidth - this.arrowImage.getWidth() / 2, screenHeight - this.arrowImage.getHeight() - 5, this.arrowImage.getWidth() / 2, this.arrowImage.getHeight(), 0, g);

   }
   
   //释放菜单用到的图片
   private void releaseAll() {

	  // Clears image references before another screen or image set loads; called on hand-off, on
	  // exit and between the logo and menu sets.
	  this.ttImage = null;
	  this.bgImage = null;
      this.startFontImage = null;
      this.helpFont = null;
      this.menuFont = null;
      this.menuArrow = null;
      this.saiFrames = null;
      this.upBorder = null;
      this.downBorder = null;
      this.chooseTitle = null;
      this.setupImage = null;
      this.menuFont2 = null;
      this.arrowImage = null;
      this.hengtiaoImage = null;
   }

   /**
    * Loads the menu set: background, label and arrow strips, sprite strip, the dialog image for
    * state 101 and the about image.
    */
   private void loadImages() {
	  this.ttImage = loadImage("tt");
      this.bgImage = loadImage("bg1");
      this.menuFont = loadImage("menuFont");
      this.menuArrow = loadImage("menuArrow");
      this.saiFrames = loadImage("saiF");
      this.aboutImage = loadImage("about");
   }
}
