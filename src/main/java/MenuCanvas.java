/*
 * Runs the main menu as a small state machine drawn into a shared back buffer. run loads the menu
 * images and builds the game canvas, game screen and settings, then sets state to 1; until then
 * paint shows the splash with loading text, and keyPressed ignores keys. Each paint redraws the
 * whole menu into MainMidlet.bufferGraphics and copies MainMidlet.bufferImage to the screen.
 * handleKey moves from the intro prompt to a menu that shows one item at a time, picked with left
 * and right, and to a yes/no overlay that appears before a new game replaces a saved one; chosen
 * items switch the display to gameScreen with a mode number.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class controls the main menu. 
 */

public final class MenuCanvas extends FullCanvas implements Runnable {
	
	public  MainMidlet               midlet;
	/**
	 * state is 0 while run is loading and 1 once keys are accepted; menuStage is 0 for the intro
	 * prompt, 1 for mainMenuItems and 2 for continueMenuItems; selection indexes the list being
	 * shown, or confirmItems while the dialog is open.
	 */
	public  int                      state, menuStage = 0, selection = 0;
	/**
	 * Set to 1 while the new-game confirmation overlay is shown; handleKey then sends every key to
	 * the dialog.
	 */
	public  int                      confirmingNewGame = 0;
	public  Thread                   loadThread;
	/**
	 * The sound toggle rewrites entries of these arrays at runtime, so their indices must stay
	 * aligned: each continue entry sits one place after its main entry.
	 */
	public  String[]                 mainMenuItems, continueMenuItems, confirmItems;
		
	/** Menu canvas constructor */

	public MenuCanvas(MainMidlet midlet) {

		this.midlet             = midlet;
		this.state              = 0;
		this.mainMenuItems      = new String[]{ "New Game", "Top Score", "Instructions", "Sound Off","Exit"};
		this.continueMenuItems  = new String[]{ "Continue", "New Game", "Top Score", "Instructions", "Sound Off","Exit" };
		this.confirmItems       = new String[]{ "No", "Yes" };	
	}
	
	/** called when logo gets loaded */
	
	final public void onLoaded() {
	   
    midlet.configureScreen(false, 1, 2);  	
		
		// Reloads the logo and drops titlesImage so the garbage collector can reclaim it; a load
		// failure is swallowed, so the music below still starts.
		try{
			// Load images
			MainMidlet.mainLogoImage       = Image.createImage("/MainLogo.png");
			MainMidlet.titlesImage          = null; // free some memory
			System.gc();
		}catch(Exception e){}
		
		
		try{
		 // Play music
      GameCanvas.sound.playSound(0, 50, 1, 1);
		}catch(Exception e){}
	}
	
	/** draws the menu screen */
	
	final public void paint(Graphics g) {
	   
	
		// The arrow code narrows the clip on this shared Graphics, so each paint starts and ends
		// by restoring it to the full screen.
		MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		
		switch ( state ) { 

		  case 0:
		  
        MainMidlet.bufferGraphics.setColor(255, 255, 255);
        MainMidlet.bufferGraphics.fillRect(0, 0, getWidth(), getHeight());
        
		    if (midlet.splashImage != null) {
		    
		      // A BOTTOM anchor at half the screen height plus half the image height centres the
		      // splash vertically: with a screen height of 208 and a splash height of 100, the
		      // bottom lands at 154 and the top at 54.
		      MainMidlet.bufferGraphics.drawImage(midlet.splashImage, MainMidlet.screenWidth/2, 
                                        MainMidlet.screenHeight/2 + midlet.splashImage.getHeight()/2,  
                                        Graphics.BOTTOM | Graphics.HCENTER);
			}
			
		  TextDrawer.drawText(MainMidlet.bufferGraphics, "Loading ...", MainMidlet.screenWidth-3, MainMidlet.screenHeight-10, 
			1, 2);
		  		    
    	break;
    	
			default:
			
			// Draw Logo
		  if (MainMidlet.mainLogoImage != null) {
		  MainMidlet.bufferGraphics.drawImage(MainMidlet.mainLogoImage,MainMidlet.screenWidth/2, 0, 
		  Graphics.TOP | Graphics.HCENTER); }
		  
		  // mod runs from 0 to 9, so the prompt is drawn on frames 0 to 4 and hidden on 5 to 9,
		  // making it blink with frameCounter.
		  int mod = MainMidlet.frameCounter % 10;
		  
		  if(menuStage == 0) { // Intro Text
 		 	if(mod < 5) {
			 TextDrawer.drawText(MainMidlet.bufferGraphics, "Press Any Key", 
 		 	MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-37, 
 		 	3, 1);
		  
		  }
		  } else { // Menu stages
		  
			 // menuStage is worked out again from settings on every paint, so after the first key
			 // sets it to 1, a saved game switches it to 2 and the continue list is used.
			 if ( midlet.settings.hasNoSavedGame()) {
		  	 menuStage = 1;
 		   	MainMidlet.bufferGraphics.drawImage(MainMidlet.blurImage, MainMidlet.screenWidth/2, 
 		  	MainMidlet.screenHeight-59, Graphics.TOP | Graphics.HCENTER);
		  	 } else {
		  	 menuStage = 2;
 		  	 MainMidlet.bufferGraphics.drawImage(MainMidlet.blurImage, MainMidlet.screenWidth/2, 
 		  	 MainMidlet.screenHeight-59, Graphics.TOP | Graphics.HCENTER);
		  	}
		  	
		  	// blink runs from 0 to 2 and pushes both arrows outward by that many pixels; for
		  	// example, frameCounter 7 gives a shift of 1.
		  	int blink = MainMidlet.frameCounter % 3;
			                
			  MainMidlet.bufferGraphics.setClip(MainMidlet.screenWidth/2-60-blink, 
			  MainMidlet.screenHeight-48, 7, 7);
			  MainMidlet.bufferGraphics.drawImage(MainMidlet.arrowsImage, MainMidlet.screenWidth/2-60-blink, 
			  MainMidlet.screenHeight-48, Graphics.TOP | Graphics.LEFT);

			  // The right clip starts 7 pixels past the image origin, so it shows columns 7 to 13
			  // of the arrows image, while the left clip shows columns 0 to 6; with a width of 176
			  // and blink 0, the right image is drawn at x 134 and clipped from x 141.
			  MainMidlet.bufferGraphics.setClip(MainMidlet.screenWidth/2+60-7+blink, 
			  MainMidlet.screenHeight-48, 7, 7);
			  MainMidlet.bufferGraphics.drawImage(MainMidlet.arrowsImage, MainMidlet.screenWidth/2+60-14+blink, 
			  MainMidlet.screenHeight-48, Graphics.TOP | Graphics.LEFT);
			    
			  	
		  	if (menuStage == 1) {
 		  	TextDrawer.drawText(MainMidlet.bufferGraphics, mainMenuItems[selection], 
 		  	MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-50, 3, 1);		  	
		  } else if (menuStage == 2) {
 		  	TextDrawer.drawText(MainMidlet.bufferGraphics, continueMenuItems[selection], 
 		  	MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-50, 3, 1);
		  	
		  }// end if
		  
 		   TextDrawer.drawText(MainMidlet.bufferGraphics, "(Press 5 to enter)", MainMidlet.screenWidth/2-1, 
 		   MainMidlet.screenHeight-37, 1, 1);
		  
		  } //end if
		  
		  
    	break;
		}//end switch
 
 		// Paint confirmation
		 	
		if(confirmingNewGame == 1) {
 		
		  // The dialog paints over the menu already drawn: the logo again, then a white 140 by 90
		  // box with a black 130 by 80 box inset 5 pixels inside it, at fixed coordinates rather
		  // than ones relative to the screen size.
		  MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);			  
      MainMidlet.bufferGraphics.drawImage(MainMidlet.mainLogoImage,MainMidlet.screenWidth/2, 0, 
      Graphics.TOP | Graphics.HCENTER);
     
		  MainMidlet.bufferGraphics.setColor(255, 255, 255);
      MainMidlet.bufferGraphics.fillRect(15,85,140,90);
        MainMidlet.bufferGraphics.setColor(0, 0, 0);
      MainMidlet.bufferGraphics.fillRect(20,90,130,80);
	
 		   TextDrawer.drawText(MainMidlet.bufferGraphics, "DO YOU REALLY ", MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-115,  
		   3, 1);

  		 TextDrawer.drawText(MainMidlet.bufferGraphics, "WANT TO START ", MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-100,  
		   3, 1);

  		TextDrawer.drawText(MainMidlet.bufferGraphics, " A NEW GAME?", MainMidlet.screenWidth/2-1, MainMidlet.screenHeight-85,  
		   3, 1);

  		// Yes is drawn 15 pixels above No; whichever entry matches selection gets 3 instead of 2
  		// as the fifth TextDrawer argument.
  		if(selection == 0) {
 		  TextDrawer.drawText(MainMidlet.bufferGraphics, confirmItems[0], MainMidlet.screenWidth/2-1, 
 		  MainMidlet.screenHeight-50, 3, 1);		  		
  		}else{
 		  TextDrawer.drawText(MainMidlet.bufferGraphics, confirmItems[0], MainMidlet.screenWidth/2-1, 
  		MainMidlet.screenHeight-50, 2, 1);					
  		}      	
  		if(selection == 1) {
 		  TextDrawer.drawText(MainMidlet.bufferGraphics, confirmItems[1], MainMidlet.screenWidth/2-1,
 		  MainMidlet.screenHeight-65, 3, 1);		  		
  		}else{
 		  TextDrawer.drawText(MainMidlet.bufferGraphics, confirmItems[1], MainMidlet.screenWidth/2-1, 
  		MainMidlet.screenHeight-65, 2, 1);					
  		}      			
 		}
 		
		// Draw border
		MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
    MainMidlet.bufferGraphics.setColor(0, 0, 0);
    // drawRect covers width plus one pixel, so subtracting 1 puts the outline on the last column
    // and row.
    MainMidlet.bufferGraphics.drawRect(0, 0, MainMidlet.screenWidth-1, MainMidlet.screenHeight-1);

    // Copy the back buffer to the screen
		g.drawImage(MainMidlet.bufferImage, 0, 0, 0);		  	
	}
	
	final public void keyPressed(int keyCode) {
  
		// Keys pressed during loading are dropped, since state stays 0 until run finishes.
		if(state == 1)	 	handleKey(keyCode);	
	}

	private void handleKey(int keyCode) {

		int gameAction = getGameAction(keyCode);

		// the first key press leaves the intro text
		if (menuStage == 0) {
		      
		    // Leaving the intro always sets stage 1; paint switches it to 2 when a saved game
		    // exists.
		    menuStage = 1;
		     		     
		 	return;       
		}
		
		// Confirmation
		if(confirmingNewGame == 1) {
	 		
			// Up and down wrap between the two confirm items, 0 and 1.
			if ( gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2 ) {

    	selection--;
       if (selection < 0) selection = confirmItems.length-1;
        return;
    	}//end if
      if ( gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
    	selection++;
    	  if (selection > confirmItems.length-1) selection = 0; 
        return;
      }//end if
      if ( (gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || 
          (keyCode == -6) ) {
      
      	// No closes the overlay and resets selection so the menu reopens at its first item; Yes
      	// leaves for gameScreen with mode 21, the same mode New Game uses when there is no saved
      	// game.
      	if(selection == 0){
      		// back to the menu
					state = 1;
					selection = 0;            		
          confirmingNewGame = 0;
          return;
      	} 
      	else if(selection == 1){
      		//start new game
      		midlet.configureScreen(true, 1, 2);
					midlet.gameScreen.setMode(21);
     			midlet.display.setCurrent(midlet.gameScreen);
					selection = 0;
          confirmingNewGame = 0;
          return;
        }
      } 		
      // Any other key is taken by the dialog and has no effect.
      return;
 		}
 		
		if ( state == 1 && menuStage > 0) {

		    // Wrapping uses the length of the current list: from 0, LEFT goes to 4 in stage 1
		    // (five items) and to 5 in stage 2 (six items).
		    if ( gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 ) {
        
        	selection--; 
            if (selection < 0) {
            
              selection = ((menuStage == 1) ? mainMenuItems.length-1 : continueMenuItems.length-1);
            }
        }
        
        else if ( gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
        
        	selection++;
            if (selection > ((menuStage == 1) ? mainMenuItems.length-1 : continueMenuItems.length-1)) {
            
              selection = 0;
            }        
        }
        
        else if ( (gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) ||
            (keyCode == -6) ) {
        
						// continue game
						if((menuStage == 2) && ( selection == 0 )) {
							
							// Continue exists only in stage 2, at index 0, and uses mode 31, while
							// a fresh game uses 21.
							midlet.configureScreen(true, 1, 2);
							midlet.gameScreen.setMode(31);
							midlet.display.setCurrent(midlet.gameScreen);
							selection = 0;           
							try { 
							GameCanvas.sound.playSound(6, 150, 1, 1); 
							
							} catch(Exception e){}	
						
						}
							  
            else if ((menuStage == 1) && ( selection == 0 ))
            {
            	// start new game
								midlet.configureScreen(true, 1, 2);
								midlet.gameScreen.setMode(21);
     	      	  midlet.display.setCurrent(midlet.gameScreen); // start game
		    				selection = 0;  
		    				try { 
							GameCanvas.sound.playSound(6, 150, 1, 1); 
							} catch(Exception e){}	
		    	}
			  	    
		    	else if ((menuStage == 2) && ( selection == 1 )){
          // New Game with a saved game opens the confirm dialog, with No selected, instead of
          // starting at once.
          confirmingNewGame = 1;
          selection = 0;
 		    	try { 
				GameCanvas.sound.playSound(6, 150, 1, 1); 
				}catch(Exception e){}	 	
		    } else if ((menuStage == 1) && ( selection == 1 )||(menuStage == 2) && ( selection == 2 )) {
			  	// scoreboard
			  	midlet.configureScreen(true, 1, 2);
					// Top Score is index 1 in the main list and 2 in the continue list because
					// Continue shifts every entry by one; the same shift holds for the branches
					// that follow.
					midlet.gameScreen.setMode(1);
    			midlet.display.setCurrent(midlet.gameScreen);
		    	
		    } else if ((menuStage == 1) && ( selection == 2 )||(menuStage == 2) && ( selection == 3 )) {
			  	// Info
			  	midlet.configureScreen(true, 1, 2);
					midlet.gameScreen.setMode(22);
    			midlet.display.setCurrent(midlet.gameScreen);
		    	
		    }else if ((menuStage == 1) && ( selection == 3 )||(menuStage == 2) && ( selection == 4 )) {
		    // sound On/OFF
		    try{
		    // Labels name the action the next press will take: after sound is turned off they read
		    // Sound On. Turning off stops sound 0; turning on only sets the flag.
		    // gameCanvas.menuItems[2] is updated along with both menu lists.
		    if(GameCanvas.sound.soundOn) {
		    		
		    GameCanvas.sound.stopSound(0, 0);
		    GameCanvas.sound.soundOn = false; 	
        midlet.menuCanvas.mainMenuItems[3]= "Sound On";
 			midlet.menuCanvas.continueMenuItems[4]= "Sound On";	
		    midlet.gameCanvas.menuItems[2]= "Sound On";		    		
		    } else if(GameCanvas.sound.soundOn == false) {
		    
		    GameCanvas.sound.soundOn = true; 	
        midlet.menuCanvas.mainMenuItems[3]= "Sound Off";
 			midlet.menuCanvas.continueMenuItems[4]= "Sound Off";
	    midlet.gameCanvas.menuItems[2]= "Sound Off";		    		
		    		
		    }
		    }catch(Exception e){}
		    } else { 
		    	// exit
 		    	
		    	midlet.configureScreen(true, 1, 2);
					// Exit takes whatever index is left, 4 in the main list or 5 in the continue
					// list, and also hands control to gameScreen, here with mode 0.
					midlet.gameScreen.setMode(0);
   			 	midlet.display.setCurrent(midlet.gameScreen);
		 	
 		  } 		 	
		    }
		 // Only the main-menu branch asks for a repaint here; the intro and dialog branches return
		 // earlier.
		 repaint();
		}
		
	}

	public final void run() {

		try {

			// Resetting these first makes paint show the loading screen while resources load.
			state = 0;
			menuStage = 0;
			selection = 0;
			
			// Load resources
			MainMidlet.mainLogoImage       = Image.createImage("/MainLogo.png");
			MainMidlet.arrowsImage         = Image.createImage("/LRUD.png");
			MainMidlet.blurImage        = Image.createImage("/Blur.png");
			// All four loads share one try, so if one fails, the loads after it are skipped and
			// those images stay unset; the error is only printed.
			MainMidlet.titlesImage           = Image.createImage("/Titles.png");
   
		} catch (Exception e) { System.out.println("Image not found\n"+e); }
		
		// Instantiate other screens
	  midlet.gameCanvas = new GameCanvas(midlet);
	  midlet.gameCanvas.loadResources();
	  midlet.gameScreen = new GameScreen(midlet);
	  // Settings is created before state becomes 1 because the menu branch of paint calls
	  // settings.hasNoSavedGame.
	  midlet.settings = new Settings();

	  try { Thread.sleep(500); } catch (Exception e ) {}
		  	  
		// Play music
		try{
		    GameCanvas.sound.playSound(0, 50, 1, 1);
		}catch(Exception e){}
	      
		midlet.configureScreen(false, 1, 2);

		// state 1 turns on key handling; repaint followed by serviceRepaints paints the menu
		// before the splash image is released below.
		state = 1;
		repaint();
    serviceRepaints();

		// free logo image
		midlet.splashImage = null;
		System.gc();
	}

}//end class
